/*
 * Parses every response string into the BaseBean type that xUtils asks for, first making sure the
 * content field is an object.
 */
package com.dorraro.tuxiaoliu.net

import com.google.gson.Gson
import com.dorraro.tuxiaoliu.bean.BaseBean
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.http.app.ResponseParser
import org.xutils.http.request.UriRequest
import java.lang.reflect.Type

class JsonResponseParser : ResponseParser<String> {

    override fun parse(resultType: Type, resultClass: Class<*>, result: String): BaseBean {
        LogUtil.d(result)
        val jsonObject = JSONObject(result)
        // A missing or non-object content, such as [] or null, is replaced by {} so that Gson
        // builds an empty content instead of null.
        if (jsonObject.optJSONObject("content") == null) {
            jsonObject.put("content", JSONObject())
        }
        return Gson().fromJson<BaseBean>(jsonObject.toString(), resultType)
    }

    override fun afterRequest(request: UriRequest) {
    }

    override fun beforeRequest(request: UriRequest) {
    }
}
