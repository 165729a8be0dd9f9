package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * Store page: shop info, banners, notices, coupons and the goods sorts that become its tabs.
 */
@HttpResponse(parser = JsonResponseParser::class)
class StoreDetailBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var shopInfo = ShopInfoBean()
        var bannerList: List<BannerBean> = ArrayList()
        var noticeList: List<NoticeListBean> = ArrayList()
        var couponList: List<CouponListBean> = ArrayList()
        var goodsSortList: List<GoodsSortListBean> = ArrayList()

        class ShopInfoBean {
            var shopName = ""
            var shopTel = ""
            var shopAddr = ""
            var shopLat = ""
            var shopLon = ""
            // "1" shows the coupon share button.
            var activityFlag = ""
        }

        class NoticeListBean {
            var title = ""
            var jumpUrl = ""
        }

        class CouponListBean {
            var id = ""
            var taskId = ""
            var status = ""
            var activityUrl = ""
            var money = ""
            var statusDict = ""
        }

        class GoodsSortListBean {
            var id = ""
            var sortName = ""
            var sortType = ""
        }
    }
}
