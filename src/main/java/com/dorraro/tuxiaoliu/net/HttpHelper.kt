/*
 * Builds and sends one server request per public method. Each method creates a fresh HttpParams
 * for a fixed path under BASE_URL, or for a caller-given URL, adds the caller's parameters, file
 * or body, and ends with get, post or download, handing over the callback. Nothing is kept between
 * calls except the constants and BASE_URL, which are fixed when the object is first initialized.
 * At call time the only outside input is the token from UserInfo, which some methods add as a
 * "token" parameter. The string codes and tip texts at the top are kept here for callers to
 * compare against and show.
 */
package com.dorraro.tuxiaoliu.net

import com.dorraro.tuxiaoliu.model.UserInfo
import java.io.File
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.xutils.common.Callback

object HttpHelper {

    // Server response codes
    const val SUCCESS = "100000"
    /**
     * The codes are Strings, so callers must compare them as text. A number such as 100001 will
     * not match TOKEN_EXPIRE by equals.
     */
    const val TOKEN_EXPIRE = "100001"
    const val TOKEN_EMPTY = "100002"
    const val DIALOG = "99997"
    const val ERROR99998 = "99998"
    const val ERROR99999 = "99999"
    const val NO_INTERNET = "222222"
    const val REBOOT = "333333"
    const val TIMEOUT = "111111"
    /**
     * The TIP_ values are plain vals, not const, so Java reaches them through getters on INSTANCE.
     * All three hold the same text, so a shown message cannot tell the reboot, no-internet and
     * timeout cases apart.
     */
    val TIP_REBOOT = "网络不见了，请检查网络~"
    val TIP_NO_INTERNET = "网络不见了，请检查网络~"
    val TIP_TIMEOUT = "网络不见了，请检查网络~"
    val HOST = "shop.example"
    // The system property "shop.api" points the app at another server (a local stand-in).
    private val BASE_URL = System.getProperty("shop.api", "https://api."+ HOST +"/pretty-api")

    /**
     * Sends the caller's map unchanged and adds no token, so the map alone makes up the form.
     */
    @JvmStatic
    fun <T> login(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        // Paths start with "/" and are appended directly, so a shop.api value ending in "/" would
        // produce a double slash in every URL.
        http("$BASE_URL/api/user/registerOrLogin").addParams(map).post(callback)
    }

    /**
     * Same shape as login, with the same map passthrough and no token, but a different path.
     */
    @JvmStatic
    fun <T> register(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/register").addParams(map).post(callback)
    }

    /**
     * The one argument is sent as "type", and get is used rather than post.
     */
    @JvmStatic
    fun <T> searchTag(type: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/select/hot")
                .addParams("type", type)
                .get(callback)
    }

    /**
     * The path is under /api/store, yet no token is added here, so any token has to come in the
     * caller's map.
     */
    @JvmStatic
    fun <T> storeIndex(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/store/index").addParams(map).get(callback)
    }

    /**
     * The id argument is sent under the key "goodsId".
     */
    @JvmStatic
    fun <T> goodsDetail(id: String,callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/goods/goodsInfo")
                .addParams("goodsId", id)
                .post(callback)
    }

    /**
     * The shop id is posted as "shopId" with no token.
     */
    @JvmStatic
    fun <T> shopIndex(shopId: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/shop/shopIndex")
                .addParams("shopId", shopId)
                .post(callback)
    }

    /**
     * Sends no parameters at all. The endpoint differs from userData only by the "/center"
     * segment.
     */
    @JvmStatic
    fun <T> meIndex(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/center/getUserData")
                .get(callback)
    }

    /**
     * Also sends no parameters. Compare meIndex, whose path has an extra "/center".
     */
    @JvmStatic
    fun <T> userData(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/getUserData")
                .get(callback)
    }

    /**
     * The paging or filter keys come entirely from the map. Nothing here fills in defaults.
     */
    @JvmStatic
    fun <T> myOrderList(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/order/myOrderList")
                .addParams(map)
                .post(callback)
    }

    /**
     * The bundle id is sent as a query-style parameter through get.
     */
    @JvmStatic
    fun <T> getLatestVersion(bundleId: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/app/version/info/latest")
                .addParams("bundleId", bundleId)
                .get(callback)
    }

    /**
     * Fetches with no parameters.
     */
    @JvmStatic
    fun <T> protocol(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/public/agreement").get(callback)
    }

    /**
     * Fetches with no parameters. The path sits under /api/sys/public like protocol.
     */
    @JvmStatic
    fun <T> homeBanner(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/public/getHomeTopBanner").get(callback)
    }

    /**
     * Fetches with no parameters, as homeBanner does.
     */
    @JvmStatic
    fun <T> homeNotice(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/public/getHomeTopNotice").get(callback)
    }

    /**
     * The type is fixed at "1" here, and the caller cannot change it.
     */
    @JvmStatic
    fun <T> homeClassification(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/index/getMyGoodsSortsFirst")
            .addParams("type", "1").post(callback)
    }

    /**
     * Sends the same fixed type "1" as homeClassification, so first-level and second-level lookups
     * agree on type. The id goes as "sortId".
     */
    @JvmStatic
    fun <T> getClassification(id: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/index/getMyGoodsSortsSecond")
            .addParams("sortId", id)
            .addParams("type", "1").post(callback)
    }

    /**
     * Uses the same "sortId" key as getClassification, but through get rather than post.
     */
    @JvmStatic
    fun <T> getClassificationBanner(id: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/public/getGoodsSortBannerList")
            .addParams("sortId", id).get(callback)
    }

    /**
     * Sends no parameters.
     */
    @JvmStatic
    fun <T> getShopNotice(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/shop/getShopNotice").get(callback)
    }

    /**
     * isPrivate is passed as a String exactly as given, with no conversion to a boolean.
     */
    @JvmStatic
    fun <T> getOss(isPrivate: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/getUploadInfo").addParams("isPrivate", isPrivate).post(callback)
    }

    /**
     * Attaches the file and sends no other parameters and no token.
     */
    @JvmStatic
    fun <T> uploadImage(file: File, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/common/upload").addFile(file).post(callback)
    }

    /**
     * Posts with no parameters, so the request carries no target value for the flag.
     */
    @JvmStatic
    fun <T> changeFree(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/shop/changeFareFlag").post(callback)
    }

    /**
     * Also posts with no parameters, like changeFree.
     */
    @JvmStatic
    fun <T> changeDeliveryHome(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/shop/changeDeliveryHome").post(callback)
    }

    /**
     * The coupon id goes as "id".
     */
    @JvmStatic
    fun <T> useCoupon(id: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/couponActivity/useCoupon")
                .addParams("id", id)
                .post(callback)
    }

    /**
     * serviceCode is the only parameter.
     */
    @JvmStatic
    fun <T> getServiceInfo(serviceCode: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/service/getServiceInfo")
                .addParams("serviceCode", serviceCode)
                .post(callback)
    }

    /**
     * The id argument is sent as "id".
     */
    @JvmStatic
    fun <T> getShopDoor(id: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/shop/getShopImage")
                .addParams("id", id)
                .post(callback)
    }

    /**
     * The URL is used as given, not built from BASE_URL, so the shop.api property does not
     * redirect it. path is handed to download, not sent to the server.
     */
    @JvmStatic
    fun <T> downloadApk(url: String, path: String, callback: Callback.CommonCallback<T>) {
        http(url)
                .download(path, callback)
    }

    /**
     * Sends no parameters. The path differs from businessData by "4Edit".
     */
    @JvmStatic
    fun <T> getBusinessEditData(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/shop/getShopInfo4Edit")
                .get(callback)
    }

    /**
     * Sends no parameters.
     */
    @JvmStatic
    fun <T> businessData(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/shop/getShopInfo")
                .get(callback)
    }

    /**
     * The caller's map is the whole form.
     */
    @JvmStatic
    fun <T> editBusinessData(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/shop/editShopInfo")
                .addParams(map)
                .post(callback)
    }

    /**
     * List filters come only from the map.
     */
    @JvmStatic
    fun <T> shopGoodsList(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsList")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough to the rank endpoint.
     */
    @JvmStatic
    fun <T> goodsRank(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsSeqRank")
                .addParams(map)
                .post(callback)
    }


    /**
     * Registration fields come only from the map, with no token added.
     */
    @JvmStatic
    fun <T> shopRegister(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/shop/shopRegister")
                .addParams(map)
                .post(callback)
    }

    /**
     * shopType is sent as the only parameter.
     */
    @JvmStatic
    fun <T> getShopRegisterInfo(shopType: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/shop/shopRegisterInfo")
                .addParams("shopType", shopType)
                .post(callback)
    }

    /**
     * Posts with no parameters.
     */
    @JvmStatic
    fun <T> goodsClassification(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/getGoodsSortsSecond")
                .post(callback)
    }

    /**
     * Posts with no parameters.
     */
    @JvmStatic
    fun <T> goodsClassificationThird(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsSortList")
                .post(callback)
    }

    /**
     * Posts with no parameters.
     */
    @JvmStatic
    fun <T> shopSortList(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopSortList")
                .post(callback)
    }

    /**
     * Order fields come only from the map, and no token is added.
     */
    @JvmStatic
    fun <T> createOrder(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/order/createOrder")
                .addParams(map)
                .post(callback)
    }

    /**
     * goodsId is sent under the key "id". goodsDetail, by contrast, uses "goodsId".
     */
    @JvmStatic
    fun <T> shopGoodsDetail(goodsId: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsInfo")
                .addParams("id", goodsId)
                .post(callback)
    }

    /**
     * The map carries both the goods and the target status.
     */
    @JvmStatic
    fun <T> changeGoodsStatus(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsStatusChange")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> saveGoods(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsSave")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> searchGoodsForLookByNo(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsInfoByNo")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> searchGoodsForSale(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsList4Order")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough, with no token added.
     */
    @JvmStatic
    fun <T> getFollowStore(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/person/follow/personFollowList")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> getCollectGoods(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/person/collection/personCollectionList")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> storeAllGoodsList(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/goods/shopGoodsAll")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> storeChildGoodsList(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/goods/shopGoodsList")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> shopGoodsTopChange(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsTopChange")
                .addParams(map)
                .post(callback)
    }

    /**
     * The id argument is sent as "goodsId".
     */
    @JvmStatic
    fun <T> shopGoodsBargainChange(id: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsBargainChange")
                .addParams("goodsId", id)
                .post(callback)
    }

    /**
     * goodsId is sent through get.
     */
    @JvmStatic
    fun <T> getStockList(goodsId: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsStockList")
                .addParams("goodsId", goodsId)
                .get(callback)
    }

    /**
     * The whole map is sent through get, not post, so its keys and values go the same way as the
     * other get requests.
     */
    @JvmStatic
    fun <T> saveStock(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/goods/shopGoodsStockUpdate")
                .addParams(map)
                .get(callback)
    }

    /**
     * The URL is taken whole from the caller, with no BASE_URL and no parameters.
     */
    @JvmStatic
    fun <T> getWxUUID(url: String, callback: Callback.CommonCallback<T>) {
        http(url).get(callback)
    }

    /**
     * Map passthrough to a path ending in ".do", under /api/common.
     */
    @JvmStatic
    fun <T> getWxPayStatus(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/common/pay/wx/paymentOrderStatusQuerySyn.do")
                .addParams(map)
                .post(callback)
    }

    /**
     * Map passthrough, with no token added.
     */
    @JvmStatic
    fun <T> wxLogin(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/thirdPartylogin").addParams(map).post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> bindWechat(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/bindWechat").addParams(map).post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> bindPhone(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/bindPhone").addParams(map).post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> setUserData(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/setUserData").addParams(map).post(callback)
    }

    /**
     * Sends no parameters.
     */
    @JvmStatic
    fun <T> getStoreSpaceDetail(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/service/detail/info/space").get(callback)
    }

    /**
     * Sends no parameters.
     */
    @JvmStatic
    fun <T> getStoreSMSDetail(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/service/detail/info/phoneMsg").get(callback)
    }

    /**
     * Sends no parameters.
     */
    @JvmStatic
    fun <T> getStoreRenewalDetail(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/service/detail/info/right").get(callback)
    }

    /**
     * status is passed as a String, exactly as given.
     */
    @JvmStatic
    fun <T> setStoreSMSDetail(status: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/service/detail/phoneMsg/setStatus")
                .addParams("status", status)
                .post(callback)
    }

    /**
     * The URL is taken whole from the caller, like getWxUUID, but this one uses post and sends no
     * parameters.
     */
    @JvmStatic
    fun <T> getWxUserInfo(url: String, callback: Callback.CommonCallback<T>) {
        http(url).post(callback)
    }

    /**
     * The id argument is sent as "goodsId".
     */
    @JvmStatic
    fun <T> collectGoods(id: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/person/collection/collect")
                .addParams("goodsId", id)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> saveOrUpdate(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/service/saveOrUpdate")
                .addParams(map)
                .post(callback)
    }

    /**
     * The shopId argument is sent under the key "id".
     */
    @JvmStatic
    fun <T> shareCoupon(shopId: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/couponActivity/createTask")
                .addParams("id", shopId)
                .post(callback)
    }

    /**
     * The path is under /api/store, but no token is added. Only "sn" is sent.
     */
    @JvmStatic
    fun <T> getFoodOrderPayment(sn: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/store/food_order_confirm")
                .addParams("sn", sn)
                .get(callback)
    }

    /**
     * Methods under /api/address, /api/account, /api/pay, /api/mine, /api/boss and /api/store send
     * the token as an explicit "token" parameter; other endpoints get none here.
     */
    @JvmStatic
    fun <T> myAddress(callback: Callback.CommonCallback<T>) {
        // The token is read when the request is built, so a request made before login carries
        // whatever token held then, possibly empty.
        http("$BASE_URL/api/address/my_address")
                .addParams("token", UserInfo.getInstance().token)
                .get(callback)
    }

    /**
     * Sends the token first and then "aid", through get.
     */
    @JvmStatic
    fun <T> addressDetail(aid:String,callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/address/address_detail")
                .addParams("token", UserInfo.getInstance().token)
                .addParams("aid", aid)
                .get(callback)
    }

    /**
     * Uses post, whereas addressDetail and myAddress use get.
     */
    @JvmStatic
    fun <T> postAddressDetail(map: Map<String, String>,
                              callback: Callback.CommonCallback<T>) {

        // The token goes in first and the caller's map after it, so a "token" key in the map is added
        // as a second value instead of being left out.
        http("$BASE_URL/api/address/address_post")
            .addParams("token", UserInfo.getInstance().token)
            .addParams(map)
            .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> getPayInfo(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/service/getPayInfo")
                .addParams(map)
                .post(callback)
    }

    /**
     * orderId is the only parameter.
     */
    @JvmStatic
    fun <T> delOrder(orderId: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/order/myOrderRemove")
                .addParams("orderId", orderId)
                .post(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> getCouponList(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/couponActivity/myCouponList")
                .addParams(map)
                .post(callback)
    }

    /**
     * The id argument is sent as "id".
     */
    @JvmStatic
    fun <T> getCouponDetail(id: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/couponActivity/getCouponInfo")
                .addParams("id", id)
                .post(callback)
    }

    /**
     * orderId is posted, as in delOrder.
     */
    @JvmStatic
    fun <T> orderDetail(orderId: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/order/myOrderInfo")
                .addParams("orderId", orderId)
                .post(callback)
    }

    /**
     * typeList is one String, sent as it is. Any list format is the caller's to build.
     */
    @JvmStatic
    fun <T> getConfig(typeList: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/door/config/list")
                .addParams("typeList", typeList)
                .post(callback)
    }

    /**
     * name is sent through get.
     */
    @JvmStatic
    fun <T> getConfigByName(name: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/public/getConfigByName")
                .addParams("name", name)
                .get(callback)
    }

    /**
     * Adds the token first and then the caller's map, the same order as realName and
     * postAddressDetail.
     */
    @JvmStatic
    fun <T> addCard(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/account/bank_card_add")
                .addParams("token", UserInfo.getInstance().token)
                .addParams(map)
                .post(callback)
    }

    /**
     * The path is under /api/user, yet the token is added here.
     */
    @JvmStatic
    fun <T> sign(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/click_to_sign_in")
                .addParams("token", UserInfo.getInstance().token)
                .post(callback)
    }

    /**
     * Also adds the token under /api/user, but uses get, whereas sign uses post.
     */
    @JvmStatic
    fun <T> dailySign(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/daily_sign")
                .addParams("token", UserInfo.getInstance().token)
                .get(callback)
    }

    /**
     * date and page are sent as given. For example, page "2" goes as the text "2", with no parsing
     * here.
     */
    @JvmStatic
    fun <T> achievement(date: String, page: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/mine/achievement")
                .addParams("token", UserInfo.getInstance().token)
                .addParams("date", date)
                .addParams("page", page)
                .get(callback)
    }

    /**
     * Sends only the token.
     */
    @JvmStatic
    fun <T> boss(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/boss/index")
                .addParams("token", UserInfo.getInstance().token)
                .get(callback)
    }

    /**
     * Parameters go in the order token, sn, type.
     */
    @JvmStatic
    fun <T> foodOrder(type: String, sn: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/pay/food_order_pay")
                .addParams("token", UserInfo.getInstance().token)
                .addParams("sn", sn)
                .addParams("type", type)
                .post(callback)
    }

    /**
     * The type argument is sent under the key "pay_type".
     */
    @JvmStatic
    fun <T> vipPayment(type: String, sn: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/pay/package")
                .addParams("token", UserInfo.getInstance().token)
                .addParams("pay_type", type)
                .post(callback)
    }

    /**
     * Sends phone and type with no token.
     */
    @JvmStatic
    fun <T> authCode(phone:String,type:String,callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/sys/public/sendSms")
                .addParams("phone", phone)
                .addParams("type",type)
                .post(callback)
    }

    /**
     * Sends no parameters.
     */
    @JvmStatic
    fun <T> businessIndex(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/dp/mgr/shop/center/getShopInfo")
                .get(callback)
    }

    /**
     * Sends only the token.
     */
    @JvmStatic
    fun <T> myAccount(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/account/account")
                .addParams("token", UserInfo.getInstance().token)
                .get(callback)
    }

    /**
     * Sends no parameters.
     */
    @JvmStatic
    fun <T> getMessage(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/user/message/getTopMessage")
                .get(callback)
    }

    /**
     * Map passthrough.
     */
    @JvmStatic
    fun <T> getShareInfo(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/common/share/getShareInfo")
                .addParams(map)
                .post(callback)
    }

    /**
     * Sends only the token, through get.
     */
    @JvmStatic
    fun <T> getBankCard(callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/account/bank_card")
                .addParams("token", UserInfo.getInstance().token)
                .get(callback)
    }

    /**
     * Unbinds the card: posts its id to bank_card_relieve.
     */
    @JvmStatic
    fun <T> unbindCard(cid: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/account/bank_card_relieve")
                .addParams("token", UserInfo.getInstance().token)
                .addParams("cid", cid)
                .post(callback)
    }

    /**
     * amount is sent as the caller's text. For example, "10.50" goes unchanged, with no parsing or
     * range check here.
     */
    @JvmStatic
    fun <T> withdraw(bid: String, amount: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/account/withdraw")
                .addParams("token", UserInfo.getInstance().token)
                .addParams("bid", bid)
                .addParams("amount", amount)
                .post(callback)
    }

    /**
     * The token is added first and then the identity fields from the map.
     */
    @JvmStatic
    fun <T> realName(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/account/real_name")
                .addParams("token", UserInfo.getInstance().token)
                .addParams(map)
                .post(callback)
    }

    /**
     * Here the caller's map is added first and the token after it, the reverse of addCard and
     * realName.
     */
    @JvmStatic
    fun <T> confirmVerify(map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/store/confirm").addParams(map).addParams("token", UserInfo.getInstance().token).get(callback)
    }

    /**
     * This is the only method that checks the token before building the request. The others send
     * whatever the token holds.
     */
    @JvmStatic
    fun <T> myInviteCode(callback: Callback.CommonCallback<T>) {
        // Returns without sending anything when the token is empty, so the callback then gets no
        // success, error or finish call at all; callers must not wait on it to clear a loading
        // state.
        if (UserInfo.getInstance().token.isEmpty()) return
        http("$BASE_URL/api/mine/get_extension_info")
                .addParams("token", UserInfo.getInstance().token)
                .get(callback)
    }

    /**
     * Sends the token and then "sid".
     */
    @JvmStatic
    fun <T> memberVerify(sid: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/store/verification")
                .addParams("token", UserInfo.getInstance().token)
                .addParams("sid",sid)
                .get(callback)
    }

    /**
     * url has a default but comes before parameters without one. Kotlin callers must name map and
     * callback to use the default, and with no overloads generated, Java callers must always pass
     * url.
     */
    @JvmStatic
    fun <T> getStreet(url:String="/api/user/shop/street",map: Map<String, String>, callback: Callback.CommonCallback<T>) {
        // url is appended directly to BASE_URL, so it must begin with "/". An example is the
        // default "/api/user/shop/street".
        http("$BASE_URL$url")
                .addParams(map)
                .post(callback)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun <T> shopOrderPay(map: Map<String, Any?>, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/pay/shop_order_pay")
            .setContent(map)
            .post(callback)
    }


    /**
     * The content string is given to setContent as it is. Nothing here validates or escapes it.
     */
    @JvmStatic
    fun <T> prepareOrder(content: String, callback: Callback.CommonCallback<T>) {
        http("$BASE_URL/api/shop/advance_order")
                .setContent(content)
                .post(callback)
    }

    /**
     * A new HttpParams is made on every call and none is cached, so parameters from one request
     * cannot carry over into another.
     */
    private fun http(url: String): HttpParams {
        return HttpParams(url)
    }

    private fun httpJson(url: String): HttpParams {
        return HttpParams(url, false)
    }
}
