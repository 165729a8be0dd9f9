package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.call
import com.dorraro.tuxiaoliu.TestServer.lastCode
import com.dorraro.tuxiaoliu.net.HttpHelper
import org.json.JSONObject

/** A token for [phone], asked of the stand-in as the app asks (code, then login). */
object TestLogin {
    fun token(phone: String): String {
        call { HttpHelper.authCode(phone, "2", it) }
        val login = call { HttpHelper.login(mapOf("phone" to phone, "code" to lastCode(phone)), it) }
        return JSONObject(login).getJSONObject("content").getString("token")
    }
}
