package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * One page of collected goods.
 */
@HttpResponse(parser = JsonResponseParser::class)
class AttentionGoodsBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var goodsId = ""
            var goodsUrl = ""
            var goodsName = ""
            var shopName = ""
            // "1" while collected.
            var collect = ""
        }
    }
}
