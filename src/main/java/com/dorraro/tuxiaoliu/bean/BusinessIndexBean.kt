package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * The manager's own shop, shown on the business tab.
 */
@HttpResponse(parser = JsonResponseParser::class)
class BusinessIndexBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var shopInfo = ShopInfoBean()

        class ShopInfoBean {
            var shopName = ""
            var shopLogo = ""
            var sortId = ""
            var shopId = ""
            var shopImage = ""
            var shopCode = ""
            var status = ""
            var shopUserType = ""
        }
    }
}
