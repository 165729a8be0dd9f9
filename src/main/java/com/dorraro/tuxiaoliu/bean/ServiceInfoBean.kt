package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * A paid shop service; price is the unit price as a decimal string.
 */
@HttpResponse(parser = JsonResponseParser::class)
class ServiceInfoBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var info = InfoBean()

        class InfoBean {
            var price = ""
        }
    }
}
