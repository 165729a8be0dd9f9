/*
 * Drives the counter-sale screen and its search, scan, barcode lookup and search result pages
 * under Robolectric, mostly through helpers from GoodsJobsTest. A child screen is opened from the
 * intent that the sale screen started for result. Its result code and intent are then handed back
 * through receiveResult along with that original request, which is how picked goods reach the sale
 * list. A scan is played by answering the capture request with a result_string extra, and stock is
 * read back from the server after a sale. freshServer runs after each test so that later tests see
 * the starting stock.
 */
package com.dorraro.tuxiaoliu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.click
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.confirm
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.dialogView
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.forResult
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.freshServer
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.launch
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.row
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.shopManager
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.started
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.stock
import com.dorraro.tuxiaoliu.TestServer.toast
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.type
import com.dorraro.tuxiaoliu.GoodsJobsTest.Companion.until
import com.dorraro.tuxiaoliu.StartTest.Companion.open
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.activity.CaptureActivity
import com.dorraro.tuxiaoliu.activity.GoodsSaleActivity
import com.dorraro.tuxiaoliu.activity.SearchGoodsForLookActivity
import com.dorraro.tuxiaoliu.activity.SearchGoodsForSaleActivity
import com.dorraro.tuxiaoliu.activity.SearchGoodsForSaleWithSupplierActivity
import com.dorraro.tuxiaoliu.activity.SearchResultActivity
import com.dorraro.tuxiaoliu.activity.StockTagActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Counter sale, the sale search, barcode lookup and the search result page (issue 9, jobs 6-9). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SaleJobsTest {

    @After
    fun leaveTheSeedForOthers() = freshServer()

    @Test
    fun counterSaleWithGoodsFromTheSearchAndAScanCreatesTheOrder() {
        shopManager()
        val sale = launch(GoodsSaleActivity::class.java)
        sale.findViewById<View>(R.id.tvAddGoods).performClick()
        // The request intent is kept so the search's answer can be delivered back against it.
        val request = shadowOf(sale).nextStartedActivityForResult.intent
        val search = open(sale, SearchGoodsForSaleActivity::class.java)
        search.findViewById<EditText>(R.id.etSearch).setText("T恤")
        search.findViewById<View>(R.id.vSearch).performClick()
        // Adds one white M T-shirt picked from the search, then one blue shirt through a scan.
        pickSpec(search, "白色／M", sale, request)
        addByScan(sale, "6900000002018", "蓝色")
        val list = sale.findViewById<RecyclerView>(R.id.recyclerView)
        until { "纯棉T恤" in texts(list) && "商务衬衫" in texts(list) }
        // The two items cost 59 + 129 = 188; adding another blue shirt gives 3 items and 188 + 129
        // = 317.
        assertEquals("¥188", sale.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        click(row(list, "蓝色"), R.id.vPlus)
        assertEquals("3" to "¥317", sale.findViewById<TextView>(R.id.tvTotalGoods).text.toString() to
            sale.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        type(sale.findViewById(R.id.etDiscountMoney), "17")
        // A discount of 17 off 317 leaves 300.
        assertEquals("¥300", sale.findViewById<TextView>(R.id.tvRealPrice).text.toString())
        sale.findViewById<View>(R.id.radioWx).performClick()
        type(sale.findViewById(R.id.etPhone), "13800000002")
        sale.findViewById<View>(R.id.vSettleNow).performClick()
        until { toast() == "下单成功" && sale.isFinishing }
        // Stock drops by what was sold: the blue shirt, which barcode lookup shows at 8, ends at 8
        // − 2 = 6.
        assertEquals("19" to "6", stock("1", "101").getString("stock") to stock("2", "201").getString("stock"))
    }

    @Test
    fun settleChecksThePhoneAndTheDiscountAndOffersRestockingWhenOutOfStock() {
        shopManager()
        val sale = launch(GoodsSaleActivity::class.java)
        addByScan(sale, "6900000001028", "白色／L")
        val list = sale.findViewById<RecyclerView>(R.id.recyclerView)
        until { "白色／L" in texts(list) }
        // White L has 2 in stock, and two taps on plus raise the row to 3, more than the stock.
        click(row(list, "白色／L"), R.id.vPlus)
        click(row(list, "白色／L"), R.id.vPlus)
        val phone = sale.findViewById<EditText>(R.id.etPhone)
        // An empty phone toasts the field's hint; ten digits, or eleven starting with 2, get the
        // 11-digit error.
        for ((typed, message) in listOf("" to phone.hint.toString(), "1380000000" to "请输入11位正确手机号", "23800000000" to "请输入11位正确手机号")) {
            type(phone, typed)
            sale.findViewById<View>(R.id.vSettleNow).performClick()
            assertEquals(message, toast())
        }
        type(phone, "13800000002")
        type(sale.findViewById(R.id.etDiscountMoney), "1000")
        sale.findViewById<View>(R.id.vSettleNow).performClick()
        // The total is 3 × 59 = 177, so a discount of 1000 is refused and the toast shows that
        // amount.
        assertEquals("优惠金额不能大于订单总价¥177", toast())
        type(sale.findViewById(R.id.etDiscountMoney), "")
        sale.findViewById<View>(R.id.vSettleNow).performClick()
        // With the discount cleared, the stock check runs and reports the 2 left.
        assertTrue(texts(dialogView(sale, "error_dialog")).contains("纯棉T恤（白色／L）库存不足，剩余2件"))
        confirm(sale, "error_dialog")
        // Confirming the error opens StockTagActivity for goods 1, and the refused sale leaves its
        // stock at 2.
        assertEquals("1", started(sale, StockTagActivity::class.java).getStringExtra("goodsId"))
        assertEquals("2", stock("1", "102").getString("stock"))
    }

    @Test
    fun removingGoodsFromTheSaleTotalsWhatIsLeftAndAnEmptyScanIsRefused() {
        shopManager()
        val sale = launch(GoodsSaleActivity::class.java)
        addByScan(sale, "6900000001028", "白色／L")
        addByScan(sale, "6900000002018", "蓝色")
        val list = sale.findViewById<RecyclerView>(R.id.recyclerView)
        until { "纯棉T恤" in texts(list) && "商务衬衫" in texts(list) }
        // Deleting goes through the del confirmation dialog; afterwards only the T-shirt at 59
        // remains.
        click(row(list, "商务衬衫"), R.id.vDel)
        confirm(sale, "del")
        assertEquals("1" to "¥59", sale.findViewById<TextView>(R.id.tvTotalGoods).text.toString() to
            sale.findViewById<TextView>(R.id.tvTotalPrice).text.toString())

        sale.findViewById<View>(R.id.tvScanGoods).performClick()
        shadowOf(sale).receiveResult(forResult(sale), Activity.RESULT_OK, Intent())   // the scanner answered with no code
        assertEquals(sale.getString(R.string.invalid_code), toast())
    }

    @Test
    fun aSupplierCountsSpecsInItsOwnSaleSearchAndSellsThem() {
        // Resets the seed and the server, then logs in as a different account that gets the
        // supplier search screen.
        freshServer()
        TestServer.freshStart()
        TestLogin.loginAs("13800000004")
        val sale = launch(GoodsSaleActivity::class.java)
        sale.findViewById<View>(R.id.tvAddGoods).performClick()
        val request = shadowOf(sale).nextStartedActivityForResult.intent
        val search = open(sale, SearchGoodsForSaleWithSupplierActivity::class.java)
        search.findViewById<EditText>(R.id.etSearch).setText("T恤")
        search.findViewById<View>(R.id.vSearch).performClick()
        val results = search.findViewById<RecyclerView>(R.id.recyclerViewGoods)
        until { "T恤批发" in texts(results) }
        // Selling with no quantity chosen is refused.
        search.findViewById<View>(R.id.vSale).performClick()
        assertEquals("请添加商品数量～", toast())
        // Two taps on the row with 500 in stock add 2 units at 19 each: 2 × 19 = 38.
        click(row(results, "库存500"), R.id.vPlus)
        click(row(results, "库存500"), R.id.vPlus)
        search.findViewById<View>(R.id.vSale).performClick()
        // Selling closes the search, and its result is handed back with the original request.
        assertTrue(search.isFinishing)
        shadowOf(sale).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        until { "T恤批发" in texts(sale.findViewById(R.id.recyclerView)) }
        assertEquals("2" to "¥38", sale.findViewById<TextView>(R.id.tvTotalGoods).text.toString() to
            sale.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
    }

    @Test
    fun theSaleSearchKeepsItsHistoryAndSearchesAgainFromIt() {
        shopManager()
        val sale = launch(GoodsSaleActivity::class.java)
        sale.findViewById<View>(R.id.tvAddGoods).performClick()
        val first = open(sale, SearchGoodsForSaleActivity::class.java)
        // No searches exist yet, so the history label is hidden.
        assertEquals(View.GONE, first.findViewById<View>(R.id.tvHistory).visibility)
        first.findViewById<EditText>(R.id.etSearch).setText("衬衫")
        first.findViewById<View>(R.id.vSearch).performClick()
        until { "商务衬衫" in texts(first.findViewById(R.id.recyclerViewGoods)) }
        // A search with no hits is still kept in history.
        first.findViewById<EditText>(R.id.etSearch).setText("没有的货")
        first.findViewById<View>(R.id.vSearch).performClick()
        until { first.findViewById<View>(R.id.tvEmptyTip).isShown }
        first.finish()

        sale.findViewById<View>(R.id.tvAddGoods).performClick()
        val again = open(sale, SearchGoodsForSaleActivity::class.java)
        // Tapping the field shows the history list, newest search first.
        again.findViewById<View>(R.id.etSearch).performClick()
        val history = again.findViewById<RecyclerView>(R.id.recyclerView)
        until { texts(history) == listOf("没有的货", "衬衫") }
        row(history, "衬衫").performClick()
        until { "商务衬衫" in texts(again.findViewById(R.id.recyclerViewGoods)) }
        // Searching again from history moves that word to the front, so the stored key lists it
        // first, comma-separated.
        assertEquals("衬衫,没有的货", UserInfo.getInstance().historyKey)
    }

    @Test
    fun barcodeLookupShowsTheGoodsWithItsSpecsOrSaysNothingWasFound() {
        shopManager()
        // Looks up the shirt by its barcode; its number, the stock of 8 and the on-sale status
        // come from the server.
        val look = launch(SearchGoodsForLookActivity::class.java, SearchGoodsForLookActivity.createIntent(RuntimeEnvironment.getApplication(), "6900000002018"))
        until { look.findViewById<TextView>(R.id.tvGoodsName).text.toString() == "商务衬衫" }
        assertEquals(listOf("货号：C002", "8", "出售中"), listOf(R.id.tvGoodsNum, R.id.tvGoodsStock, R.id.tvStatus)
            .map { look.findViewById<TextView>(it).text.toString() })
        until { "蓝色" in texts(look.findViewById(R.id.recyclerView)) }

        // An unknown code shows the empty tip and a not-found toast.
        val none = launch(SearchGoodsForLookActivity::class.java, SearchGoodsForLookActivity.createIntent(RuntimeEnvironment.getApplication(), "123"))
        until { none.findViewById<View>(R.id.tvEmptyTip).isShown }
        assertEquals("没有找到该条码的商品", toast())
    }

    @Test
    fun theSearchResultPageShowsTheWordAndGoesBackOnCancel() {
        shopManager()
        val page = launch(SearchResultActivity::class.java, Intent().putExtra("word", "T恤"))
        assertEquals("T恤", page.findViewById<TextView>(R.id.tvSearchContent).text.toString())
        // The word from the intent must also go out as goodsName in the goods-list request.
        until { TestServer.lastParams("/api/dp/mgr/goods/shopGoodsList")?.get("goodsName") == "T恤" }
        page.findViewById<View>(R.id.vCancel).performClick()
        assertTrue(page.isFinishing)
    }

    /** Taps [spec] in the sale search's results and hands the search's answer back to the sale screen. */
    private fun pickSpec(search: Activity, spec: String, sale: Activity, request: Intent) {
        val results = search.findViewById<RecyclerView>(R.id.recyclerViewGoods)
        // Results load from the server, so the test waits for the spec's row before tapping it.
        until { spec in texts(results) }
        row(results, spec).performClick()
        // Picking a spec finishes the search at once with its result set.
        assertTrue(search.isFinishing)
        shadowOf(sale).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    /** Plays the scanner: [code] comes back from the capture screen, then [spec] is picked in the search it opens. */
    private fun addByScan(sale: Activity, code: String, spec: String) {
        sale.findViewById<View>(R.id.tvScanGoods).performClick()
        // The tap must start CaptureActivity for result.
        val scan = forResult(sale)
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        // The scanned code travels in the result_string extra.
        shadowOf(sale).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("result_string", code))
        // The sale screen then opens the search for result, prefilled with the code, and the pick
        // goes back through pickSpec.
        val request = shadowOf(sale).nextStartedActivityForResult.intent
        val search = open(sale, SearchGoodsForSaleActivity::class.java)
        assertEquals(code, search.findViewById<EditText>(R.id.etSearch).text.toString())
        pickSpec(search, spec, sale, request)
    }
}
