/*
 * Drives the renewal, shop space and SMS purchase screens under Robolectric, from the tap on pay
 * to the updated screen. Each test opens a screen through screen(), which resets the test server
 * and logs in. Then payAndMarkPaid or unconfirmed plays both the phone and WeChat: installWeChat
 * lets the SDK find a WeChat package, sentToWeChat captures the intent carrying the PayReq, and
 * payAnswer delivers the result to WXPayEntryActivity. The screens keep polling through delayed
 * main-looper posts, so clockUntil must advance the looper clock before the expected text or toast
 * appears. Every controller is collected in screens and paused after each test.
 */
package com.dorraro.tuxiaoliu

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.ShopJobsTest.Companion.clickText
import com.dorraro.tuxiaoliu.TestServer.toast
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.TestServer.call
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.activity.StoreRenewalActivity
import com.dorraro.tuxiaoliu.activity.StoreSMSActivity
import com.dorraro.tuxiaoliu.activity.StoreSpaceActivity
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.security.MessageDigest
import java.time.Duration

/** Buying store services: the order, the PayReq handed to WeChat, WeChat Pay's answer at WXPayEntryActivity, polling until the test marks it paid. */
@RunWith(RobolectricTestRunner::class)
class PayJobsTest {
    /**
     * Holds every controller built in a test, whether through screen() or directly, so leave() can
     * pause each one afterwards.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun leave() = screens.forEach { it.pause() }

    /**
     * Resets the server and logs in before building, so each call starts from fresh server data,
     * even a second call in the same test; setup() takes the activity through create, start and
     * resume.
     */
    private fun <T : AppCompatActivity> screen(type: Class<T>, intent: Intent): T {
        TestServer.freshStart()
        TestLogin.loginAs("13800000001")
        return Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()
    }

    @Test
    fun renewingTheStorePaysThroughWeChatAndShowsTheNewExpiry() {
        val renewal = screen(StoreRenewalActivity::class.java, StoreRenewalActivity.createIntentNotFinished(app()))
        // The plan rows come from the server, so the test waits until the three-month option is
        // rendered before tapping it.
        idleUntil { texts(renewal.window.decorView).contains("3个月（900元）") }
        val status = renewal.findViewById<TextView>(R.id.tvStatus)
        idleUntil { status.text.isNotEmpty() }
        // The status from before paying is kept so the wait below can tell when the screen has
        // reloaded it.
        val before = status.text.toString()
        clickText(renewal.window.decorView, "3个月（900元）")
        payAndMarkPaid(renewal)
        clockUntil { status.text.toString() != before }
        // The expected text is built from the rightLimitTime the server holds after payment, so it
        // matches whatever expiry the server computed.
        val limit = detail { HttpHelper.getStoreRenewalDetail(it) }.getString("rightLimitTime")
        assertEquals("店铺${limit}到期", status.text.toString())
    }

    @Test
    fun buyingShopSpaceForTypedMonthsPaysAndShowsTheNewExpiry() {
        val space = screen(StoreSpaceActivity::class.java, StoreSpaceActivity.createIntentNotFinished(app()))
        idleUntil { texts(space.window.decorView).contains("1个月（50元）") }
        // Scrolls so the row at position 3 gets bound, then idles 100 ms of looper time so the
        // layout settles before its text is searched.
        space.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        clickText(space.window.decorView, "个月")
        // Paying before a month count is typed must be refused with the quantity toast.
        space.findViewById<View>(R.id.vPay).performClick()
        assertEquals("请输入正确的数量", toast())
        space.findViewById<EditText>(R.id.etMonth).setText("2")
        // Typing 2 reprices the row at the monthly rate shown above: 2 × 50 = 100.
        assertTrue(texts(space.window.decorView).contains("个月（100元）"))
        val status = space.findViewById<TextView>(R.id.tvStatus)
        payAndMarkPaid(space)
        val limit = detail { HttpHelper.getStoreSpaceDetail(it) }.getString("spaceLimitTime")
        // Waits for the exact text rather than for any change, because the expiry is already read
        // from the server on the line before.
        clockUntil { status.text.toString() == "店铺空间将于${limit}到期" }
    }

    @Test
    fun smsServiceSwitchesAndBuysMessages() {
        val sms = screen(StoreSMSActivity::class.java, StoreSMSActivity.createIntentNotFinished(app()))
        val count = sms.findViewById<TextView>(R.id.tvCount)
        // Both the message count and the per-message price hint come from the server, so the test
        // waits until both have arrived.
        idleUntil { count.text.isNotEmpty() && sms.findViewById<EditText>(R.id.etCount).hint.toString() == "0.1元/条" }
        val amount = detail { HttpHelper.getStoreSMSDetail(it) }.getString("phoneMsgAmount").toInt()
        assertEquals("${amount}条", count.text.toString())

        // Taps whichever switch is not selected: if vEnable is selected the test turns messages
        // off, otherwise it turns them on, so it works from either starting state.
        val off = if (sms.findViewById<View>(R.id.vEnable).isSelected) R.id.vDisabled else R.id.vEnable
        sms.findViewById<View>(off).performClick()
        idleUntil { toast() == (if (off == R.id.vDisabled) "已关闭短信通知" else "已开启短信通知") }
        // The server must record the new state, with status 0 after turning off and 1 after
        // turning on.
        assertEquals(if (off == R.id.vDisabled) "0" else "1", detail { HttpHelper.getStoreSMSDetail(it) }.getString("phoneMsgStatus"))

        sms.findViewById<View>(R.id.vPay).performClick()
        // An empty count is refused with a toast.
        assertEquals("请输入要购买的条数", toast())
        sms.findViewById<EditText>(R.id.etCount).setText("20")
        // 20 messages at 0.1 each: 20 × 0.1 = 2.0.
        assertEquals("2.0元", sms.findViewById<TextView>(R.id.tvPrice).text.toString())
        payAndMarkPaid(sms)
        // Once the order is paid, the balance read at the start grows by exactly the 20 messages
        // bought.
        clockUntil { count.text.toString() == "${amount + 20}条" }
    }

    @Test
    fun aPaymentTheServerNeverConfirmsIsAskedAboutForFiveSecondsThenTheLoadingCloses() {
        val sms = screen(StoreSMSActivity::class.java, StoreSMSActivity.createIntentNotFinished(app()))
        idleUntil { sms.findViewById<EditText>(R.id.etCount).hint.toString() == "0.1元/条" }
        sms.findViewById<EditText>(R.id.etCount).setText("20")
        // The SMS and renewal screens both go through the unpaid path; the second screen() call
        // resets the server again, so the renewal run starts from fresh data.
        unconfirmed(sms)
        val renewal = screen(StoreRenewalActivity::class.java, StoreRenewalActivity.createIntentNotFinished(app()))
        idleUntil { texts(renewal.window.decorView).contains("3个月（900元）") }
        clickText(renewal.window.decorView, "3个月（900元）")
        unconfirmed(renewal)
    }

    /** WeChat reports the payment made, the stand-in keeps answering unpaid. */
    private fun unconfirmed(screen: AppCompatActivity) {
        installWeChat()
        screen.findViewById<View>(R.id.vPay).performClick()
        sentToWeChat()
        // WeChat reports success, yet nothing marks the order paid, so every poll finds it unpaid.
        payAnswer(0, null)
        // Right after the answer arrives, the loading dialog must still be up while the screen
        // polls.
        assertTrue(screen.supportFragmentManager.findFragmentByTag("loading")!!.isAdded)
        // Runs the looper clock until the polling gives up and removes the loading dialog; the
        // toast and the screen that is still open show that the wait ends without leaving the
        // page.
        clockUntil { screen.supportFragmentManager.findFragmentByTag("loading") == null }
        assertEquals("订单未支付", toast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun withoutWeChatTheAppSaysSoAndAPayAnswerReachesOnlyThePayingScreenAndACancelOnlyToasts() {
        val space = screen(StoreSpaceActivity::class.java, StoreSpaceActivity.createIntentNotFinished(app()))
        idleUntil { texts(space.window.decorView).contains("1个月（50元）") }
        // With no WeChat package installed yet, the tap must end in the not-installed toast
        // instead of a PayReq.
        space.findViewById<View>(R.id.vPay).performClick()
        idleUntil { toast() == "微信未安装" }
        installWeChat()
        space.findViewById<View>(R.id.vPay).performClick()
        sentToWeChat()
        // A cancel answer with code -2 shows its errStr as the toast and leaves no loading dialog
        // behind.
        payAnswer(-2, "支付已取消")
        assertEquals("支付已取消", toast())
        assertNull(space.supportFragmentManager.findFragmentByTag("loading"))
        // Pausing the paying screen takes it out of the foreground, and the toast count taken next
        // lets the test show that the new screen adds no toast.
        screens.first().pause()
        val shown = ShadowToast.shownToastCount()
        // Built directly from newIntent rather than through screen(), so the server and login are
        // kept and this screen starts no payment of its own.
        val sms = Robolectric.buildActivity(StoreSMSActivity::class.java, StoreSMSActivity.newIntent(app())).also { screens.add(it) }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowToast.shownToastCount())
        assertNull(sms.supportFragmentManager.findFragmentByTag("loading"))
    }

    companion object {
        fun app() = RuntimeEnvironment.getApplication()

        /**
         * Taps pay on a phone with WeChat: the order and the pay info come from the stand-in, the SDK hands the PayReq to
         * WeChat's pay screen, WeChat's answer arrives at WXPayEntryActivity, the screen polls and stays unpaid until the
         * test marks the screen's payment paid.
         */
        fun payAndMarkPaid(screen: AppCompatActivity) {
            installWeChat()
            // The tap gets the order and pay info from the test server, and the SDK then starts
            // WeChat.
            screen.findViewById<View>(R.id.vPay).performClick()
            val sent = sentToWeChat()
            // The SDK starts the class that the installed WeChat names in its meta-data, so the
            // intent must target PAY_ENTRY.
            assertEquals(PAY_ENTRY, sent.component!!.className)
            val req = PayReq().apply { fromBundle(sent.extras!!) }
            assertEquals(listOf("wx0000000000000000", "1900000000", "Sign=WXPay"), listOf(req.appId, req.partnerId, req.packageValue))
            // The sign must equal the uppercase MD5 of these six fields, joined as key=value pairs
            // with & in exactly this key order; changing the order or any value changes the
            // digest.
            assertEquals(md5("appid=${req.appId}&noncestr=${req.nonceStr}&package=Sign=WXPay&partnerid=${req.partnerId}" +
                    "&prepayid=${req.prepayId}&timestamp=${req.timeStamp}").uppercase(), req.sign)
            // WeChat reports success, but the order is still unpaid on the server.
            payAnswer(0, null)
            // Thirty rounds move the looper clock 3 s (30 × 100 ms) while short sleeps let real
            // time pass as well; through all of it the screen must still be waiting.
            repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
            assertFalse(screen.isFinishing)
            assertTrue(screen.supportFragmentManager.findFragmentByTag("loading")!!.isAdded)
            // Reads the screen's private outTradeNo by reflection so the server marks exactly this
            // payment paid; the caller's clockUntil then lets the next poll see it.
            val paymentNo = screen.javaClass.getDeclaredField("outTradeNo").apply { isAccessible = true }.get(screen) as String
            TestServer.markPaid(paymentNo)
        }

        private const val WX = "com.tencent.mm"
        /** The pay screen the installed WeChat names in its meta-data (the SDK starts whatever it names). */
        private const val PAY_ENTRY = "$WX.PayEntryActivity"

        /**
         * Plays the phone: WeChat is installed, signed with the certificate the SDK checks for (the SDK carries it), and
         * names its pay screen in its meta-data, which is where the SDK looks it up.
         */
        fun installWeChat() {
            // Reads the SDK's private WX_APP_SIGNATURE by reflection, so the installed package is
            // signed with the value the SDK compares against.
            val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
                .apply { isAccessible = true }.get(null) as String
            shadowOf(app().packageManager).installPackage(PackageInfo().apply {
                packageName = WX
                signatures = arrayOf(Signature(cert))
                applicationInfo = ApplicationInfo().apply {
                    packageName = WX
                    // This meta-data entry names PAY_ENTRY, which is why payAndMarkPaid expects
                    // the intent to target that class.
                    metaData = Bundle().apply { putString("$WX.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY) }
                }
            })
        }

        /** The intent the SDK started in WeChat (earlier starts, like login's, are passed over). */
        fun sentToWeChat(): Intent {
            var sent: Intent? = null
            // Each round drains the started-activity queue until nextStartedActivity returns null
            // and keeps the first intent whose package is WeChat's. Other intents are consumed and
            // dropped, and once an intent is found, sent keeps it across rounds.
            idleUntil { sent = sent ?: generateSequence { shadowOf(app()).nextStartedActivity }.firstOrNull { it.component?.packageName == WX }; sent != null }
            return sent!!
        }

        /**
         * BigInteger(1, …) reads the digest as a positive number, and %032x pads the result to 32
         * hex digits, so a digest starting with zero bytes still has full width.
         */
        fun md5(text: String): String = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

        /** Plays WeChat: its pay answer intent, built as WeChat builds it, starts the app's WXPayEntryActivity. */
        fun payAnswer(errCode: Int, errStr: String?) {
            // The response is written with PayResp.toBundle, so the extras use the SDK's own keys
            // for errCode and errStr.
            val answer = Bundle().also { PayResp().apply { this.errCode = errCode; this.errStr = errStr }.toBundle(it) }
            val intent = Intent(app(), WXPayEntryActivity::class.java).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", md5("1com.tencent.mmmMcShCsTr".substring(1, 9)).toByteArray())
            // The entry activity is only created; the idle that follows runs whatever it posted to
            // the main looper.
            Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).create()
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Idles while the main looper's clock runs on (the screens poll with delayed posts). */
        fun clockUntil(done: () -> Boolean) = idleUntil(15) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

        /**
         * Runs the request through TestServer and returns content.shopInfo; getJSONObject throws
         * if either level is missing.
         */
        fun detail(request: (org.xutils.common.Callback.CommonCallback<String>) -> Unit): JSONObject =
            JSONObject(call(request)).getJSONObject("content").getJSONObject("shopInfo")
    }
}
