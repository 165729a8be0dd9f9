/*
 * Robolectric tests for the attention tab (followed stores and collected goods), the Me tab, About
 * us and join us. The companion also holds helpers that MeJobs2Test imports. main and loggedIn
 * start from TestServer.freshStart and set up a session through TestLogin. tab switches the
 * TabHost. waitFor idles the main looper in 50 ms steps until a condition holds. rows and row find
 * laid-out list rows, started pops the next started intent, and dialogView waits for a tagged
 * dialog fragment. Because started consumes intents one at a time, each test must call it once per
 * screen start, in the order the starts happened.
 */
package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TabHost
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.StartTest.Companion.views
import com.dorraro.tuxiaoliu.activity.AboutUsActivity
import com.dorraro.tuxiaoliu.fragment.AttentionFragment
import com.dorraro.tuxiaoliu.fragment.AttentionStoreFragment
import com.dorraro.tuxiaoliu.activity.CouponActivity
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.activity.JoinUsActivity
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.activity.MainActivity
import com.dorraro.tuxiaoliu.activity.MyInfoActivity
import com.dorraro.tuxiaoliu.activity.MyOrderListActivity
import com.dorraro.tuxiaoliu.activity.SplashActivity
import com.dorraro.tuxiaoliu.activity.StoreDetailActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.adapter.AttentionGoodsAdapter
import com.dorraro.tuxiaoliu.adapter.AttentionStoreAdapter
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Issue 7: followed stores, collected goods, the Me page and About us. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class MeJobsTest {

    @Test
    fun followedStoresListOpenTheStoreAndTheCouponByItsState() {
        // Tab 1 holds the followed stores and the collected goods.
        val main = main("13800000002")
        tab(main, 1)
        // The seeded customer follows three shops, listed in the order asserted below.
        val list = rows(main, AttentionStoreAdapter::class.java, 3)
        val shops = (list.adapter as AttentionStoreAdapter).items
        assertEquals(listOf("小刘服装店", "好味零食", "刘记服装厂"), shops.map { it.shopName })
        row(list, 0).performClick()
        // Called without a type, so the class is checked by hand against the component name.
        val store = started(main)
        assertEquals(StoreDetailActivity::class.java.name, store.component!!.className)
        assertEquals("1", store.getStringExtra("id"))
        // a held coupon opens its detail, a bargain (state 0) its H5 page
        assertEquals("未使用", row(list, 0).findViewById<TextView>(R.id.tvUse).text)
        row(list, 0).findViewById<View>(R.id.layoutCoupon).performClick()
        // The held coupon on the first shop opens coupon detail 1.
        assertEquals("1", started(main, CouponDetailActivity::class.java).getStringExtra("id"))
        assertEquals("砍价中", row(list, 2).findViewById<TextView>(R.id.tvUse).text)
        row(list, 2).findViewById<View>(R.id.layoutCoupon).performClick()
        // The third shop's bargain coupon goes to the H5 page keyed by shop id 3, the same page
        // the coupon list opens.
        assertTrue(started(main, WebActivity::class.java).getStringExtra("url")!!.endsWith("/h5/coupon?shopId=3"))

        // the pages belong to the tab, so they come back with it
        tab(main, 2)
        // Coming back to tab 1, the store page must still be a child of the attention fragment and
        // must lay out its three rows again.
        tab(main, 1)
        val attention = main.supportFragmentManager.fragments.first { it is AttentionFragment }
        assertTrue(attention.childFragmentManager.fragments.any { it is AttentionStoreFragment })
        rows(main, AttentionStoreAdapter::class.java, 3)
    }

    @Test
    fun collectedGoodsOpenTheGoodsAndUncollectRemovesIt() {
        val main = main("13800000002")
        tab(main, 1)
        // One collected goods row is seeded.
        val list = rows(main, AttentionGoodsAdapter::class.java, 1)
        assertEquals("纯棉T恤", row(list, 0).findViewById<TextView>(R.id.tvTitle).text)
        row(list, 0).performClick()
        assertEquals("1", started(main, GoodsDetailActivity::class.java).getStringExtra("id"))

        row(list, 0).findViewById<View>(R.id.vCollect).performClick()
        waitFor { toast() == "已取消收藏" }
        assertEquals("收藏", row(list, 0).findViewById<TextView>(R.id.tvCollection).text)
        // After uncollecting, the server's collect list holds no goodsId field, meaning no goods
        // are left.
        assertFalse(TestServer.call { HttpHelper.getCollectGoods(mapOf("limit" to "20", "page" to "1"), it) }.contains("\"goodsId\""))
        row(list, 0).findViewById<View>(R.id.vCollect).performClick()   // collected again, as seeded
        waitFor { toast() == "收藏成功" }
        // Collecting again turns the label back, so the row stays in place and only its state
        // flips.
        assertEquals("取消收藏", row(list, 0).findViewById<TextView>(R.id.tvCollection).text)
    }

    @Test
    fun loggedOutTheAttentionTabsAndTheMeEntriesAskForLogin() {
        // A null phone gives a logged-out main screen.
        val main = main(null)
        tab(main, 1)
        // Both text sources are merged before both login prompts are searched for.
        val texts = StartTest.texts(main.window.decorView) + views(main.window.decorView)
            .filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.contains("登录后查看关注的店铺！") && texts.contains("登录后查看收藏的商品！"))
        // Every vLogin view on screen, one for each attention page, must open the login screen.
        // Each started call consumes that start.
        views(main.window.decorView).filter { it.id == R.id.vLogin }.forEach {
            it.performClick()
            started(main, LoginActivity::class.java)
        }
        tab(main, 2)
        assertEquals("点击登录", main.findViewById<TextView>(R.id.tvLoginTip).text)
        // Each of these Me entries needs a session, so when logged out it opens login instead.
        for (guarded in listOf(R.id.layoutHead, R.id.vRecent, R.id.vOrder)) {
            main.findViewById<View>(guarded).performClick()
            started(main, LoginActivity::class.java)
        }
        // About us is reachable without logging in.
        main.findViewById<View>(R.id.vAboutUs).performClick()
        started(main, AboutUsActivity::class.java)
    }

    @Test
    fun mePageShowsTheHeaderRefreshesAndOpensItsEntries() {
        val main = main("13800000002")
        tab(main, 2)
        // Waits for the profile request to fill the header. The same answer stores serialId in
        // UserInfo.
        waitFor { main.findViewById<TextView>(R.id.tvId).text == "ID:100002" }
        assertEquals("顾客小王", main.findViewById<TextView>(R.id.tvName).text)
        assertEquals("100002", UserInfo.getInstance().serialId)

        // Renames the user on the server, then pulls to refresh. The header must pick up the new
        // name from the server, not from a cache.
        TestServer.call { HttpHelper.setUserData(mapOf("nickName" to "小王"), it) }
        main.findViewById<CustomRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor { main.findViewById<TextView>(R.id.tvName).text == "小王" }
        // Puts the seeded nickname back on the server.
        TestServer.call { HttpHelper.setUserData(mapOf("nickName" to "顾客小王"), it) }

        main.findViewById<View>(R.id.layoutHead).performClick()
        started(main, MyInfoActivity::class.java)
        // The three coupon entries open the same screen with index 0, 1 and 2, which selects its
        // starting tab.
        listOf(R.id.vRecent, R.id.vUsed, R.id.vExpired).forEachIndexed { index, id ->
            main.findViewById<View>(id).performClick()
            assertEquals(index, started(main, CouponActivity::class.java).getIntExtra("index", -1))
        }
        main.findViewById<View>(R.id.vOrder).performClick()
        started(main, MyOrderListActivity::class.java)
        main.findViewById<View>(R.id.vFeedback).performClick()
        // Feedback is a web page, checked by the end of its URL.
        assertTrue(started(main, WebActivity::class.java).getStringExtra("url")!!.endsWith("/#/feedBack"))
    }

    @Test
    fun aboutUsChecksTheVersionOpensTheAgreementsAndJoinUs() {
        TestServer.freshStart()
        loggedIn("13800000002")
        started(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)   // stores the app version
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The version shown is the one the splash stored.
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tvVersion).text)
        about.findViewById<View>(R.id.vCheckVersion).performClick()
        // Checking the version opens a dialog tagged tip. Here it reports that no update is
        // needed.
        waitFor { about.supportFragmentManager.findFragmentByTag("tip") != null }
        assertTrue(StartTest.texts(about.supportFragmentManager.findFragmentByTag("tip")!!.requireView()).contains("当前已是最新版本，无需更新！"))
        about.findViewById<View>(R.id.vUserProtocol).performClick()
        assertTrue(started(about, WebActivity::class.java).getStringExtra("url")!!.endsWith("/plugin/userAgreement.html"))
        about.findViewById<View>(R.id.vPrivacyPolicy).performClick()
        assertTrue(started(about, WebActivity::class.java).getStringExtra("url")!!.endsWith("/plugin/app-privacy.html"))
        about.findViewById<View>(R.id.vJoinUs).performClick()
        // Join us is opened with type 2.
        assertEquals("2", started(about, JoinUsActivity::class.java).getStringExtra("type"))
    }

    @Test
    fun joinUsAsksAGuestToLogInAndIsHiddenFromAShopManager() {
        TestServer.freshStart()
        val guest = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        guest.findViewById<View>(R.id.vJoinUs).performClick()
        // A guest is told to log in and is sent to the login screen.
        assertEquals("您还未登录，请先登录~", toast())
        started(guest, LoginActivity::class.java)

        // The shop account from MeJobs2Test logs in. For it the join-us entry is hidden, not
        // shown.
        loggedIn("13800000001")
        val manager = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertFalse(manager.findViewById<View>(R.id.vJoinUs).isShown)
    }

    companion object {
        /** MainActivity as a user reaches it: after logging in as [phone], or logged out. */
        fun main(phone: String?): MainActivity {
            TestServer.freshStart()
            // Logs in through TestLogin and opens the MainActivity that the login started, via
            // StartTest.open.
            if (phone != null) return StartTest.open(TestLogin.loginAs(phone), MainActivity::class.java)
            // The logged-out path sets UserInfo's protocol flag and calls
            // TestServer.hostPermissionBridge before MainActivity is built, with no login.
            UserInfo.getInstance().protocol = true
            TestServer.hostPermissionBridge()
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /** Logs [phone] in; the main screen the login opens is taken off the started list. */
        fun loggedIn(phone: String) {
            started(TestLogin.loginAs(phone), MainActivity::class.java)
        }

        fun tab(main: MainActivity, index: Int) {
            main.findViewById<TabHost>(android.R.id.tabhost).currentTab = index   // what a tap on the tab does
            // One idle pass lets the newly selected tab attach and lay out its content.
            waitFor { true }
        }

        /** Idles (letting frames and animations run) until [done] holds. */
        fun waitFor(done: () -> Boolean) = TestServer.idleUntil {
            // On Robolectric's paused looper, idleFor moves the clock forward 50 ms and runs what
            // falls due, so posted work and animations advance between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()
        }

        /** The list showing [adapter] rows, once it has laid out at least [count] of them. */
        fun rows(activity: Activity, adapter: Class<*>, count: Int) = rows(activity.window.decorView, adapter, count)

        /**
         * Searches the views again on every pass, because the list may not exist yet or may be
         * replaced. childCount counts laid-out children, so count is a minimum, not an exact size.
         */
        fun rows(root: View, adapter: Class<*>, count: Int): RecyclerView {
            var list: RecyclerView? = null
            waitFor {
                list = views(root).filterIsInstance<RecyclerView>().firstOrNull { adapter.isInstance(it.adapter) }
                list != null && list!!.childCount >= count
            }
            return list!!
        }

        /**
         * Fails with a NullPointerException if the position has not been laid out. Callers wait
         * through rows first.
         */
        fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

        /** The next screen [from] started (of [type] when given), as the system would see it. */
        fun started(from: Activity, type: Class<*>? = null): Intent {
            // Waits until a start has been queued, because clicks may start screens only after
            // posted work has run.
            waitFor { shadowOf(from).peekNextStartedActivity() != null }
            // Popping the intent means a later call sees the next start, not this one again.
            val intent = shadowOf(from).nextStartedActivity
            // When a type is given, the test fails unless the popped intent targets exactly that
            // class.
            if (type != null) assertEquals(type.name, intent.component!!.className)
            return intent
        }

        fun dialogView(activity: FragmentActivity, tag: String): View {
            // Waits until the fragment has its view, because a shown dialog gets its view only
            // after the transaction runs.
            waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
            return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        }
    }
}
