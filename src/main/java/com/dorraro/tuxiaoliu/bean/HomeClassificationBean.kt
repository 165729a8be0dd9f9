package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * Top-level sorts shown on the home page.
 */
@HttpResponse(parser = JsonResponseParser::class)
class HomeClassificationBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var sortList: List<SortListBean> = ArrayList()

        class SortListBean {
            var id = ""
            var sortName = ""
            var logo = ""
        }
    }
}
