/*
 * Covers the launch path from SplashActivity to MainActivity and holds the view helpers that the
 * other test classes import. The first test accepts the agreement fragment, then checks the three
 * guest tabs and the home data. The second sets a saved token before launch, then checks the
 * fourth tab and the JumpEvent that selects it. open follows a started intent into a newly built
 * activity, and views and texts walk the view tree.
 */
package com.dorraro.tuxiaoliu

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.activity.MainActivity
import com.dorraro.tuxiaoliu.activity.SplashActivity
import com.dorraro.tuxiaoliu.event.JumpEvent
import android.widget.TabHost
import org.greenrobot.eventbus.EventBus
import com.dorraro.tuxiaoliu.model.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The start: the launcher under Robolectric against the stand-in server, as a user meets it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun firstStartShowsTheAgreementThenTheTabsWithTheHomeData() {
        TestServer.freshStart()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for the fragment tagged protocols to be added before reading its view.
        TestServer.waitFor { splash.supportFragmentManager.findFragmentByTag("protocols") != null }
        val agreement = splash.supportFragmentManager.findFragmentByTag("protocols")!!.requireView()
        assertTrue(texts(agreement).any { it.contains("《隐私政策》") })
        agreement.findViewById<View>(R.id.tvOk).performClick()
        // Accepting stores the choice in the UserInfo singleton.
        assertTrue(UserInfo.getInstance().protocol)

        val main = open(splash, MainActivity::class.java)
        assertEquals(listOf("首页", "关注", "我的"), tabTitles(main))
        idleUntil { texts(main.window.decorView).any { it.contains("新店入驻") } }
        // No toast may appear at any point during the start.
        assertEquals(0, ShadowToast.shownToastCount())
        // show draws the screen into a bitmap, which relies on the NATIVE graphics mode set on
        // this class.
        show(main, "main_activity")
    }

    @Test
    fun aLoggedInShopManagerGetsTheBusinessTabFromTheFlagsFetchedAtStart() {
        TestServer.freshStart()
        UserInfo.getInstance().protocol = true
        // A token set before the splash starts makes the launch run as that logged-in account.
        UserInfo.getInstance().token = TestLogin.token("13800000001")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Both conditions must hold: the manager flag fetched at start, and the splash having
        // started the next screen.
        TestServer.waitFor { UserInfo.getInstance().shopManager && shadowOf(splash).peekNextStartedActivity() != null }
        val main = open(splash, MainActivity::class.java)
        assertEquals(listOf("首页", "关注", "我的", "商家"), tabTitles(main))
        EventBus.getDefault().post(JumpEvent("shop"))   // what a web page's jumpShop posts
        // Posting the event selects tab index 3, the 商家 tab.
        assertEquals(3, main.findViewById<TabHost>(android.R.id.tabhost).currentTab)
    }

    companion object {
        /** Follows the activity that [from] started, as the system would. */
        fun <T : Activity> open(from: Activity, type: Class<T>): T {
            // Polls until something was started, pops it and checks its class. It then builds the
            // activity from that same intent so its extras arrive.
            idleUntil { shadowOf(from).peekNextStartedActivity() != null }
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(type.name, intent.component!!.className)
            TestServer.hostPermissionBridge()
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /** The tab indicators' titles (under Robolectric the indicators hang on the tab host itself). */
        fun tabTitles(main: Activity): List<String> = views(main.findViewById(android.R.id.tabhost))
            .filter { it.id == R.id.txt_indicator }.map { (it as TextView).text.toString() }

        /**
         * Pre-order walk that returns the view first, then each child's subtree in order, hidden
         * views included.
         */
        fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

        /** The texts a user sees in [view]. */
        fun texts(view: View): List<String> = when {
            // A hidden parent makes isShown false for every descendant, so the whole subtree is
            // skipped; blank texts are dropped.
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Prints the screen's visible texts and saves it as target/screenshots/NAME.png. */
        fun show(activity: Activity, name: String) {
            val decor = activity.window.decorView
            println("== ${activity.javaClass.simpleName}: " + texts(decor).joinToString(" | "))
            // The bitmap takes the decor's current size, so the activity must already be laid out;
            // createBitmap throws on a zero width or height.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            // The path is relative to the working directory; missing folders are created, and a
            // file with the same name is overwritten.
            val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${out.absolutePath}")
        }
    }
}
