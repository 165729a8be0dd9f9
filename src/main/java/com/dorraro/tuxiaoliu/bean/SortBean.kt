package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * Second-level sorts under one top-level sort, each with its third-level children.
 */
@HttpResponse(parser = JsonResponseParser::class)
class SortBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var sortList: List<SecondSortBean> = ArrayList()
    }
}
