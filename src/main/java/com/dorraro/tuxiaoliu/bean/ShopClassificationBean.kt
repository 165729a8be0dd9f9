package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * The shop's own goods sorts.
 */
@HttpResponse(parser = JsonResponseParser::class)
class ShopClassificationBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var sortList: List<SortListBean> = ArrayList()
    }
}
