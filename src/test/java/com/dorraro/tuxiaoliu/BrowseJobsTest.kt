/*
 * Drives the home and browsing screens under Robolectric: QR scanning from the album, the home
 * page's pull to refresh, the update offer, link codes, categories, the location-based shop
 * street, web pages with their JS bridge, messages and daily sign-in. Gestures are replayed with
 * pull and click. Network failures are produced by running steps inside TestServer.offline.
 * ShadowLocationClient catches the location SDK's listener, so locate can hand the app a position
 * fix. Results that Robolectric does not pass between activities are delivered with receiveResult.
 */
package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.annotation.GraphicsMode
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.dorraro.tuxiaoliu.StartTest.Companion.open
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.StartTest.Companion.views
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.TestServer.waitFor
import com.dorraro.tuxiaoliu.activity.*
import com.dorraro.tuxiaoliu.adapter.StreetAdapter
import com.dorraro.tuxiaoliu.fragment.HomeFragment
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.util.JumpProtocolsHelper
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File
import java.time.Duration
import java.time.LocalDate

/** Home and browsing jobs (issue 6), driven through the app's own screens against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    /**
     * Native graphics keep real pixel data, which the QR decoder needs in order to read the picked
     * bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aQrCodePickedFromTheAlbumIsDecodedAndItsTextShown() {
        TestServer.freshStart()
        val main = main()
        home(main).findViewById<View>(R.id.vScan).performClick()
        // Main's scan request is kept so the capture result can be returned to it at the end.
        val scan = shadowOf(main).peekNextStartedActivityForResult().intent
        val capture = open(main, CaptureActivity::class.java)
        capture.findViewById<View>(R.id.vAlbum).performClick()
        val album = shadowOf(capture).nextStartedActivityForResult
        assertEquals(188, album.requestCode)

        // the user picks a photo of a QR code
        val matrix = QRCodeWriter().encode("S0001", BarcodeFormat.QR_CODE, 240, 240)
        // The QR matrix of "S0001" is drawn pixel by pixel into a 240×240 bitmap, black wherever a
        // module is set.
        val image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) image.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val file = File(capture.cacheDir, "qr.png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // putIntentResult builds the result intent that PictureSelector's picker returns, holding
        // the PNG's path.
        shadowOf(capture).receiveResult(album.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = file.path })))
        // Capture finishes with the decoded text as result_string.
        assertTrue(capture.isFinishing)
        assertEquals("S0001", shadowOf(capture).resultIntent.getStringExtra("result_string"))

        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).resultIntent)
        // Main shows the plain scanned text in a toast.
        assertEquals("S0001", toast())
    }


    @Test
    fun aPullLoadsHomesBannerNoticesAndCategoriesAndTheBannersLinkAsksForLogin() {
        TestServer.freshStart()
        lateinit var main: MainActivity
        TestServer.offline { // opened without a connection: home's three parts and the version check fail
            main = main()
            // Toasts are read through their msg_text view and counted, one per failed request.
            idleUntil { shadowOf(main.application).shownToasts.count { it.view?.findViewById<TextView>(R.id.msg_text)?.text?.contains("ConnectException") == true } == 4 }
        }
        val home = home(main)
        // Nothing from the categories request has been shown yet.
        assertFalse(texts(home).contains("服装"))

        // the connection is back: the user pulls the page down
        val refresh = home.findViewById<CustomRefreshLayout>(R.id.refreshLayout)
        pull(refresh)
        val banner = home.findViewById<Banner<*, *>>(R.id.banner)
        val flipper = home.findViewById<ViewFlipper>(R.id.viewFlipper)
        // Two categories, two notices in the flipper and two banner pages must all arrive.
        waitFor { texts(home).containsAll(listOf("服装", "食品")) && flipper.childCount == 2 && banner.realCount == 2 }
        // The pull counts as done only once the layout is back in its idle state.
        waitFor { refresh.state == RefreshState.None }


        // the first banner's link needs a login
        val page = (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(banner.currentItem)!!
        page.itemView.findViewById<View>(R.id.image).performClick()
        // With no user logged in, the banner's link opens login and shows a toast.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewerVersionDownloadsAndOpensTheInstallerAndAboutUsSaysWhenUpToDate() {
        TestServer.freshStart()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val main = main()
        idleUntil { main.supportFragmentManager.findFragmentByTag("update") != null }
        val update = main.supportFragmentManager.findFragmentByTag("update")!!.requireView()
        // The update dialog shows the new version's notes.
        assertTrue(texts(update).contains("首个版本"))
        update.findViewById<View>(R.id.vOk).performClick()
        // Accepting downloads the package, and then an ACTION_VIEW intent is started for it.
        idleUntil { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(main).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a content URI from the app's FileProvider, not a file URI.
        assertEquals("com.dorraro.tuxiaoliu.fileprovider", install.data!!.authority)
        assertTrue(File(main.filesDir, "tuxiaoliu.apk").length() > 0)

        // With the stored version code at 1, About's check offers no update and shows a tip
        // instead.
        UserInfo.getInstance().appVersionCode = 1
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.vCheckVersion).performClick()
        idleUntil { about.supportFragmentManager.findFragmentByTag("tip") != null }
        assertNull(about.supportFragmentManager.findFragmentByTag("update"))
    }

    @Test
    fun theUpdateIsOfferedOnceADay() {
        TestServer.freshStart()
        UserInfo.getInstance().tipUpdate = LocalDate.now().minusDays(1).toString() // offered yesterday
        val today = main()
        idleUntil { today.supportFragmentManager.findFragmentByTag("update") != null }
        // Showing the offer records today's date.
        assertEquals(LocalDate.now().toString(), UserInfo.getInstance().tipUpdate)

        // a second start the same day asks again but offers nothing
        val again = main()
        waitFor { texts(home(again)).contains("服装") }
        TestServer.call { HttpHelper.getLatestVersion("0", it) } // asked after the start's own: that answer is in too
        // With today already recorded, the second start shows no update dialog.
        assertNull(again.supportFragmentManager.findFragmentByTag("update"))
    }

    @Test
    fun linkCodesCheckLoginAndShopLevelAndOpenTheirScreenWithItsExtras() {
        TestServer.freshStart()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This local open asserts that handleProtocol accepts the url, then takes the screen it
        // started, or null if none.
        fun open(url: String): Intent? {
            assertTrue(url, JumpProtocolsHelper.handleProtocol(page, url))
            return shadowOf(page).nextStartedActivity
        }
        // With nobody logged in, a shop link opens login.
        assertEquals(LoginActivity::class.java.name, open("TYPE_CODE=R_S_SHOP_HOME&shopId=1")!!.component!!.className)

        TestLogin.loginAs("13800000002")
        // Drops the screens the login started, so the next intent read belongs to the link.
        drain()
        open("TYPE_CODE=R_S_SHOP_HOME&shopId=1")!!.let {
            assertEquals(StoreDetailActivity::class.java.name, it.component!!.className)
            // shopId is passed on as the id extra.
            assertEquals("1", it.getStringExtra("id"))
        }
        assertEquals("2", open("app://x?TYPE_CODE=R_S_GOODS_HOME&goodsId=2")!!.getStringExtra("id"))
        assertEquals(CouponDetailActivity::class.java.name, open("TYPE_CODE=P_COUPON_DETAILS&couponId=1")!!.component!!.className)
        assertNull(open("TYPE_CODE=R_S_INFORMATION")) // a shop page, and this user has no shop
        // A web address is passed on unchanged as the url extra.
        assertEquals("https://h5.shop.example/x", open("https://h5.shop.example/x")!!.getStringExtra("url"))
        // handleProtocol declines a join link with shopType 2 and also text that is not a link.
        assertFalse(JumpProtocolsHelper.handleProtocol(page, "TYPE_CODE=R_S_JOIN_US&shopType=2"))
        assertFalse(JumpProtocolsHelper.handleProtocol(page, "S0001"))

        TestLogin.loginAs("13800000001")
        drain()
        // This shop manager's account reaches the shop information screen.
        assertEquals(BusinessInfoActivity::class.java.name, open("TYPE_CODE=R_S_INFORMATION")!!.component!!.className)
        // The order management page gets the current token at the end of its URL.
        assertTrue(open("TYPE_CODE=R_S_ORDER_MANAGE")!!.getStringExtra("url")!!.endsWith("token=" + UserInfo.getInstance().token))
    }

    @Test
    fun aCategoryShowsItsSubCategoriesAndOpensTheShopStreet() {
        TestServer.freshStart()
        val main = main()
        waitFor { texts(home(main)).contains("服装") }
        // click taps the nearest clickable ancestor of the text, as a finger would.
        click(home(main), "服装")
        val sort = open(main, ClassificationActivity::class.java)
        waitFor { texts(sort.window.decorView).containsAll(listOf("T恤", "衬衫")) } // the first of 男装, 女装
        assertEquals(2, sort.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        click(sort.window.decorView, "T恤")
        val street = shadowOf(sort).nextStartedActivity
        assertEquals(StreetActivity::class.java.name, street.component!!.className)
        // The id of T恤, 111, is passed as sortId.
        assertEquals("111", street.getStringExtra("sortId"))

        // a category with no sub-categories yet shows an empty page
        val empty = Robolectric.buildActivity(ClassificationActivity::class.java, Intent(main, ClassificationActivity::class.java)
            .putExtra("id", "3")).setup().get()
        // Category 3 has no sub-categories, so the list is empty once its requests end.
        waitFor { empty.requestCount <= 0 }
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [ShadowLocationClient::class])
    fun theStreetLocatesThenListsTheCategorysStoresTwoPerRowAndOpensTheDoorPhoto() {
        // street grants location permission and does its own freshStart.
        val street = street("111")
        // The fix is handed over only after the screen has registered its listener inside
        // street().
        locate(31.66, 118.5, "花山区")
        val list = street.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as StreetAdapter
        idleUntil { adapter.itemCount > 0 }
        // The fix's longitude is stored as text.
        assertEquals("118.5", UserInfo.getInstance().longitude)
        // Each row holds two stores, so a single store makes one row with an empty right side.
        assertEquals(listOf("小刘服装店", null), adapter.items.flatMap { listOf(it.left?.shopName, it.right?.shopName) })
        // loadMore is false because no further page is offered.
        assertFalse(adapter.loadMore)

        // Measure and layout create the row views, so the left image can be found and tapped.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewById<View>(R.id.ivLeft).performClick()
        val door = shadowOf(street).nextStartedActivity
        assertEquals(DoorPhotosActivity::class.java.name, door.component!!.className)
        assertEquals("1", door.getStringExtra("shopId"))
    }

    @Test
    @Config(shadows = [ShadowLocationClient::class])
    fun theSuppliersStreetAddsTheNextPageAtItsEndAndAPullLocatesAgainAndReloads() {
        val street = street(null)
        locate(31.6, 118.4, "经开区")
        val list = street.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as StreetAdapter
        fun names() = adapter.items.flatMap { listOf(it.left?.shopName, it.right?.shopName) }
        // The fifteen supplier names, nearest first.
        val nearest = listOf("刘记服装厂") + (1..14).map { "供货商$it" }
        // Seven rows hold the first page of fourteen stores, two per row.
        waitFor { adapter.itemCount == 7 }
        assertEquals(nearest.take(14), names())

        // scrolled to its end without a connection the next page fails; scrolled there again, it is added
        TestServer.offline {
            // Scrolling to row 6, the last, asks for the next page, which fails offline. loadMore
            // stays true, so the page can be asked for again.
            list.scrollToPosition(6)
            waitFor { street.requestCount == 0 && adapter.loadMore }
        }
        // Scrolling away and back to the end in 100 px steps, each inside waitFor so pending work
        // runs, asks for the page again.
        while (list.canScrollVertically(-1)) waitFor { list.scrollBy(0, -100); true }
        while (list.canScrollVertically(1)) waitFor { list.scrollBy(0, 100); true }
        // The fifteenth store fills row 8 alone, hence the trailing null.
        waitFor { adapter.itemCount == 8 }
        assertEquals(nearest + null, names())
        assertFalse(adapter.loadMore)

        // back at the top, a pull locates again and page 1 replaces the list
        list.scrollToPosition(0)
        // A pull starts only from the top of the list.
        waitFor { !list.canScrollVertically(-1) }
        // A new listener registered after the pull shows that a fresh location request was made.
        val located = ShadowLocationClient.listener
        pull(street.findViewById(R.id.refreshLayout))
        idleUntil { ShadowLocationClient.listener !== located }
        locate(31.8, 118.4, "经开区")
        // From the new fix the order is reversed, and 供货商14 now comes first.
        waitFor { names().first() == "供货商14" }
        assertEquals(nearest.reversed().take(14), names())
    }

    @Test
    fun webPagesOfTheAppsHostGetTheTokenAndTheJsBridgeAnswers() {
        TestServer.freshStart()
        val main = open(TestLogin.loginAs("13800000002"), MainActivity::class.java)
        home(main).findViewById<View>(R.id.vCalendar).performClick()
        val web = open(main, WebActivity::class.java)
        assertEquals("https://h5.shop.example/plugin/calendar/index.html", web.intent.getStringExtra("url"))
        val view = web.findViewById<WebView>(R.id.webView)
        // Pages on the app's host are loaded with the token and appType=android appended.
        assertEquals("https://h5.shop.example/plugin/calendar/index.html?token=${UserInfo.getInstance().token}&appType=android",
            shadowOf(view).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        // Clears the started screens, so the bridge's start is the next one read.
        drain()
        (shadowOf(view).getJavascriptInterface("android") as JsFunction).jumpLogin()
        // jumpLogin on the "android" JS interface starts login.
        idleUntil { shadowOf(web).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)

        // links: the app's pages stay here with the bridge, another site opens in the browser
        val client = shadowOf(view).webViewClient
        // false keeps the app's page in the WebView, so the bridge stays with it.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://h5.shop.example/plugin/sign.html"))
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/page"))
        // The other site goes to an ACTION_VIEW intent carrying its URL.
        assertEquals(Intent.ACTION_VIEW to "https://elsewhere.example/page", shadowOf(web).nextStartedActivity.let { it.action to it.dataString })

        // a file input takes every picture picked in the gallery
        var given: Array<Uri>? = null
        Thread.sleep(850) // the picker ignores an open within 800 ms of the last one (on the real clock)
        // The chooser's callback records the Uris the page would receive.
        shadowOf(view).webChromeClient!!.onShowFileChooser(view, { given = it }, ImageChooser)
        val gallery = shadowOf(web).nextStartedActivityForResult
        val files = listOf("a.png", "b.png").map { File(web.cacheDir, it).apply { writeText(it) } }
        shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(ArrayList(files.map { f -> LocalMedia().apply { path = f.path } })))
        // Every picked file reaches the page, in pick order.
        assertEquals(files.map { Uri.fromFile(it) }, given?.toList())

        // For a page off the app's host, http is loaded as https and no token is appended.
        val other = Robolectric.buildActivity(WebActivity::class.java, WebActivity.newIntent(main, "", "http://example.org/a")).setup().get()
        assertEquals("https://example.org/a", shadowOf(other.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** What a page's file input that takes several images asks for. */
    object ImageChooser : WebChromeClient.FileChooserParams() {
        /**
         * Several images may be chosen, and none are captured.
         */
        override fun getMode() = MODE_OPEN_MULTIPLE
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    @Test
    fun aMessagesLinkOpensItsScreen() {
        TestServer.freshStart()
        val main = open(TestLogin.loginAs("13800000002"), MainActivity::class.java)
        home(main).findViewById<View>(R.id.vMsg).performClick()
        val msg = open(main, MsgActivity::class.java)
        idleUntil { texts(msg.window.decorView).containsAll(listOf("系统通知", "您有一张优惠券")) }
        click(msg.window.decorView, "您有一张优惠券")
        val coupon = shadowOf(msg).nextStartedActivity
        assertEquals(CouponDetailActivity::class.java.name, coupon.component!!.className)
        // The message's link gives the coupon id 1.
        assertEquals("1", coupon.getStringExtra("id"))
    }

    @Test
    fun dailySignInShowsTheMonthSignsOnceAndReloads() {
        TestServer.freshStart()
        val main = open(TestLogin.loginAs("13966600601"), MainActivity::class.java)
        home(main).findViewById<View>(R.id.vSign).performClick()
        val sign = open(main, SignActivity::class.java)
        val days = sign.findViewById<TextView>(R.id.tvSignDays)
        // A fresh account has signed in on 0 days.
        idleUntil { days.text == "0" }
        // The month grid has at least 28 cells, the length of the shortest month.
        assertTrue(sign.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount >= 28)
        sign.findViewById<View>(R.id.vSign).performClick()
        idleUntil { days.text == "1" }
        // After signing in, the button is dimmed to 0.4.
        assertEquals(0.4f, sign.findViewById<View>(R.id.vSign).alpha)
        sign.findViewById<View>(R.id.vSign).performClick()
        // A second tap on the same day only shows a toast, and the count stays 1.
        idleUntil { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }
        assertEquals("1", days.text)
    }

    /** Records the listener the app registers, then lets the SDK's own method run. */
    @Implements(AMapLocationClient::class)
    class ShadowLocationClient {
        /**
         * The client object whose method is shadowed.
         */
        @RealObject lateinit var real: AMapLocationClient

        @Implementation
        fun setLocationListener(listener: AMapLocationListener) {
            // The listener is kept statically so locate can reach it from outside the app.
            ShadowLocationClient.listener = listener
            // The Direct reflector calls the SDK's own setLocationListener, so the client keeps
            // working.
            reflector(Client::class.java, real).setLocationListener(listener)
        }

        @ForType(AMapLocationClient::class)
        interface Client {
            @Direct fun setLocationListener(listener: AMapLocationListener)
        }

        companion object {
            /**
             * One listener is shared across tests. Each registration replaces it, and it is never
             * cleared.
             */
            var listener: AMapLocationListener? = null
        }
    }

    companion object {
        /** The launcher's next screen after the agreement: the tabs, Home first. */
        fun main(): MainActivity {
            UserInfo.getInstance().protocol = true
            TestServer.hostPermissionBridge()
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /**
         * Throws if Main holds no HomeFragment.
         */
        fun home(main: FragmentActivity): View =
            main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()


        /** Opens the street of [sortId] (null: the suppliers'), the user having allowed location, as its callers do. */
        fun street(sortId: String?): StreetActivity {
            // Each street test starts here, so the server is reset here instead of in the test.
            TestServer.freshStart()
            UserInfo.getInstance().protocol = true
            val app = RuntimeEnvironment.getApplication()
            // Location permission is granted before the screen is built, so the screen can start
            // locating at once.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            return Robolectric.buildActivity(StreetActivity::class.java, StreetActivity.createIntent(app, sortId)).setup().get()
        }

        /** The device's fix, handed to the listener the app registered, as the SDK would. */
        fun locate(lat: Double, lon: Double, address: String) = ShadowLocationClient.listener!!.onLocationChanged(
            AMapLocation("gps").apply { latitude = lat; longitude = lon; city = "马鞍山市"; this.address = address })

        /** Pulls [layout] down from its top as a finger does, holds it a moment and lets go. */
        fun pull(layout: View) {
            // All events share this down time, and each is stamped with the clock as it advances.
            val start = SystemClock.uptimeMillis()
            fun touch(action: Int, y: Int) {
                // 16 ms of main-looper time pass before each event.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                layout.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, layout.width / 2f, y.toFloat(), 0))
            }
            touch(MotionEvent.ACTION_DOWN, 20)
            // After the down at y=20 come 20 moves from 50 to 620 in 30 px steps. Then 5 more
            // moves at 620 hold the pull before the up.
            for (y in 50..620 step 30) touch(MotionEvent.ACTION_MOVE, y)
            repeat(5) { touch(MotionEvent.ACTION_MOVE, 620) }
            touch(MotionEvent.ACTION_UP, 620)
        }

        /** Forgets the screens started so far. */
        fun drain() {
            // Each nextStartedActivity call removes one intent, and the loop ends when none is
            // left.
            while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        }

        /** Taps the visible [text] as a user does (the nearest view that takes clicks). */
        fun click(root: View, text: String) {
            // Takes the first shown TextView whose text matches exactly.
            var view = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
            // Climbs to the nearest ancestor with a click listener. Reaching a parent that is not
            // a View fails with a cast error.
            while (!view.hasOnClickListeners()) view = view.parent as View
            view.performClick()
        }
    }
}
