package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * One order of the user, with its goods lines.
 */
@HttpResponse(parser = JsonResponseParser::class)
class MyOrderDetailBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var orderInfo = OrderInfoBean()

        class OrderInfoBean {
            var details: List<OrderGoodsBean> = ArrayList()
            var shopImage = ""
            var shopName = ""
            var shopTel = ""
            var totalMoney = ""
            var discountMoney = ""
            var realMoney = ""
            var payTypeDict = ""
            var orderNo = ""
            var orderDate = ""
        }
    }
}
