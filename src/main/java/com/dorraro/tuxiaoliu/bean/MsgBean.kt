/*
 * Response whose body is parsed by JsonResponseParser through the xUtils HttpResponse annotation,
 * adding a content block to BaseBean's code and desc.
 */
package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

@HttpResponse(parser = JsonResponseParser::class)
class MsgBean(val content: Content) : BaseBean() {
    /**
     * Every Msg field, including createDate and status, is a non-null string.
     */
    class Msg(val userId: String, val jumpId: String, val jumpUrl: String,
              val title: String, val status: String, val createDate: String, val content: String)

    /**
     * Content pairs int offset and limit values with the list of Msg items.
     */
    class Content(val offset: Int, val limit: Int, val list: List<Msg>)
}
