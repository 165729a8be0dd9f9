/*
 * Robolectric tests for the customer's orders and coupons, plus sharing from the goods and shop
 * pages, driven through real activities against TestServer. Most tests begin with
 * TestServer.freshStart, so each starts from the same seeded data. The ones that need a session
 * then log a customer in through the MeJobsTest helpers. Those helpers have a fixed order: rows
 * waits for a list to lay out, row picks one laid-out row, started pops the next intent that was
 * started, and dialogView waits for a tagged dialog fragment. Server state is checked directly
 * through TestServer.call, alongside the UI.
 */
package com.dorraro.tuxiaoliu

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.MeJobsTest.Companion.dialogView
import com.dorraro.tuxiaoliu.MeJobsTest.Companion.loggedIn
import com.dorraro.tuxiaoliu.MeJobsTest.Companion.row
import com.dorraro.tuxiaoliu.MeJobsTest.Companion.rows
import com.dorraro.tuxiaoliu.MeJobsTest.Companion.started
import com.dorraro.tuxiaoliu.TestServer.toast
import com.dorraro.tuxiaoliu.MeJobsTest.Companion.waitFor
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.StartTest.Companion.views
import com.dorraro.tuxiaoliu.activity.CouponActivity
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.activity.MyOrderDetailActivity
import com.dorraro.tuxiaoliu.activity.MyOrderListActivity
import com.dorraro.tuxiaoliu.activity.StoreDetailActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.adapter.BottomShareAdapter
import com.dorraro.tuxiaoliu.adapter.CouponAdapter
import com.dorraro.tuxiaoliu.adapter.MyOrderListAdapter
import com.dorraro.tuxiaoliu.adapter.MyOrderListGoodsAdapter
import com.dorraro.tuxiaoliu.fragment.CouponFragment
import android.net.ConnectivityManager
import org.robolectric.Shadows.shadowOf
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Issue 7: my orders, order detail, my coupons, coupon detail and sharing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class MeJobs2Test {
    /**
     * Reads the Robolectric application on each access rather than holding one, so every test sees
     * the application of its own run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun myOrdersListOpensADetailAndDeletesAnOrderAfterConfirming() {
        TestServer.freshStart()
        // Sets the token directly, with no login screen, so the createOrder call below runs as the
        // shop account.
        UserInfo.getInstance().token = TestLogin.token("13800000001")   // the shop sells to the customer
        // TestServer.call hands the callback in as it and returns the response text, which is
        // parsed as JSON just below.
        val sold = TestServer.call { HttpHelper.createOrder(mapOf("totalMoney" to "69", "discountMoney" to "0", "realMoney" to "69",
            "payType" to "1", "userPhone" to "13800000002", "detailStr" to "[{\"id\":\"103\",\"count\":\"1\",\"price\":\"69\"}]"), it) }
        val orderNo = JSONObject(sold).getJSONObject("content").getString("orderNo")
        // Switches the session to the customer the order was sold to. loggedIn also takes the
        // started MainActivity off the started list.
        loggedIn("13800000002")

        val orders = Robolectric.buildActivity(MyOrderListActivity::class.java).setup().get()
        // Waits for two rows: the seeded order and the one just created.
        val list = rows(orders, MyOrderListAdapter::class.java, 2)
        val items = (list.adapter as MyOrderListAdapter).items
        // Positions are looked up by order number because the test does not rely on the order in
        // which the list sorts its rows.
        val mine = items.indexOfFirst { it.orderNo == orderNo }
        val seeded = items.indexOfFirst { it.orderNo == "D202405050001" }
        // The seeded order totals 110, which matches the 118 minus 8 shown on its detail page in
        // the next test.
        assertEquals("合计：￥110", row(list, seeded).findViewById<TextView>(R.id.tvAllPrice).text)
        row(list, seeded).performClick()
        // The seeded order's row opens the detail with id 1.
        assertEquals("1", started(orders, MyOrderDetailActivity::class.java).getStringExtra("id"))

        row(list, mine).findViewById<View>(R.id.vDel).performClick()
        // The delete asks first, and only the confirm button of the del dialog sends the request.
        dialogView(orders, "del").findViewById<View>(R.id.tvOk).performClick()
        waitFor { toast() == "删除成功" }
        // The adapter's backing list and the count it reports stay equal, so the removed row is no
        // longer shown.
        assertEquals(items.size, list.adapter!!.itemCount)   // the row is gone from what the list shows
        assertFalse(items.any { it.orderNo == orderNo })
        // Also checks the server's own list, so the delete must have reached the server and not
        // only the screen.
        assertFalse(TestServer.call { HttpHelper.myOrderList(mapOf("offset" to "0", "limit" to "20"), it) }.contains(orderNo))
    }

    @Test
    fun orderDetailShowsTheOrderCopiesItsNumberAndCallsTheShop() {
        TestServer.freshStart()
        loggedIn("13800000002")
        val orders = Robolectric.buildActivity(MyOrderListActivity::class.java).setup().get()
        val list = rows(orders, MyOrderListAdapter::class.java, 1)
        row(list, (list.adapter as MyOrderListAdapter).items.indexOfFirst { it.id == "1" }).performClick()
        // The intent the row click started is used to build the detail screen, so it gets the same
        // extras the app passed.
        val detail = Robolectric.buildActivity(MyOrderDetailActivity::class.java, started(orders)).setup().get()
        // Waits for the order number and goods title to appear, because the detail loads
        // asynchronously after setup.
        waitFor { texts(detail.window.decorView).containsAll(listOf("D202405050001", "纯棉T恤")) }
        val shown = texts(detail.window.decorView)
        // The amounts agree with one another: 118 less the 8 discount gives the 110 paid.
        for (text in listOf("小刘服装店", "纯棉T恤", "¥118", "-¥8", "¥110", "微信")) assertTrue(text, shown.contains(text))

        detail.findViewById<View>(R.id.vCopy).performClick()
        // The copy button has to put the order number on the system clipboard as the first item of
        // the primary clip.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("D202405050001", clip.getItemAt(0).text.toString())
        assertEquals("已复制到剪切板", toast())
        detail.findViewById<View>(R.id.vCall).performClick()
        // Calling the shop goes through a confirm dialog tagged call. Only its OK starts the dial
        // intent.
        dialogView(detail, "call").findViewById<View>(R.id.tvOk).performClick()
        val dial = started(detail)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0555-1234567", dial.dataString)
        // The detail's goods list has one row, at position 0.
        row(rows(detail, MyOrderListGoodsAdapter::class.java, 1), 0).performClick()   // the goods row opens that goods
        assertEquals("1", started(detail, GoodsDetailActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun twoOrdersDeletedOneAfterTheOtherAreTheOnesRemoved() {
        TestServer.freshStart()
        UserInfo.getInstance().token = TestLogin.token("13800000001")
        val sold = (1..2).map {
            JSONObject(TestServer.call { HttpHelper.createOrder(mapOf("totalMoney" to "69", "discountMoney" to "0", "realMoney" to "69",
                "payType" to "1", "userPhone" to "13800000002", "detailStr" to "[{\"id\":\"103\",\"count\":\"1\",\"price\":\"69\"}]"), it) })
                .getJSONObject("content").getString("orderNo")
        }
        loggedIn("13800000002")
        val orders = Robolectric.buildActivity(MyOrderListActivity::class.java).setup().get()
        // Three rows: the seeded order and the two just sold.
        val list = rows(orders, MyOrderListAdapter::class.java, 3)
        val items = (list.adapter as MyOrderListAdapter).items
        // both deletes are confirmed before either answer comes back
        for (at in sold.map { no -> items.indexOfFirst { it.orderNo == no } }.sorted()) {
            row(list, at).findViewById<View>(R.id.vDel).performClick()
            // Runs the pending transaction synchronously so that the del dialog exists now.
            // dialogView is not used because it idles the looper, which could let the first
            // delete's answer arrive before the second confirm.
            orders.supportFragmentManager.executePendingTransactions()
            orders.supportFragmentManager.findFragmentByTag("del")!!.requireView().findViewById<View>(R.id.tvOk).performClick()
        }
        // Both deletes must land: 3 rows minus 2 leaves 1, and that must be the seeded order.
        waitFor { items.size == 1 }
        assertEquals("D202405050001", items.single().orderNo)
    }

    @Test
    fun withoutANetworkTheScreensOverlayRetriesWithItsLoadingShown() {
        TestServer.freshStart()
        loggedIn("13800000002")
        // With the active network set to null, the app sees no connection, so the detail's load
        // fails and shows its status overlay.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val detail = Robolectric.buildActivity(MyOrderDetailActivity::class.java,
            Intent(app, MyOrderDetailActivity::class.java).putExtra("id", "1")).setup().get()
        val status = detail.findViewById<View>(R.id.ivStatus)
        waitFor { status.isShown }
        (status.parent as View).performClick()
        assertTrue(detail.findViewById<View>(R.id.ivLoading).isShown)
    }

    @Test
    fun anEmptyCouponListShowsOneNoDataCoverHoweverOftenItLoads() {
        TestServer.freshStart()
        UserInfo.getInstance().token = TestLogin.token("13900002424")
        // Uses a phone number that is not among the accounts the other tests log in as, so its
        // coupon list comes back empty.
        val coupons = Robolectric.buildActivity(CouponActivity::class.java, CouponActivity.createIntent(app, 0)).setup().get()
        val noData = app.getString(R.string.no_data)
        waitFor { texts(coupons.window.decorView).contains(noData) }
        // The first CouponFragment is the tab that was opened, index 0.
        val tab = coupons.supportFragmentManager.fragments.filterIsInstance<CouponFragment>().first()
        Thread.sleep(350)   // not within xUtils' guard against the same request twice in 300 ms (on the real clock)
        tab.loadPage("1")   // loaded again, as a refresh does
        // Repeated idling gives the second load time to answer and render before the covers are
        // counted.
        repeat(20) { waitFor { true } }
        // However many times it loads, exactly one no-data text may be in the tab, not one more
        // per load.
        assertEquals(1, texts(tab.requireView()).count { it == noData })
    }

    @Test
    fun myCouponsListEachTabAndOpenTheBargainPageTheDetailOrTheShop() {
        TestServer.freshStart()
        loggedIn("13800000002")
        val coupons = Robolectric.buildActivity(CouponActivity::class.java, CouponActivity.createIntent(app, 0)).setup().get()
        // Searches every coupon list on screen for a coupon with this title whose row is laid out.
        // It returns that list and the position. This works whichever tab the list belongs to.
        fun tab(title: String): Pair<RecyclerView, Int> {
            var found: Pair<RecyclerView, Int>? = null
            waitFor {
                found = views(coupons.window.decorView).filterIsInstance<RecyclerView>().filter { it.adapter is CouponAdapter }
                    .map { it to (it.adapter as CouponAdapter).items.indexOfFirst { c -> c.title == title } }
                    .firstOrNull { it.second >= 0 && it.first.findViewHolderForAdapterPosition(it.second) != null }
                found != null
            }
            return found!!
        }
        val (recent, bargain) = tab("砍价券")
        // A bargain coupon shows how much has been cut rather than a face value.
        assertEquals("已砍¥6", row(recent, bargain).findViewById<TextView>(R.id.tvCouponPrice).text)
        row(recent, bargain).findViewById<View>(R.id.vBgGreen).performClick()
        // Tapping a bargain coupon opens its H5 page for the shop, not a coupon detail.
        assertTrue(started(coupons, WebActivity::class.java).getStringExtra("url")!!.endsWith("/h5/coupon?shopId=3"))
        val held = tab("满100减10").second
        // Only the position is taken from the lookup, and it is used on the same list as the
        // bargain coupon.
        row(recent, held).findViewById<View>(R.id.vBgGreen).performClick()
        assertEquals("1", started(coupons, CouponDetailActivity::class.java).getStringExtra("id"))
        row(recent, held).findViewById<View>(R.id.vEnterStore).performClick()
        assertEquals("1", started(coupons, StoreDetailActivity::class.java).getStringExtra("id"))

        // Used and expired coupons are found in their own lists, and each row shows its own status
        // text.
        val (used, usedAt) = tab("满50减5")
        assertEquals("已使用", row(used, usedAt).findViewById<TextView>(R.id.tvStatus).text)
        val (expired, expiredAt) = tab("零食券")
        assertEquals("已过期", row(expired, expiredAt).findViewById<TextView>(R.id.tvStatus).text)
        // Three different RecyclerViews prove that each status has its own list.
        assertTrue(setOf(recent, used, expired).size == 3)
    }

    @Test
    fun couponDetailRedeemsOnceAndThenShowsItUsed() {
        TestServer.freshStart()
        loggedIn("13800000002")
        val detail = Robolectric.buildActivity(CouponDetailActivity::class.java, CouponDetailActivity.newIntent(app, "5")).setup().get()
        // The detail loads asynchronously, so the test waits until the serial number is filled in.
        waitFor { detail.findViewById<TextView>(R.id.tvSerialNumber).text == "C10000005" }
        assertEquals("立即使用", detail.findViewById<TextView>(R.id.tvUse).text)
        assertEquals("¥20", detail.findViewById<TextView>(R.id.tvMoney).text)
        detail.findViewById<View>(R.id.tvUse).performClick()
        waitFor { detail.findViewById<TextView>(R.id.tvUse).text == "已使用" }
        assertEquals("使用成功", toast())
        assertEquals("使用时间：", detail.findViewById<TextView>(R.id.tvTimeTip).text)
        // Counts the toasts so far. A second tap must add none, because a used coupon sends no
        // request.
        val toasts = ShadowToast.shownToastCount()
        detail.findViewById<View>(R.id.tvUse).performClick()   // a used coupon asks nothing of the server
        waitFor { true }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun sharingGoodsSendsTheChosenWeChatRequest() {
        TestServer.freshStart()
        // Clears the log so the sendReq check below can only match this share.
        ShadowLog.clear()
        val goods = Robolectric.buildActivity(GoodsDetailActivity::class.java, GoodsDetailActivity.newIntent(app, "1")).setup().get()
        goods.findViewById<View>(R.id.vShareWhite).performClick()
        val dialog = dialogView(goods, "share")
        // Goods offer two share targets, while a shop (below) offers only the first.
        val list = rows(dialog, BottomShareAdapter::class.java, 2)
        assertEquals(listOf("分享给朋友", "分享到朋友圈"), texts(dialog).filter { it.startsWith("分享") })
        row(list, 1).performClick()
        // Picking a target dismisses the share dialog.
        waitFor { goods.supportFragmentManager.findFragmentByTag("share") == null }
        // The share request is observed only through the SDK's log lines tagged MicroMsg that
        // mention sendReq.
        assertTrue(ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg") && it.msg.contains("sendReq") })
    }

    @Test
    fun sharingAShopAndItsCouponTaskAnsweredWithTheHeldCoupon() {
        TestServer.freshStart()
        loggedIn("13800000002")
        val store = Robolectric.buildActivity(StoreDetailActivity::class.java, StoreDetailActivity.createIntent(app, "1")).setup().get()
        // When this customer already holds the shop's coupon, the share entry opens that coupon's
        // detail and shows a toast, instead of sharing.
        store.findViewById<View>(R.id.vShare).performClick()
        assertEquals("1", started(store, CouponDetailActivity::class.java).getStringExtra("id"))
        assertEquals("您已领取过该店铺的优惠券", toast())

        // Clears the log again so only the second share is checked.
        ShadowLog.clear()
        store.findViewById<View>(R.id.vShareWhite).performClick()
        val dialog = dialogView(store, "share")
        assertEquals(listOf("分享给朋友"), texts(dialog).filter { it.startsWith("分享") })
        row(rows(dialog, BottomShareAdapter::class.java, 1), 0).performClick()
        waitFor { store.supportFragmentManager.findFragmentByTag("share") == null }
        assertTrue(ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg") && it.msg.contains("sendReq") })
    }
}
