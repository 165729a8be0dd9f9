package com.dorraro.tuxiaoliu

import android.view.View
import android.widget.EditText
import com.dorraro.tuxiaoliu.TestServer.call
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.TestServer.lastCode
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import org.json.JSONObject
import org.robolectric.Robolectric

object TestLogin {
    /** A token for [phone], asked of the stand-in as the app asks (code, then login). */
    fun token(phone: String): String {
        call { HttpHelper.authCode(phone, "2", it) }
        val login = call { HttpHelper.login(mapOf("phone" to phone, "code" to lastCode(phone)!!), it) }
        return JSONObject(login).getJSONObject("content").getString("token")
    }

    /**
     * Logs [phone] in through LoginActivity as a user does (after accepting the agreement):
     * type the phone, ask for the code, type the SMS code, tap log in. Returns the login screen.
     */
    fun loginAs(phone: String): LoginActivity {
        // Set before the screen is built, so it starts with the agreement accepted.
        UserInfo.getInstance().protocol = true
        return loginOn(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), phone)
    }

    /** The same steps on a login screen that is already open (e.g. one the app started). */
    fun loginOn(login: LoginActivity, phone: String): LoginActivity {
        login.findViewById<EditText>(R.id.etPhone).setText(phone)
        val getCode = login.findViewById<View>(R.id.vGetCode)
        getCode.performClick()
        // lastCode is read only after the code button has become unclickable; before that it may
        // still be null.
        idleUntil { !getCode.isClickable }
        login.findViewById<EditText>(R.id.etCode).setText(lastCode(phone))
        login.findViewById<View>(R.id.vLogin).performClick()
        // The screen finishes once the login is stored and MainActivity is started.
        idleUntil { login.isFinishing }
        return login
    }
}
