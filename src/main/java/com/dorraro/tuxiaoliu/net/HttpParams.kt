/*
 * Builds one xUtils request with shared headers and timeouts. Callers add form fields, files or a
 * body through chainable methods that each return this instance, then send it with get, post,
 * postJson or download. Every sender hands the same RequestParams to xUtils, so flags set by
 * download or postJson stay on the instance if it is sent again.
 */
package com.dorraro.tuxiaoliu.net

import com.dorraro.tuxiaoliu.model.UserInfo
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil
import org.xutils.http.RequestParams
import org.xutils.x
import java.io.File

class HttpParams(url: String, useCache: Boolean = true) {

    /**
     * Token and app version are read from UserInfo once, here, so a token changed after
     * construction is not sent by this instance; useCache only switches cookie use.
     */
    private val requestParams: RequestParams =
        RequestParams(url, null, null, null).apply {
            isUseCookie = useCache
            addHeader("token", UserInfo.getInstance().token)
            addHeader("platform", "1")
            addHeader("versionCode", UserInfo.getInstance().appVersion)
            addHeader("device", android.os.Build.MODEL)
            addHeader("system", android.os.Build.VERSION.RELEASE)
            connectTimeout = 5000
            readTimeout = 5000
            isCancelFast = true
        }

    /**
     * Every file is labelled image/png, whatever its real type.
     */
    fun addFile(file: File, key: String = "file") = apply {
        requestParams.addBodyParameter(key, file, "image/png", null)
    }

    fun addParams(key: String, value: String) = apply {
        requestParams.addBodyParameter(key, value, null, null)
    }

    fun addParams(map: Map<String, String>) = apply {
        for (entry in map) {
            requestParams.addBodyParameter(entry.key, entry.value, null, null)
        }
    }

    @Throws(JSONException::class)
    fun setContent(map: Map<String, Any?>) = apply {
        val jsonObject = JSONObject()
        for (entry in map) {
            jsonObject.put(entry.key, entry.value)
        }
        requestParams.bodyContent = jsonObject.toString()
    }

    fun setContent(content: String) = apply {
        requestParams.bodyContent = content
    }

    fun <T> get(callback: Callback.CommonCallback<T>) {
        x.http().get(requestParams, callback)
    }

    fun <T> post(callback: Callback.CommonCallback<T>) {
        LogUtil.d(requestParams.uri + requestParams.toString())
        x.http().post(requestParams, callback)
    }

    fun <T> download(path: String, callback: Callback.CommonCallback<T>) {
        requestParams.isAutoRename = true
        requestParams.saveFilePath = path
        x.http().get(requestParams, callback)
    }

    fun <T> postJson(callback: Callback.CommonCallback<T>) {
        LogUtil.d(requestParams.uri + requestParams.toString())
        requestParams.isAsJsonContent = true
        x.http().post(requestParams, callback)
    }
}
