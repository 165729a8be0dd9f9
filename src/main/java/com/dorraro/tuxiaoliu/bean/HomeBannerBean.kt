package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * Home banner pages.
 */
@HttpResponse(parser = JsonResponseParser::class)
class HomeBannerBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var list: List<BannerBean> = ArrayList()
    }
}
