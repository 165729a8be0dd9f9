package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * Specs of one goods with their stock and price, edited in place as text.
 */
@HttpResponse(parser = JsonResponseParser::class)
class GoodsStockBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var id = ""
            var size = ""
            var stock = ""
            var price = ""
            var goodsNo = ""
            var code = ""
        }
    }
}
