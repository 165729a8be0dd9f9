package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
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
import com.dorraro.tuxiaoliu.fragment.ManageGoodsNoListFragment
import com.dorraro.tuxiaoliu.fragment.ManageGoodsSaleFragment
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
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
import java.time.Duration
import java.util.UUID

/** Goods management, the save checks of adding goods, stock and price labels (issue 9, jobs 1-5). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class GoodsJobsTest {

    @After
    fun leaveTheSeedForOthers() = freshServer()

    @Test
    fun manageGoodsOnSaleAndInTheWarehouseWithTheRowActions() {
        shopManager()
        val m = launch(ManageGoodsActivity::class.java, Intent().putExtra("selectIndex", 0))
        val sale = m.supportFragmentManager.fragments.first { it is ManageGoodsSaleFragment }.requireView()
        until { "纯棉T恤" in texts(sale) && "商务衬衫" in texts(sale) }
        click(row(sale, "纯棉T恤"), R.id.vCancelTop)
        until { toast() == "已取消置顶" && row(sale, "纯棉T恤").findViewById<View>(R.id.vTop).isShown }
        click(row(sale, "纯棉T恤"), R.id.vSpecialPrice)
        until { toast() == "已设为特价" && row(sale, "纯棉T恤").findViewById<View>(R.id.vCancelSpecialPrice).isShown }
        assertEquals("0" to "1", goods("1").let { it.getString("topFlag") to it.getString("bargainFlag") })
        click(row(sale, "纯棉T恤"), R.id.vModify)
        assertEquals("1", started(m, AddGoodsActivity::class.java).getStringExtra("id"))
        click(row(sale, "纯棉T恤"), R.id.vStockTag)
        assertEquals("1", started(m, StockTagActivity::class.java).getStringExtra("goodsId"))
        click(row(sale, "纯棉T恤"), R.id.vDown)
        confirm(m, "down")
        until { "纯棉T恤" !in texts(sale) }
        assertEquals("4", goods("1").getString("status"))

        m.findViewById<View>(R.id.vNoList).performClick()
        val store = m.supportFragmentManager.fragments.first { it is ManageGoodsNoListFragment }.requireView()
        until { "夏季连衣裙" in texts(store) }
        click(row(store, "夏季连衣裙"), R.id.vUp)
        until { goods("3").getString("status") == "1" }
        click(row(store, "夏季连衣裙"), R.id.vDel)
        confirm(m, "del")
        until { "夏季连衣裙" !in texts(store) }
        assertEquals(listOf("1", "2"), ids(shopGoods("3")))
    }

    @Test
    fun rerankByAShopSortOrAGoodsSortSendsEachIdUnderItsOwnName() {
        shopManager()
        val m = launch(ManageGoodsActivity::class.java)
        until { m.requestCount <= 0 }
        m.findViewById<View>(R.id.vSort).performClick()
        assertEquals(listOf("新品", "热卖", "T恤", "衬衫", "连衣裙"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { "$it" })
        choose("热卖")
        until { toast() == "排序成功" }
        ShadowToast.reset()
        m.findViewById<View>(R.id.vSort).performClick()
        choose("T恤")
        until { toast() == "排序成功" }
    }

    @Test
    fun searchOwnGoodsByTextChipsAndBarcodeWithTheRowActions() {
        shopManager()
        val m = launch(ManageGoodsActivity::class.java)
        m.findViewById<View>(R.id.tvTitle).performClick()
        val s = open(m, SearchGoodsForManageActivity::class.java)
        val list = s.findViewById<RecyclerView>(R.id.recyclerViewGoods)
        s.findViewById<EditText>(R.id.etSearch).setText("衬衫")
        s.findViewById<View>(R.id.tvTitleRight).performClick()
        until { "商务衬衫" in texts(list) && "纯棉T恤" !in texts(list) }
        click(row(list, "商务衬衫"), R.id.vCancelSpecialPrice)
        until { toast() == "已取消特价" }
        assertEquals("0", goods("2").getString("bargainFlag"))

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
        assertEquals(listOf("1", "2"), ids(shopGoods("3")))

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
    fun saveGoodsAsksForCategoryNameAndMainImageFirst() {
        shopManager()
        val a = launch(AddGoodsActivity::class.java, Intent().putExtra("id", ""))
        until { "加入新品" in texts(a.window.decorView) }
        idle(1000)
        save(a, R.id.vSave)
        assertEquals(a.findViewById<TextView>(R.id.tvClassification).hint.toString(), toast())
        a.findViewById<View>(R.id.tvClassification).performClick()
        choose("女装")
        choose("连衣裙")
        save(a, R.id.vSave)
        assertEquals(a.findViewById<TextView>(R.id.etGoodsName).hint.toString(), toast())
        type(a.findViewById(R.id.etGoodsName), "长裙")
        save(a, R.id.vSave)
        assertEquals("请上传商品主图", toast())
    }

    @Test
    fun stockAndPriceAreSavedAndLabelsPrintOnTheBluetoothPrinterWhichIsOfferedNextTime() {
        shopManager()
        val app = RuntimeEnvironment.getApplication()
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
        confirmOk(s, "open")
        val enable = forResult(s)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.action)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(s).receiveResult(enable, Activity.RESULT_OK, null)
        until { s.supportFragmentManager.findFragmentByTag("list") != null }
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(printer).setName("GP-3120")
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer))
        val found = (s.supportFragmentManager.findFragmentByTag("list") as DialogFragment).requireView()
        until { "GP-3120" in texts(found) }
        row(found, "GP-3120").performClick()
        until { s.findViewById<TextView>(R.id.tvStatus).text.toString() == "打印机已连接：GP-3120" }
        assertEquals("00:11:22:33:44:55", UserInfo.instance.bluetoothMac2)

        click(row(list, "白色／M"), R.id.vPrint)
        until { s.supportFragmentManager.findFragmentByTag("print") != null }
        val tip = (s.supportFragmentManager.findFragmentByTag("print") as DialogFragment).requireView()
        tip.findViewById<View>(R.id.vAdd).performClick()
        tip.findViewById<View>(R.id.vOk).performClick()
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        val sent = StringBuilder()
        until { if (sink.available() > 0) sent.append(String(ByteArray(sink.available()).also { sink.read(it) }, charset("GB18030"))); "PRINT" in sent }
        for (line in listOf("SIZE 30 mm,20 mm", "\"6900000001011\"", "货号:T001", "白色／M", "售价:55元", "PRINT 1,2")) {
            assertTrue(sent.toString(), line in sent)
        }
        s.finish()
        shadowOf(Looper.getMainLooper()).idle()

        // The printer takes a new connection (Robolectric keeps one socket, closed with the first screen).
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice::class.java, "bluetoothSocket", null)
        val again = launch(StockTagActivity::class.java, Intent().putExtra("goodsId", "1"))
        until { "白色／M" in texts(again.findViewById(R.id.recyclerView)) }
        click(row(again.findViewById(R.id.recyclerView), "白色／M"), R.id.vPrint)
        val old = dialogView(again, "old")
        assertTrue(texts(old).any { "GP-3120" in it })
        old.findViewById<View>(R.id.vOk).performClick()
        until { again.findViewById<TextView>(R.id.tvStatus).text.toString() == "打印机已连接：GP-3120" }
    }

    companion object {
        /** The seed's state again: earlier tests (of any class) leave the stand-in's goods changed. */
        fun freshServer() = TestServer.offline {}

        fun shopManager() {
            freshServer()
            TestServer.freshStart()
            UserInfo.instance.protocol = true
            UserInfo.instance.token = TestLogin.token("13800000001")
            ShadowToast.reset()
        }

        fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

        /** Idles the main looper, letting frames run, until [done] holds. */
        fun until(done: () -> Boolean) = try {
            idleUntil(20) { idle(16); done() }
        } catch (e: IllegalStateException) {
            throw AssertionError("timed out (latest toast: ${toast()})")
        }

        fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

        /** The innermost list row (a RecyclerView child) under [root] that shows [text]. */
        fun row(root: View, text: String): View = views(root).last { it.parent is RecyclerView && text in texts(it) }

        fun click(row: View, id: Int) = row.findViewById<View>(id).performClick()

        /** Taps a save button as a user does, not within xUtils' 300 ms double-tap guard (on the real clock). */
        fun save(activity: Activity, id: Int) {
            idle(500)
            Thread.sleep(350)
            activity.findViewById<View>(id).performClick()
        }

        fun type(field: EditText, text: String) {
            field.requestFocus()
            field.setText(text)
        }

        /** Taps [label] in the option picker on screen. */
        fun choose(label: String) {
            val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            dialog.clickOnItem(dialog.items.map { "$it" }.indexOf(label))
        }

        fun confirm(activity: FragmentActivity, tag: String) = dialogView(activity, tag).findViewById<View>(R.id.tvOk).performClick()

        fun confirmOk(activity: FragmentActivity, tag: String) = dialogView(activity, tag).findViewById<View>(R.id.vOk).performClick()

        fun dialogView(activity: FragmentActivity, tag: String): View {
            until { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
            return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        }

        /** The activity [from] started for a result (taken off both of its started lists). */
        fun forResult(from: Activity): Intent {
            shadowOf(from).nextStartedActivity
            return shadowOf(from).nextStartedActivityForResult.intent
        }

        fun started(from: Activity, type: Class<*>): Intent {
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(type.name, intent.component!!.className)
            return intent
        }

        fun shopGoods(saleType: String): List<JSONObject> = JSONObject(call {
            HttpHelper.shopGoodsList(mapOf("saleType" to saleType, "limit" to "20", "offset" to "0"), it)
        }).getJSONObject("content").getJSONArray("list").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

        fun ids(list: List<JSONObject>) = list.map { it.getString("id") }.sorted()

        fun goods(id: String) = shopGoods("3").first { it.getString("id") == id }

        fun stock(goodsId: String, specId: String): JSONObject = JSONObject(call { HttpHelper.getStockList(goodsId, it) })
            .getJSONObject("content").getJSONArray("list").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .first { it.getString("id") == specId }
    }
}
