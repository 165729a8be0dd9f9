/*
 * Drives the business side of the app under Robolectric: the shop dashboard tab in MainActivity,
 * the shop's info and phone screens, and the join application in JoinUsActivity. Each test logs in
 * by phone number after TestServer.freshStart. Screens are reached as a user would reach them:
 * business opens tab 3, clickText taps a visible label, and started activities are either checked
 * by class name or built with StartTest's open. Steps that wait on an answer poll with idleUntil,
 * and answers from outside the app, such as the gallery and the scanner, are fed back with
 * receiveResult by pickImage and scan. Saved values are read back through HttpHelper with
 * TestServer.call, as shopInfo does.
 */
package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTabHost
import com.dorraro.tuxiaoliu.StartTest.Companion.open
import com.dorraro.tuxiaoliu.StartTest.Companion.tabTitles
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.StartTest.Companion.views
import com.dorraro.tuxiaoliu.TestServer.call
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.activity.BusinessInfoActivity
import com.dorraro.tuxiaoliu.activity.CaptureActivity
import com.dorraro.tuxiaoliu.activity.JoinUsActivity
import com.dorraro.tuxiaoliu.activity.MainActivity
import com.dorraro.tuxiaoliu.activity.ModifyStoreTelActivity
import com.dorraro.tuxiaoliu.activity.SearchGoodsForLookActivity
import com.dorraro.tuxiaoliu.activity.StoreRenewalActivity
import com.dorraro.tuxiaoliu.activity.StoreSMSActivity
import com.dorraro.tuxiaoliu.activity.StoreSpaceActivity
import com.dorraro.tuxiaoliu.activity.StreetActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.adapter.JoinUsPhotoAdapter
import com.dorraro.tuxiaoliu.fragment.BusinessFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {

    @Test
    fun dashboardShowsNoticeSloganShopAndGridAndCachesTheShop() {
        // The login phone number picks the account; 13800000001 is the merchant shop used by most
        // tests below, with its overlay hidden.
        val main = business("13800000001")
        // business only waits for the name and the slogan, so the notice text is polled for
        // separately.
        idleUntil { texts(main.window.decorView).contains("店铺到期前请及时续费") }
        val seen = texts(main.window.decorView)
        assertTrue(seen.containsAll(listOf("店铺到期前请及时续费", "好货好价，天天开张", "小刘服装店", "ID:S0001")))
        // A merchant's grid is GRID with 我要进货 inserted after the seventh entry: take(7) ends at
        // 购买打印机, then come 我要进货, 条码查询 and 店铺分享, ten texts in all.
        assertEquals(GRID.take(7) + "我要进货" + GRID.drop(7), texts(grid(main)))
        // The overlay with id dialog stays GONE for this shop; the unpaid and expired cases are
        // checked in the overlay test below.
        assertEquals(View.GONE, main.findViewById<View>(R.id.dialog).visibility)
        assertEquals("1", UserInfo.getInstance().shopId)
        assertEquals("小刘服装店", UserInfo.getInstance().storeName)
        clickText(main.window.decorView, "店铺到期前请及时续费")
        // nextStartedActivity pops the oldest recorded intent, so each check consumes exactly the
        // activity that the preceding tap started.
        assertEquals(StoreRenewalActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        clickText(grid(main), "我要进货")
        assertEquals(StreetActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDashboardsBarcodeScanOpensTheLookupOfTheScannedCode() {
        val main = business("13800000001")
        // Tapping 条码查询 starts the scanner for a result, and scan answers that request with the
        // code.
        clickText(grid(main), "条码查询")
        scan(main, "6900000002018")
        // Drains the started intents in order until one targets SearchGoodsForLookActivity,
        // skipping anything started earlier; an empty queue yields null, which ends the sequence
        // and makes first throw.
        val look = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component!!.className == SearchGoodsForLookActivity::class.java.name }
        assertEquals("6900000002018", look.getStringExtra("text"))
    }

    @Test
    fun aSupplierGetsTheFactoryTabWithoutPurchaseOrCouponPages() {
        // 13800000004 logs in a supplier: its last tab is 工厂 and its grid is plain GRID, nine
        // texts without 我要进货.
        val main = business("13800000004")
        assertEquals("工厂", tabTitles(main).last())
        assertEquals(GRID, texts(grid(main)))
        // The merchant's store list has the coupon entry, as the admin-pages test checks, but the
        // supplier's does not.
        assertFalse(storeList(main).contains("分享优惠券管理"))
    }

    @Test
    fun anUnpaidOrExpiredShopShowsTheOverlayThatOpensRenewal() {
        // Each phone number is paired with the button text its overlay must show, and both buttons
        // lead to StoreRenewalActivity.
        for ((phone, button) in listOf("13800000003" to "立即开通", "13800000017" to "立即续费")) {
            val main = business(phone)
            val overlay = main.findViewById<View>(R.id.dialog)
            // isShown also requires every ancestor to be visible, so this proves the overlay is on
            // screen and not only set VISIBLE.
            assertTrue(overlay.isShown)
            assertEquals(button, overlay.findViewById<TextView>(R.id.tvOk).text.toString())
            overlay.findViewById<View>(R.id.tvOk).performClick()
            assertEquals(StoreRenewalActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun adminPagesOpenInTheWebScreenWithTheToken() {
        val main = business("13800000001")
        clickText(main.window.decorView, "订单管理")
        // The token of the logged-in UserInfo is appended to the page's hash route; web takes the
        // url from whichever extra starts with http.
        assertEquals("https://shop.shop.example/#/order/order/token=${UserInfo.getInstance().token}", web(main))
        clickText(main.window.decorView, "会员管理")
        // 会员管理 adds a fragment tagged bottom whose view comes on a later main-loop pass, so the
        // test waits for it before tapping inside.
        idleUntil { main.supportFragmentManager.findFragmentByTag("bottom")?.view != null }
        clickText(main.supportFragmentManager.findFragmentByTag("bottom")!!.requireView(), "会员推广")
        assertEquals("https://shop.shop.example/#/user/promote/token=${UserInfo.getInstance().token}", web(main))
        assertTrue(storeList(main).contains("分享优惠券管理"))
        // The bottom fragment now holds the list that storeList opened, and its 基本信息 row opens
        // BusinessInfoActivity.
        clickText(main.supportFragmentManager.findFragmentByTag("bottom")!!.requireView(), "基本信息")
        assertEquals(BusinessInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun answersThatComeAfterTheUserLeftMeOrTheDashboardLeaveTheirViewsAlone() {
        TestServer.freshStart()
        val main = open(TestLogin.loginAs("13800000001"), MainActivity::class.java)
        val tabs = main.findViewById<FragmentTabHost>(android.R.id.tabhost)
        tabs.currentTab = 2   // Me asks for the user's data
        shadowOf(Looper.getMainLooper()).idle()
        tabs.currentTab = 3   // the dashboard asks for its notice, slogan and shop
        shadowOf(Looper.getMainLooper()).idle()
        tabs.currentTab = 0   // and the user is back on Home before their answers
        // Fifty rounds of idling with a 20 ms sleep give the late answers about one second to
        // arrive. The test fails if any of them throws or moves the tab away from Home.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(0, tabs.currentTab)
    }

    @Test
    fun buyingAPrinterShowsTheTipAndOpensTheLink() {
        val main = business("13800000001")
        // the link comes with its own answer; a tap before it opens nothing, so the user taps again
        idleUntil { clickText(main.window.decorView, "购买打印机"); toast() == "即将打开打印机购买页" }
        // Only the end of the url's path is checked.
        assertTrue(web(main).endsWith("/h5/printer"))
    }

    @Test
    fun sharingMyShopOffersTheShopsShareItems() {
        val main = business("13800000001")
        clickText(main.window.decorView, "店铺分享")
        // The share fragment's view appears on a later main-loop pass, so the test polls for it.
        idleUntil { main.supportFragmentManager.findFragmentByTag("share")?.view != null }
        val share = main.supportFragmentManager.findFragmentByTag("share")!!.requireView()
        assertTrue(texts(share).contains("分享给朋友"))
        // Clearing the log first means the check below only sees lines written after this tap.
        ShadowLog.clear()
        clickText(share, "分享给朋友")
        // The fragment removes itself after the tap, and the log is read only once it is gone.
        idleUntil { main.supportFragmentManager.findFragmentByTag("share") == null }
        // The share request is detected through log lines tagged MicroMsg that mention sendReq,
        // not through any started activity.
        assertTrue(ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg") && it.msg.contains("sendReq") })
    }

    @Test
    fun shopPhotoIsUploadedThroughOssAndSaved() {
        val main = business("13800000001")
        main.findViewById<View>(R.id.vInfo).performClick()
        val info = open(main, BusinessInfoActivity::class.java)
        idleUntil { info.requestCount <= 0 } // its first answers, the OSS config among them, are in
        // layoutPhoto starts a picker for a result, and pickImage answers it with a temporary
        // file.
        info.findViewById<View>(R.id.layoutPhoto).performClick()
        pickImage(info)
        idleUntil(30) { toast() == "修改成功" }
        assertTrue(info.findViewById<View>(R.id.tvPhotoStatus).isShown)
        val shop = shopInfo()
        // The saved address must contain /shop-public/ and end in .png, for example a host
        // followed by /shop-public/abc.png.
        assertTrue(shop.getString("shopImage").matches(Regex(".*/shop-public/.+\\.png")))
        assertEquals("1", shop.getString("imageStatus"))
    }

    @Test
    fun shopPhoneAndDeliverySwitchAreSaved() {
        TestServer.freshStart()
        TestLogin.loginAs("13800000017")
        // BusinessInfoActivity is built directly, without going through MainActivity.
        val info = Robolectric.buildActivity(BusinessInfoActivity::class.java).setup().get()
        // tvTel is filled from the shop data, so a non-empty text means the first answer has
        // arrived.
        idleUntil { info.findViewById<TextView>(R.id.tvTel).text.isNotEmpty() }
        // The layoutFree row is hidden for this shop; for the supplier in the next test it shows.
        assertFalse(info.findViewById<View>(R.id.layoutFree).isShown)
        info.findViewById<View>(R.id.layoutTel).performClick()
        val tel = open(info, ModifyStoreTelActivity::class.java)
        // vClear empties the field, so the first vModify meets an empty number and is refused with
        // a toast that equals the field's hint.
        tel.findViewById<View>(R.id.vClear).performClick()
        tel.findViewById<View>(R.id.vModify).performClick()
        assertEquals(tel.findViewById<EditText>(R.id.etTel).hint.toString(), toast())
        tel.findViewById<EditText>(R.id.etTel).setText("0555-7777777")
        tel.findViewById<View>(R.id.vModify).performClick()
        idleUntil { tel.isFinishing }
        // The phone screen was built separately from info, so its result is handed back by hand.
        // The intent that info started for a result is answered with RESULT_OK and no data, and
        // info must then show the new number.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals("0555-7777777", info.findViewById<TextView>(R.id.tvTel).text.toString())

        val before = shopInfo().getString("deliveryHome")
        info.findViewById<View>(R.id.vSwitch).performClick()
        // deliveryHome is polled on the server until it differs from the value read before the
        // tap.
        idleUntil { shopInfo().getString("deliveryHome") != before }
        // The toast names the new state: a shop that had 1 shows 已关闭送货上门, and any other value
        // shows 已开启送货上门.
        idleUntil { toast() == (if (before == "1") "已关闭送货上门" else "已开启送货上门") }
        // The phone saved earlier must survive the delivery switch's save.
        assertEquals("0555-7777777", shopInfo().getString("shopTel"))
    }

    @Test
    fun aSupplierSwitchesItsFreightFlagAndReachesTheServiceScreens() {
        TestServer.freshStart()
        TestLogin.loginAs("13800000004")
        val info = Robolectric.buildActivity(BusinessInfoActivity::class.java).setup().get()
        // For the supplier the layoutFree row shows, and tvDeliveryHome reads 一件代发.
        idleUntil { info.findViewById<View>(R.id.layoutFree).isShown }
        assertEquals("一件代发", info.findViewById<TextView>(R.id.tvDeliveryHome).text.toString())
        val before = shopInfo().getString("fareFlag")
        // vSwitchFree starts checked exactly when the stored fareFlag is 1.
        assertEquals(before == "1", info.findViewById<CompoundButton>(R.id.vSwitchFree).isChecked)
        info.findViewById<View>(R.id.vSwitchFree).performClick()
        idleUntil { toast() == (if (before == "1") "已关闭包邮" else "已开启包邮") }
        // The flag is flipped on the server: 1 becomes 0, and anything else becomes 1.
        assertEquals(if (before == "1") "0" else "1", shopInfo().getString("fareFlag"))
        // Each service link is tapped in turn and must start its own screen; that intent is popped
        // before the next tap.
        for ((link, screen) in listOf(R.id.vStoreRenewal to StoreRenewalActivity::class.java,
                R.id.vStoreSpace to StoreSpaceActivity::class.java, R.id.vSMS to StoreSMSActivity::class.java)) {
            info.findViewById<View>(link).performClick()
            assertEquals(screen.name, shadowOf(info).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun anApplicantJoinsWithInviterCodeAndFivePhotos() {
        TestServer.freshStart()
        TestLogin.loginAs("13900000808")
        // The second newIntent argument, 2, is the sortId that the saved application is later
        // expected to carry.
        val join = Robolectric.buildActivity(JoinUsActivity::class.java,
            JoinUsActivity.newIntent(RuntimeEnvironment.getApplication(), "2", null)).setup().get()
        // requestCount at zero or below means the screen's opening requests are answered, after
        // which etPhone is expected to be prefilled.
        idleUntil { join.requestCount <= 0 }
        assertTrue(join.findViewById<TextView>(R.id.etPhone).text.isNotEmpty())
        join.findViewById<View>(R.id.vCommit).performClick()
        // Committing with an empty shop phone is refused with the field's hint as the toast.
        assertEquals(join.findViewById<EditText>(R.id.etTel).hint.toString(), toast())
        join.findViewById<EditText>(R.id.etTel).setText("0555-8888888")
        join.findViewById<EditText>(R.id.etName).setText("新开小店")
        join.findViewById<EditText>(R.id.etAddress).setText("示例路8号")
        join.findViewById<View>(R.id.tvTag).performClick()
        // clickOnItem(1) picks the second entry of the tag dialog, which must put 食品 into tvTag.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("食品", join.findViewById<TextView>(R.id.tvTag).text.toString())

        join.findViewById<View>(R.id.vScan).performClick()
        // A code whose TYPE_CODE is R_S_HOME is refused with a toast. Only the R_S_JOIN_US code
        // below copies its inviterCode, A1, into etCode.
        scan(join, "https://x.example/?TYPE_CODE=R_S_HOME&inviterCode=A1")
        assertEquals("邀请码错误，请重新扫描~", toast())
        join.findViewById<View>(R.id.vScan).performClick()
        scan(join, "https://x.example/?TYPE_CODE=R_S_JOIN_US&inviterCode=A1")
        assertEquals("A1", join.findViewById<EditText>(R.id.etCode).text.toString())

        // Fills the five photo slots one by one. Each slot is scrolled into place and laid out so
        // its holder exists, its tvUpload starts a picker that pickImage answers, and the loop
        // waits until that adapter item holds an uploaded url.
        for (i in 0 until 5) {
            val row = join.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            row.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            row.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.tvUpload).performClick()
            pickImage(join)
            idleUntil { (row.adapter as JoinUsPhotoAdapter).items[i].url.isNotEmpty() }
        }
        join.findViewById<View>(R.id.vCommit).performClick()
        idleUntil { join.findViewById<TextView>(R.id.vCommit).text == "审核中" }
        // The stored application for sort 2 is fetched from the server and read from content.info.
        val info = JSONObject(call { HttpHelper.getShopRegisterInfo("2", it) }).getJSONObject("content").getJSONObject("info")
        assertEquals("A1", info.getString("referCode"))
        assertEquals("2", info.getString("sortId"))
        // The ID card photo is stored under /shop-private/, while the cashier photo goes under
        // /shop-public/.
        assertTrue(info.getString("idcardUrl").contains("/shop-private/"))
        assertTrue(info.getString("cashierImage").contains("/shop-public/"))
    }

    @Test
    fun aRejectedApplicationShowsItsReasons() {
        TestServer.freshStart()
        // 13800000016 has a rejected application, so the screen opens filled with its earlier
        // data.
        TestLogin.loginAs("13800000016")
        val join = Robolectric.buildActivity(JoinUsActivity::class.java,
            JoinUsActivity.newIntent(RuntimeEnvironment.getApplication(), "2", null)).setup().get()
        idleUntil { join.findViewById<TextView>(R.id.etName).text.isNotEmpty() }
        // One more idle lets the photo rows and their reasons lay out after the name field is
        // filled.
        shadowOf(Looper.getMainLooper()).idle()
        val seen = texts(join.window.decorView)
        assertTrue(seen.containsAll(listOf("拒绝理由：照片不清晰", "拒绝理由：收银台照片模糊", "重新上传")))
        assertEquals("食品", join.findViewById<TextView>(R.id.tvTag).text.toString())
    }

    companion object {
        /** The grid every shop gets, in order (a merchant's has 我要进货 after the printer). */
        val GRID = listOf("商品管理", "店铺管理", "员工管理", "订单管理", "会员管理", "推广素材", "购买打印机", "条码查询", "店铺分享")

        /**
         * The grid is the recyclerView inside the first BusinessFragment; first throws if the
         * business tab was never opened.
         */
        fun grid(main: MainActivity): View =
            main.supportFragmentManager.fragments.first { it is BusinessFragment }.requireView().findViewById<View>(R.id.recyclerView)!!

        /** Taps 店铺管理 and returns the texts of the bottom list it opens. */
        fun storeList(main: MainActivity): List<String> {
            clickText(main.window.decorView, "店铺管理")
            // The tag bottom is also used by the 会员管理 list, so the wait checks for 店铺公告管理 to make
            // sure the store list is the one showing.
            idleUntil { main.supportFragmentManager.findFragmentByTag("bottom")?.view?.let { texts(it).contains("店铺公告管理") } == true }
            return texts(main.supportFragmentManager.findFragmentByTag("bottom")!!.requireView())
        }

        /** Logs [phone] in, follows to the main screen and opens the business tab until the shop shows. */
        fun business(phone: String): MainActivity {
            TestServer.freshStart()
            val main = open(TestLogin.loginAs(phone), MainActivity::class.java)
            // Tab index 3 is the business tab that a shop account gets after 首页, 关注 and 我的.
            main.findViewById<FragmentTabHost>(android.R.id.tabhost).currentTab = 3
            // tvName is looked up with safe calls because the business fragment's view may not
            // exist yet on the first polls.
            idleUntil { main.findViewById<TextView>(R.id.tvName)?.text?.isNotEmpty() == true }
            idleUntil { main.findViewById<TextView>(R.id.tvSlogan).text.isNotEmpty() }
            return main
        }

        /** Taps the view showing [text], as a finger lands on its clickable row. */
        fun clickText(root: View, text: String) {
            // Idling before the tap settles pending layout, and idling after it runs the work the
            // click posted.
            shadowOf(Looper.getMainLooper()).idle()
            // Only a shown TextView whose whole text matches counts; first throws when none does.
            var v: View? = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
            // Climbs from the label to the nearest ancestor with a click listener, such as a grid
            // cell around a plain TextView. If none is found, v ends null and the !! throws.
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            v!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The url of the web screen [from] started. */
        fun web(from: Activity): String {
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            // No extra key is assumed: every extra is turned into a string and the first one
            // starting with http is taken, so a screen started without a url throws.
            return intent.extras!!.keySet().map { intent.extras!!.get(it).toString() }.first { it.startsWith("http") }
        }

        /**
         * Reads the shop as the server now stores it, from content.shopInfo of the edit-data
         * answer.
         */
        fun shopInfo(): JSONObject = JSONObject(call { HttpHelper.getBusinessEditData(it) }).getJSONObject("content").getJSONObject("shopInfo")

        /** Plays the gallery: the picked photo's file Uri comes back to the screen that asked. */
        fun pickImage(activity: FragmentActivity) {
            val asked = shadowOf(activity).nextStartedActivityForResult
            // A new temp file with a .png name and a few fixed bytes is created on each call.
            val file = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }

        /** Plays the scanner: CaptureActivity answers with the scanned text. */
        fun scan(activity: Activity, text: String) {
            val asked = shadowOf(activity).nextStartedActivityForResult
            // nextStartedActivityForResult pops the oldest request for a result, and the class
            // check makes sure it went to the scanner.
            assertEquals(CaptureActivity::class.java.name, asked.intent.component!!.className)
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("result_string", text))
        }
    }
}
