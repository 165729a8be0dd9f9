/*
 * Robolectric tests that drive real screens to check how the network callbacks react to each kind
 * of answer. An expired token shows a login toast, empties the stored token and starts
 * LoginActivity. A dialog-type answer toasts its description and shows the empty-state view. A
 * refused connection puts the exception's name into the toast. Each test calls freshStart first,
 * then sets only the UserInfo state it needs.
 */
package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.widget.TextView
import com.dorraro.tuxiaoliu.TestServer.freshStart
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.activity.MainActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The answer codes of StringCallback and MyCallback, through screens that use them. */
@RunWith(RobolectricTestRunner::class)
class CallbackCodesTest {
    /**
     * This getter is read again on each access, so it always returns the application Robolectric
     * built for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Both logout paths share this check. Reading nextStartedActivity takes that intent off the
     * shadow's queue, so the second call sees only the second start.
     */
    private fun assertLoginOpenedAndTokenCleared() {
        assertEquals("", UserInfo.getInstance().token)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun anExpiredTokenIsClearedAndOpensLogin() {
        freshStart()
        UserInfo.getInstance().protocol = true
        UserInfo.getInstance().token = "expired"
        Robolectric.buildActivity(CouponDetailActivity::class.java, CouponDetailActivity.newIntent(app, "1")).setup()
        idleUntil { toast() == "请先登录～" }
        assertLoginOpenedAndTokenCleared()

        // The first check emptied the token, so it is set again before the second screen runs.
        UserInfo.getInstance().token = "expired"
        TestServer.hostPermissionBridge()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 2 makes its own request. Its toast ends in an ASCII tilde, while the coupon
        // screen's ends in a full-width one.
        main.findViewById<android.widget.TabHost>(android.R.id.tabhost).currentTab = 2
        idleUntil { toast() == "请先登录~" }
        assertLoginOpenedAndTokenCleared()
    }

    @Test
    fun aDialogAnswerShowsItsDescAndTheEmptyState() {
        freshStart()
        // The goods id "404" is what the test server answers with the dialog-type code.
        val goods = Robolectric.buildActivity(GoodsDetailActivity::class.java, GoodsDetailActivity.newIntent(app, "404")).setup().get()
        idleUntil { toast() == "商品已下架" }
        assertTrue(goods.findViewById<TextView>(R.id.tvStatus).isShown)
    }

    @Test
    fun aNetworkErrorGivesItsTip() {
        freshStart()
        UserInfo.getInstance().token = TestLogin.token("13800000002")
        TestServer.offline {
            Robolectric.buildActivity(CouponDetailActivity::class.java, CouponDetailActivity.newIntent(app, "1")).setup()
            // Inside offline the server cannot be reached, so the toast carries the exception
            // class name.
            idleUntil { toast()?.contains("ConnectException") == true }
        }
    }
}
