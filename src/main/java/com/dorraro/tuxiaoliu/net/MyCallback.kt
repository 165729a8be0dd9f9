/*
 * Routes xUtils results by the BaseBean code they carry. Success reaches onResponse, and an
 * expired or missing token clears the stored token and opens the login screen. Every other code
 * and every transport error reaches onFail with a code and a message, and onFinished and
 * onCancelled do nothing.
 */
package com.dorraro.tuxiaoliu.net

import android.content.Intent
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.bean.BaseBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.util.AppContext
import org.xutils.common.Callback
import org.xutils.ex.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class MyCallback<T> : Callback.CommonCallback<T> {

    abstract fun onResponse(response: T)

    abstract fun onFail(code: String, message: String)

    override fun onSuccess(result: T) {
        // T must be a BaseBean, as JsonResponseParser returns; any other result type throws
        // ClassCastException here.
        val bean = result as BaseBean
        when (bean.code) {
            HttpHelper.SUCCESS -> {
                onResponse(result)
                return
            }
            HttpHelper.TOKEN_EXPIRE, HttpHelper.TOKEN_EMPTY -> {
                UserInfo.getInstance().token = ""
                // The application context is not an Activity, so the new-task flag is needed to
                // start the login screen.
                AppContext.getContext()
                    .startActivity(LoginActivity.createIntent(AppContext.getContext()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                onFail(bean.code, "请先登录~")
                return
            }
        }
        onFail(bean.code, bean.desc)
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        val tipMessage: String
        val code: String
        // Each known exception type maps to an HttpHelper code and tip; anything else gets code -1
        // and the exception text.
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
