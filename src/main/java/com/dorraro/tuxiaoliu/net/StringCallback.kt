/*
 * Handles raw JSON text by its code field. Success hands the content object and desc to
 * onResponse, while an expired or missing token clears the stored token and opens the login screen
 * before failure is reported. Every other outcome, including transport errors mapped the same way
 * as in MyCallback, reaches onFail with a code and a message.
 */
package com.dorraro.tuxiaoliu.net

import android.content.Intent
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.util.AppContext
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.ex.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class StringCallback : Callback.CommonCallback<String> {

    @Throws(JSONException::class)
    abstract fun onResponse(response: JSONObject, desc: String)

    abstract fun onFail(code: String, message: String)

    override fun onSuccess(responseText: String) {
        // Only the DIALOG branch leaves this unchanged; the token branch sets a login prompt and
        // the default branch uses desc.
        var result: String = responseText
        // responseText must be a JSON object, or this throws JSONException before any hook runs.
        val jsonObject = JSONObject(responseText)
        val code = jsonObject.optString("code")
        when (code) {
            HttpHelper.SUCCESS -> {
                var content = jsonObject.optJSONObject("content")
                // A success without a content object still gives onResponse an empty object, never
                // null.
                if (content == null) {
                    content = JSONObject()
                }
                val desc = jsonObject.optString("desc")
                onResponse(content, desc)
                return
            }
            HttpHelper.TOKEN_EXPIRE, HttpHelper.TOKEN_EMPTY -> {
                UserInfo.getInstance().token = ""
                AppContext.getContext()
                    .startActivity(LoginActivity.createIntent(AppContext.getContext()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                result = "请先登录～"
            }
            HttpHelper.DIALOG -> {
                // the raw response text is passed on as the message
            }
            else -> {
                result = jsonObject.optString("desc")
            }
        }
        onFail(code, result)
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        val tipMessage: String
        val code: String
        // This uses the same mapping as MyCallback: HttpException is checked first, and unknown
        // types get code -1.
        when (ex) {
            is HttpException -> {
                tipMessage = HttpHelper.TIP_REBOOT
                code = HttpHelper.REBOOT
            }
            is SocketTimeoutException -> {
                tipMessage = HttpHelper.TIP_TIMEOUT
                code = HttpHelper.TIMEOUT
            }
            is UnknownHostException -> {
                tipMessage = HttpHelper.TIP_NO_INTERNET
                code = HttpHelper.NO_INTERNET
            }
            else -> {
                tipMessage = ex.toString()
                code = "-1"
            }
        }
        onFail(code, tipMessage)
    }

    override fun onFinished() {
    }

    override fun onCancelled(cex: Callback.CancelledException) {
    }
}
