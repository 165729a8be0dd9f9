/*
 * Robolectric tests of the shop's goods management, each run as a logged-in shop manager. They
 * cover the on-sale and warehouse lists with their row actions, re-ranking by sort, search by
 * text, chip and barcode, paging, adding and editing goods with picked media, and stock editing
 * with label printing over a shadowed Bluetooth device. Screens are driven through their views and
 * dialog fragments. Server state is read back directly with HttpHelper through TestServer.call, so
 * each check compares what a screen did with what the server stored. The companion holds the
 * shared helpers: until steps the main looper frame by frame, row finds a list row by its text,
 * and pick plays the gallery.
 */
package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.StartTest.Companion.open
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.StartTest.Companion.views
import com.dorraro.tuxiaoliu.TestServer.call
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.activity.AddGoodsActivity
import com.dorraro.tuxiaoliu.activity.CaptureActivity
import com.dorraro.tuxiaoliu.activity.ManageGoodsActivity
import com.dorraro.tuxiaoliu.activity.SearchGoodsForManageActivity
import com.dorraro.tuxiaoliu.activity.StockTagActivity
import com.dorraro.tuxiaoliu.activity.StoreSpaceActivity
import com.dorraro.tuxiaoliu.adapter.GoodsSpecificationsAdapter
import com.dorraro.tuxiaoliu.adapter.GoodsStockAdapter
import com.dorraro.tuxiaoliu.adapter.ManageGoodsNoListAdapter
import com.dorraro.tuxiaoliu.fragment.ManageGoodsNoListFragment
import com.dorraro.tuxiaoliu.fragment.ManageGoodsSaleFragment
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.UUID

/** Goods management with paging, adding and editing goods, stock and price labels (issue 9, jobs 1-5). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class GoodsJobsTest {

    /**
     * The reset also runs after each test. This way a later class that never calls shopManager
     * still finds the seed goods.
     */
    @After
    fun leaveTheSeedForOthers() = freshServer()

    @Test
    fun manageGoodsOnSaleAndInTheWarehouseWithTheRowActions() {
        shopManager()
        // With selectIndex 0 the screen opens on the on-sale tab, so the warehouse fragment starts
        // hidden.
        val m = launch(ManageGoodsActivity::class.java, Intent().putExtra("selectIndex", 0))
        assertTrue(m.supportFragmentManager.fragments.first { it is ManageGoodsNoListFragment }.isHidden)
        val sale = m.supportFragmentManager.fragments.first { it is ManageGoodsSaleFragment }.requireView()
        until { "纯棉T恤" in texts(sale) && "商务衬衫" in texts(sale) }
        click(row(sale, "纯棉T恤"), R.id.vCancelTop)
        // After the cancel succeeds, the row shows vTop (set to top) in place of the cancel
        // action.
        until { toast() == "已取消置顶" && row(sale, "纯棉T恤").findViewById<View>(R.id.vTop).isShown }
        click(row(sale, "纯棉T恤"), R.id.vSpecialPrice)
        until { toast() == "已设为特价" && row(sale, "纯棉T恤").findViewById<View>(R.id.vCancelSpecialPrice).isShown }
        // The server is checked after both actions: topFlag is "0" and bargainFlag is "1". The
        // goods helper looks the id up in the saleType "3" list.
        assertEquals("0" to "1", goods("1").let { it.getString("topFlag") to it.getString("bargainFlag") })
        click(row(sale, "纯棉T恤"), R.id.vModify)
        // Modify and stock tag only start their screens with the goods id, so the test reads each
        // start intent and does not run the screen.
        assertEquals("1", started(m, AddGoodsActivity::class.java).getStringExtra("id"))
        click(row(sale, "纯棉T恤"), R.id.vStockTag)
        assertEquals("1", started(m, StockTagActivity::class.java).getStringExtra("goodsId"))
        click(row(sale, "纯棉T恤"), R.id.vDown)
        // Taking goods down asks first in a dialog fragment tagged "down". The server then stores
        // status "4".
        confirm(m, "down")
        until { "纯棉T恤" !in texts(sale) }
        assertEquals("4", goods("1").getString("status"))

        m.findViewById<View>(R.id.vNoList).performClick()
        val store = m.supportFragmentManager.fragments.first { it is ManageGoodsNoListFragment }.requireView()
        until { "夏季连衣裙" in texts(store) }
        click(row(store, "夏季连衣裙"), R.id.vUp)
        // Putting goods up has no confirmation step; the status simply becomes "1".
        until { goods("3").getString("status") == "1" }
        click(row(store, "夏季连衣裙"), R.id.vDel)
        confirm(m, "del")
        until { "夏季连衣裙" !in texts(store) }
        // Once goods 3 is deleted, the saleType "3" list holds only ids 1 and 2. The ids helper
        // sorts them, so list order does not matter.
        assertEquals(listOf("1", "2"), ids(shopGoods("3")))
    }

    @Test
    fun rerankByAShopSortOrAGoodsSortSendsEachIdUnderItsOwnName() {
        shopManager()
        val m = launch(ManageGoodsActivity::class.java)
        // Waits until the screen has no pending requests before it opens the sort picker.
        until { m.requestCount <= 0 }
        m.findViewById<View>(R.id.vSort).performClick()
        // The picker lists the seed's shop sorts first, then its goods sorts, in this order.
        assertEquals(listOf("新品", "热卖", "T恤", "衬衫", "连衣裙"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { "$it" })
        choose("热卖")
        until { toast() == "排序成功" }
        // The toast is cleared so the next until cannot match the toast from the previous choice.
        ShadowToast.reset()
        m.findViewById<View>(R.id.vSort).performClick()
        choose("T恤")
        until { toast() == "排序成功" }
        ShadowToast.reset()
        // After vNoList the same sort button ranks the warehouse goods.
        m.findViewById<View>(R.id.vNoList).performClick()   // in the warehouse tab its goods are ranked
        m.findViewById<View>(R.id.vSort).performClick()
        choose("连衣裙")
        until { toast() == "排序成功" }
    }

    @Test
    fun searchOwnGoodsByTextChipsAndBarcodeWithTheRowActions() {
        shopManager()
        val m = launch(ManageGoodsActivity::class.java)
        // Tapping the title starts the search screen; open returns that started activity.
        m.findViewById<View>(R.id.tvTitle).performClick()
        val s = open(m, SearchGoodsForManageActivity::class.java)
        val list = s.findViewById<RecyclerView>(R.id.recyclerViewGoods)
        s.findViewById<EditText>(R.id.etSearch).setText("衬衫")
        s.findViewById<View>(R.id.tvTitleRight).performClick()
        until { "商务衬衫" in texts(list) && "纯棉T恤" !in texts(list) }
        click(row(list, "商务衬衫"), R.id.vCancelSpecialPrice)
        until { toast() == "已取消特价" }
        assertEquals("0", goods("2").getString("bargainFlag"))
        click(row(list, "商务衬衫"), R.id.vModify)
        // forResult takes the edit screen's intent without running it. The test then saves on the
        // server what that screen would send and returns RESULT_OK, which makes the search list
        // reload and show the new name.
        val edit = forResult(s)
        call { HttpHelper.saveGoods(mapOf("id" to "2", "sortId" to "112", "name" to "商务衬衫（新款）", "listUrl" to "x", "status" to "1",
            "paramStr" to """[{"label":"蓝色／L","count":"8","price":"129","gurl":""}]"""), it) }   // what the edit screen saves
        shadowOf(s).receiveResult(edit, Activity.RESULT_OK, null)
        until { "商务衬衫（新款）" in texts(list) }

        // Focusing the search field brings up the chip list of sorts. The chips come from the
        // seed: 新品 is a shop sort and 连衣裙 is a goods sort.
        s.findViewById<EditText>(R.id.etSearch).requestFocus()
        val chips = s.findViewById<RecyclerView>(R.id.recyclerView)
        until { "新品" in texts(chips) && "连衣裙" in texts(chips) }
        row(chips, "新品").performClick()
        until { "纯棉T恤" in texts(list) && "商务衬衫" !in texts(list) }
        s.onBackPressed()
        row(chips, "连衣裙").performClick()
        until { "夏季连衣裙" in texts(list) && "纯棉T恤" !in texts(list) }
        click(row(list, "夏季连衣裙"), R.id.vDel)
        confirm(s, "del")
        until { "夏季连衣裙" !in texts(list) }
        // Deleting from the search screen removes the goods on the server just as the management
        // list does.
        assertEquals(listOf("1", "2"), ids(shopGoods("3")))

        // This button starts CaptureActivity for a result. The scanned code comes back under
        // "result_string", and the screen opens a search for that code, which matches goods 1
        // only.
        m.findViewById<View>(R.id.tvTitleRight).performClick()
        val scan = forResult(m)
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        shadowOf(m).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("result_string", "6900000001028"))
        val byCode = open(m, SearchGoodsForManageActivity::class.java)
        val byList = byCode.findViewById<RecyclerView>(R.id.recyclerViewGoods)
        until { "纯棉T恤" in texts(byList) }
        assertTrue("商务衬衫" !in texts(byList))
    }

    @Test
    fun theWarehouseListLoadsTheNextPageOnLoadMore() {
        shopManager()
        // First the SERVICE_SPACE service is ordered and marked paid on the server. The orderNo
        // from saveOrUpdate goes to getPayInfo, and that answer's out_trade_no goes to markPaid.
        // Only after that are the 20 goods added.
        val order = JSONObject(call { HttpHelper.saveOrUpdate(mapOf("serviceCode" to "SERVICE_SPACE", "amount" to "1"), it) })
            .getJSONObject("content").getJSONObject("serviceOrder").getString("orderNo")
        TestServer.markPaid(JSONObject(call { HttpHelper.getPayInfo(mapOf("orderNo" to order, "payType" to "APP"), it) })
            .getJSONObject("content").getJSONObject("orderInfo").getString("out_trade_no"))
        // Goods saved with status "0" belong to the warehouse list.
        repeat(20) { n -> call { HttpHelper.saveGoods(mapOf("sortId" to "111", "name" to "新款$n", "listUrl" to "x", "status" to "0",
            "paramStr" to """[{"label":"均码","count":"1","price":"1","gurl":""}]"""), it) } }
        val w = launch(ManageGoodsActivity::class.java, Intent().putExtra("selectIndex", 1))
        val store = w.supportFragmentManager.fragments.first { it is ManageGoodsNoListFragment }.requireView()
        val list = store.findViewById<RecyclerView>(R.id.recyclerView).adapter as ManageGoodsNoListAdapter
        // The first page holds 20 items, the page size the list asks for.
        until { list.itemCount == 20 }
        store.findViewById<CustomRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        until { list.itemCount > 20 }
        // A set of ids is counted, so a page loaded twice would not reach 21.
        assertEquals(21, list.items.map { it.id }.toSet().size) // the seed's one warehouse item after the 20 new ones

        // the goods search pages the same way: 20, then the other 3 at its end
        val s = launch(SearchGoodsForManageActivity::class.java)
        s.findViewById<View>(R.id.tvTitleRight).performClick()
        val found = s.findViewById<RecyclerView>(R.id.recyclerViewGoods)
        until { found.adapter!!.itemCount == 20 }
        // Each until round scrolls 100 px and runs one frame, since the lambda returns true. It
        // stops once the list cannot scroll further or the second page has arrived. 23 is the 20
        // new goods plus the seed's three.
        while (found.canScrollVertically(1) && found.adapter!!.itemCount == 20) until { found.scrollBy(0, 100); true }   // a finger scrolls down
        until { found.adapter!!.itemCount == 23 }
    }

    @Test
    fun addGoodsWithMediaUploadedToOssAsksWhatIsMissingOffersSpaceWhenFullAndEditsItBack() {
        shopManager()
        // These two warehouse goods fill the shop space, so the first save-and-shelf below is met
        // by the space dialog.
        repeat(2) { n -> call { HttpHelper.saveGoods(mapOf("sortId" to "111", "name" to "占位$n", "listUrl" to "x", "status" to "0",
            "paramStr" to """[{"label":"均码","count":"1","price":"1","gurl":""}]"""), it) } }
        val m = launch(ManageGoodsActivity::class.java)
        m.findViewById<View>(R.id.vAddGoods).performClick()
        val a = open(m, AddGoodsActivity::class.java)
        // Waits for the form, its sort list and ossBean. Reading ossBean throws until it has
        // loaded, so runCatching turns the read into a readiness check.
        until { "加入新品" in texts(a.window.decorView) && a.classificationList.isNotEmpty() && runCatching { a.ossBean }.isSuccess }
        idle(1000)
        // Each missing field is reported as a toast equal to that field's hint, in order: sort,
        // then name, then the fixed main-image text.
        save(a, R.id.vSave)
        assertEquals(a.findViewById<TextView>(R.id.tvClassification).hint.toString(), toast())
        a.findViewById<View>(R.id.tvClassification).performClick()
        // The sort is chosen in two levels, parent then child, and shown joined by a full-width
        // comma.
        choose("男装")
        choose("T恤")
        assertEquals("男装，T恤", a.findViewById<TextView>(R.id.tvClassification).text.toString())
        save(a, R.id.vSave)
        assertEquals(a.findViewById<TextView>(R.id.etGoodsName).hint.toString(), toast())
        type(a.findViewById(R.id.etGoodsName), "纯棉短袖")
        type(a.findViewById(R.id.etGoodsNum), "T100")
        save(a, R.id.vSave)
        assertEquals("请上传商品主图", toast())

        val slots = a.findViewById<RecyclerView>(R.id.recyclerViewGoodsImage)
        // Each slot tap opens the media sheet; pick waits until that slot's delete button shows.
        for (i in 0..1) {
            slots.getChildAt(i).findViewById<View>(R.id.image).performClick()
            pick(a, "main$i.png") { slots.getChildAt(i).findViewById<View>(R.id.vDel).isShown }
        }
        // drag the second main image to the front, as the list's ItemTouchHelper does
        val drag = ReflectionHelpers.getField<ItemTouchHelper.Callback>(slots.getItemDecorationAt(0), "mCallback")
        drag.onMove(slots, slots.findViewHolderForAdapterPosition(1)!!, slots.findViewHolderForAdapterPosition(0)!!)
        a.findViewById<View>(R.id.ivGoodsVideo).performClick()
        pick(a, "clip.mp4") { a.findViewById<View>(R.id.ivVideoDel).isShown }
        // The parent tag and the child tag combine into the spec label with a full-width slash.
        type(a.findViewById(R.id.etTagParent), "白色")
        a.findViewById<View>(R.id.vAddParentTag).performClick()
        type(a.findViewById(R.id.etTagChild), "M")
        a.findViewById<View>(R.id.vAddChildTag).performClick()
        val specs = a.findViewById<RecyclerView>(R.id.recyclerViewSpecifications)
        until { "白色／M" in texts(specs) }
        type(row(specs, "白色／M").findViewById(R.id.etGoodsNum), "10")
        type(row(specs, "白色／M").findViewById(R.id.etGoodsPrice), "49.9")
        row(specs, "白色／M").findViewById<View>(R.id.ivGoods).performClick()
        pick(a, "spec.png") { row(specs, "白色／M").findViewById<View>(R.id.vDel).isShown }
        // Both tag chips are switched on. The saved detail then shows topFlag "1" and s1 as the
        // one checked shop sort.
        for (sort in listOf("加入置顶", "加入新品")) click(row(a.findViewById(R.id.recyclerViewTag), sort), R.id.tvTag)
        val info = a.findViewById<RecyclerView>(R.id.recyclerViewBigImage)
        a.findViewById<View>(R.id.vAddBigImage).performClick()
        pick(a, "info0.png", "info1.png") { info.childCount == 2 }

        // This first save-and-shelf hits the full shop space. Confirming the dialog starts
        // StoreSpaceActivity, which is not run. The placeholder's status is then changed to "9" on
        // the server, and the same save succeeds and closes the screen.
        save(a, R.id.vSaveAndShelf)
        assertTrue(texts(dialogView(a, "add_Goods")).contains("店铺空间已满，开通店铺空间后可继续上传商品"))
        confirm(a, "add_Goods")
        started(a, StoreSpaceActivity::class.java)
        call { HttpHelper.changeGoodsStatus(mapOf("status" to "9", "goodsId" to shopGoods("3").first { it.getString("name") == "占位0" }.getString("id")), it) }
        save(a, R.id.vSaveAndShelf)
        until { toast() == "保存成功" && a.isFinishing }

        // back in goods management, the warehouse tab lists it (awaiting review)
        val w = launch(ManageGoodsActivity::class.java, Intent().putExtra("selectIndex", 1))
        val store = w.supportFragmentManager.fragments.first { it is ManageGoodsNoListFragment }.requireView()
        until { "纯棉短袖" in texts(store) }
        // The new goods appears in the saleType "2" list; its detail records status "1".
        val id = shopGoods("2").first { it.getString("name") == "纯棉短袖" }.getString("id")
        val saved = detail(id)
        assertEquals(listOf("111", "T100", "1", "1", "白色", "M"), listOf("sortId", "code", "status", "topFlag", "specFirst", "specSecond").map { saved.getString(it) })
        // Media URLs are stored comma-joined in three fields. Each file pick wrote has its own
        // name as content, so downloading every URL proves the uploaded bytes.
        val urls = listOf("listUrl", "videoUrl", "infoUrl").flatMap { saved.getString(it).split(",") }
        assertEquals(listOf("main1.png", "main0.png", "clip.mp4", "info0.png", "info1.png"), urls.map { it.substringAfterLast("/") })
        for (url in urls) assertEquals(url.substringAfterLast("/"), String(java.net.URL(url).readBytes()))
        val spec = saved.getJSONArray("paramList").getJSONObject(0)
        assertEquals(listOf("白色／M", "10", "49.9", "spec.png"), listOf("label", "count", "price", "gurl").map { spec.getString(it).substringAfterLast("/") })
        assertEquals(listOf("s1"), saved.getJSONArray("shopSorts").let { s -> (0 until s.length()).map { s.getJSONObject(it) } }
            .filter { it.getString("checkFlag") == "1" }.map { it.getString("id") })

        click(row(store, "纯棉短袖"), R.id.vModify)
        // The intent the modify tap started is launched itself, so the edit screen receives the
        // goods id.
        val e = launch(AddGoodsActivity::class.java, started(w, AddGoodsActivity::class.java))
        assertEquals("编辑商品", e.findViewById<TextView>(R.id.tvTitle).text.toString())
        val eSpecs = e.findViewById<RecyclerView>(R.id.recyclerViewSpecifications)
        until { e.findViewById<EditText>(R.id.etGoodsName).text.toString() == "纯棉短袖" && "白色／M" in texts(eSpecs) }
        assertEquals("49.9", row(eSpecs, "白色／M").findViewById<EditText>(R.id.etGoodsPrice).text.toString())
        val eSlots = e.findViewById<RecyclerView>(R.id.recyclerViewGoodsImage)
        // Two main images are filled, so the third slot shows no delete button.
        assertEquals(listOf(true, true, false), (0..2).map { eSlots.getChildAt(it).findViewById<View>(R.id.vDel).isShown })
        assertTrue(e.findViewById<View>(R.id.ivVideoDel).isShown)
        assertEquals(2, e.findViewById<RecyclerView>(R.id.recyclerViewBigImage).childCount)
        // a spec row bound to another spec while its count has focus writes into that one from then on
        type(e.findViewById(R.id.etTagChild), "L")
        e.findViewById<View>(R.id.vAddChildTag).performClick()
        until { "白色／L" in texts(eSpecs) }
        val eSpecRows = eSpecs.adapter as GoodsSpecificationsAdapter
        val mRow = row(eSpecs, "白色／M")
        type(mRow.findViewById(R.id.etGoodsNum), "10")
        // Binding the M row's holder to L's position mimics recycling while the count field keeps
        // focus. The "7" must then land on L only, and M stays at 10.
        eSpecRows.bindViewHolder(eSpecs.getChildViewHolder(mRow), eSpecRows.items.indexOfFirst { it.label == "白色／L" })
        mRow.findViewById<EditText>(R.id.etGoodsNum).setText("7")
        assertEquals(listOf("10", "7"), listOf("白色／M", "白色／L").map { l -> eSpecRows.items.first { it.label == l }.count })
        // The child tag L is found among the flexbox's tag views by its text.
        val sizes = e.findViewById<ViewGroup>(R.id.flexboxChild)
        (0 until sizes.childCount).map { sizes.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTag).text == "L" }
            .findViewById<View>(R.id.vDel).performClick()   // and L is taken off again
        until { "白色／L" !in texts(eSpecs) }
        type(e.findViewById(R.id.etGoodsName), "纯棉短袖（新款）")
        save(e, R.id.vSave)
        until { e.isFinishing }
        // Saving with vSave rather than vSaveAndShelf stores status "0".
        assertEquals("纯棉短袖（新款）" to "0", detail(id).let { it.getString("name") to it.getString("status") })
    }

    @Test
    fun stockAndPriceAreSavedAndLabelsPrintOnTheBluetoothPrinterWhichIsOfferedNextTime() {
        shopManager()
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted, but the adapter starts off, so printing first asks for
        // Bluetooth to be turned on.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val s = launch(StockTagActivity::class.java, Intent().putExtra("goodsId", "1"))
        val list = s.findViewById<RecyclerView>(R.id.recyclerView)
        until { "白色／M" in texts(list) }
        type(row(list, "白色／M").findViewById(R.id.etNum), "30")
        type(row(list, "白色／M").findViewById(R.id.etPrice), "55")
        s.findViewById<View>(R.id.vSave).performClick()
        until { toast() == "保存成功" }
        assertEquals("30" to "55", stock("1", "101").let { it.getString("stock") to it.getString("price") })

        click(row(list, "白色／M"), R.id.vPrint)
        // Confirming the "open" dialog with vOk starts ACTION_REQUEST_ENABLE for a result.
        confirmOk(s, "open")
        val enable = forResult(s)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.action)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(s).receiveResult(enable, Activity.RESULT_OK, null)
        // Once Bluetooth is on, the "list" dialog fills with devices sent in ACTION_FOUND
        // broadcasts.
        until { s.supportFragmentManager.findFragmentByTag("list") != null }
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(printer).setName("GP-3120")
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer))
        val found = (s.supportFragmentManager.findFragmentByTag("list") as DialogFragment).requireView()
        until { "GP-3120" in texts(found) }
        val inserted = mutableListOf<Int>()
        // The observer records the position of each device added after the first.
        views(found).filterIsInstance<RecyclerView>().first().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        val headset = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB").also { shadowOf(it).setName("耳机") }
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, headset))
        until { "耳机" in texts(found) }
        assertEquals(listOf(1), inserted)   // the second device is reported where it was placed
        row(found, "GP-3120").performClick()
        until { s.findViewById<TextView>(R.id.tvStatus).text.toString() == "打印机已连接：GP-3120" }
        // The chosen device's address is stored in UserInfo, and the next screen offers it in the
        // "old" dialog.
        assertEquals("00:11:22:33:44:55", UserInfo.getInstance().bluetoothMac)

        click(row(list, "白色／M"), R.id.vPrint)
        until { s.supportFragmentManager.findFragmentByTag("print") != null }
        val tip = (s.supportFragmentManager.findFragmentByTag("print") as DialogFragment).requireView()
        // vAdd is tapped once before vOk; the sent commands end with "PRINT 1,2".
        tip.findViewById<View>(R.id.vAdd).performClick()
        tip.findViewById<View>(R.id.vOk).performClick()
        // The shadow socket exposes what the app wrote through outputStreamSink. The loop reads it
        // as GB18030 text until PRINT arrives.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        val sent = StringBuilder()
        until { if (sink.available() > 0) sent.append(String(ByteArray(sink.available()).also { sink.read(it) }, charset("GB18030"))); "PRINT" in sent }
        for (line in listOf("SIZE 30 mm,20 mm", "\"6900000001011\"", "货号:T001", "白色／M", "售价:55元", "PRINT 1,2")) {
            assertTrue(sent.toString(), line in sent)
        }
        until { Thread.getAllStackTraces().keys.none { it.name.startsWith("MainActivity_sendContinuity_Timer") } }   // its send thread ended
        s.finish()
        // Idling runs the finished screen's teardown before the next screen starts.
        shadowOf(Looper.getMainLooper()).idle()

        // The printer takes a new connection (Robolectric keeps one socket, closed with the first screen).
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice::class.java, "bluetoothSocket", null)
        val again = launch(StockTagActivity::class.java, Intent().putExtra("goodsId", "1"))
        until { "白色／M" in texts(again.findViewById(R.id.recyclerView)) }
        click(row(again.findViewById(R.id.recyclerView), "白色／M"), R.id.vPrint)
        // With an address saved, printing offers the earlier device in the "old" dialog instead of
        // a new scan.
        val old = dialogView(again, "old")
        assertTrue(texts(old).any { "GP-3120" in it })
        old.findViewById<View>(R.id.vOk).performClick()
        until { again.findViewById<TextView>(R.id.tvStatus).text.toString() == "打印机已连接：GP-3120" }

        // a row bound to another spec while its price has focus writes into that one from then on
        val rows = again.findViewById<RecyclerView>(R.id.recyclerView)
        val stocks = rows.adapter as GoodsStockAdapter
        val mRow = row(rows, "白色／M")
        type(mRow.findViewById(R.id.etPrice), "56")
        // The same rebinding check as in the goods edit, here on the stock row's price.
        stocks.bindViewHolder(rows.getChildViewHolder(mRow), stocks.items.indexOfFirst { it.size == "白色／L" })
        mRow.findViewById<EditText>(R.id.etPrice).setText("66")
        assertEquals(listOf("56", "66"), listOf("白色／M", "白色／L").map { s -> stocks.items.first { it.size == s }.price })
    }

    companion object {
        /** The seed's state again: earlier tests (of any class) leave the stand-in's goods changed. */
        fun freshServer() = TestServer.offline {}

        /**
         * The server is reset first, then the app state. Then the agreement flag and the manager's
         * token are set. The toast is cleared so until cannot match a toast left by an earlier
         * test.
         */
        fun shopManager() {
            freshServer()
            TestServer.freshStart()
            UserInfo.getInstance().protocol = true
            UserInfo.getInstance().token = TestLogin.token("13800000001")
            ShadowToast.reset()
        }

        /**
         * The class is set on the given intent, so its extras are kept and an intent returned by
         * started can be reused. setup runs create, start and resume.
         */
        fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

        /** Idles the main looper, letting frames run, until [done] holds. */
        fun until(done: () -> Boolean) = try {
            // Each round advances 16 ms of looper time before checking. idleUntil signals a
            // time-out with IllegalStateException, which is turned into an AssertionError carrying
            // the latest toast.
            idleUntil(20) { idle(16); done() }
        } catch (e: IllegalStateException) {
            throw AssertionError("timed out (latest toast: ${toast()})")
        }

        /**
         * Advances the shadow main looper's clock by millis and runs every task that falls due.
         */
        fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

        /** The innermost list row (a RecyclerView child) under [root] that shows [text]. */
        fun row(root: View, text: String): View = views(root).last { it.parent is RecyclerView && text in texts(it) }

        fun click(row: View, id: Int) = row.findViewById<View>(id).performClick()

        /** Taps a save button as a user does, not within xUtils' 300 ms double-tap guard (on the real clock). */
        fun save(activity: Activity, id: Int) {
            // idle lets pending frames finish on looper time, while the sleep passes on real time;
            // the two clocks advance separately.
            idle(500)
            Thread.sleep(350)
            activity.findViewById<View>(id).performClick()
        }

        fun type(field: EditText, text: String) {
            // The field is focused first, as a user would do it. The spec and stock rows write
            // edits from their focused field into the bound item, as the rebinding checks show.
            field.requestFocus()
            field.setText(text)
        }

        /** Taps [label] in the option picker on screen. */
        fun choose(label: String) {
            val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            // Items are matched by their string form, so the label must equal the shown text.
            dialog.clickOnItem(dialog.items.map { "$it" }.indexOf(label))
        }

        /**
         * Different dialogs use different button ids: confirm taps tvOk, and confirmOk taps vOk.
         */
        fun confirm(activity: FragmentActivity, tag: String) = dialogView(activity, tag).findViewById<View>(R.id.tvOk).performClick()

        fun confirmOk(activity: FragmentActivity, tag: String) = dialogView(activity, tag).findViewById<View>(R.id.vOk).performClick()

        fun dialogView(activity: FragmentActivity, tag: String): View {
            // A dialog fragment has no view until a frame runs, so this waits for the view rather
            // than just the fragment.
            until { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
            return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        }

        /** The activity [from] started for a result (taken off both of its started lists). */
        fun forResult(from: Activity): Intent {
            // Reading the plain started list first drops the same start there, so a later started
            // call does not meet it.
            shadowOf(from).nextStartedActivity
            return shadowOf(from).nextStartedActivityForResult.intent
        }

        fun started(from: Activity, type: Class<*>): Intent {
            // This takes the next started activity off the queue and asserts its class.
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(type.name, intent.component!!.className)
            return intent
        }

        /**
         * Taps "相册" in the media sheet, then plays the gallery: the named small files come back picked;
         * waits until the uploads show ([shown]) and the upload's loading dialog is gone.
         */
        fun pick(activity: FragmentActivity, vararg names: String, shown: () -> Boolean) {
            val sheet = dialogView(activity, "bottom")
            Thread.sleep(850) // the picker ignores an open within 800 ms of the last one (on the real clock)
            row(sheet, "相册").performClick()
            val gallery = shadowOf(activity).run { nextStartedActivity; nextStartedActivityForResult }
            // Checks the request code the app starts the gallery with.
            assertEquals(188, gallery.requestCode)
            // Each file holds its own name as content, and the downloads in the add test compare
            // against that name.
            val files = names.map { File(activity.cacheDir, it).apply { writeText(it) } }
            shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(ArrayList(files.map { f -> LocalMedia().apply { path = f.path } })))
            // Waits up to 60 rounds here, since the uploads take longer than the plain until's 20.
            idleUntil(60) { idle(16); shown() && activity.supportFragmentManager.findFragmentByTag("loading") == null }
        }

        fun detail(id: String): JSONObject =
            JSONObject(call { HttpHelper.shopGoodsDetail(id, it) }).getJSONObject("content").getJSONObject("content")

        fun shopGoods(saleType: String): List<JSONObject> = JSONObject(call {
            // Only the first page of 20 is read, which is enough for the seed and the goods the
            // tests add here.
            HttpHelper.shopGoodsList(mapOf("saleType" to saleType, "limit" to "20", "offset" to "0"), it)
        }).getJSONObject("content").getJSONArray("list").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

        fun ids(list: List<JSONObject>) = list.map { it.getString("id") }.sorted()

        /**
         * Looks the id up in the saleType "3" list, where the tests find goods in any status.
         */
        fun goods(id: String) = shopGoods("3").first { it.getString("id") == id }

        /**
         * Finds one spec's stock row among the goods' list by its id.
         */
        fun stock(goodsId: String, specId: String): JSONObject = JSONObject(call { HttpHelper.getStockList(goodsId, it) })
            .getJSONObject("content").getJSONArray("list").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .first { it.getString("id") == specId }
    }
}
