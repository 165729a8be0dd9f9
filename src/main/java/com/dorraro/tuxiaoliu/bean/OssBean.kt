package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * OSS upload credentials; info holds the STS keys and where objects go.
 */
@HttpResponse(parser = JsonResponseParser::class)
class OssBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var info = InfoBean()
        var objName = ""
        var bucket = ""
        var host = ""

        class InfoBean {
            var accessKeyId = ""
            var accessKeySecret = ""
            var securityToken = ""
            var endpoint = ""
            var bucket = ""
            var host = ""
        }
    }
}
