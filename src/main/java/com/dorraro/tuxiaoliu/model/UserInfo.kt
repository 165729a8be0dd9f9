/*
 * Holds the signed-in user's profile, shop, Bluetooth device, prompt flags and app or location
 * settings as properties, each delegated to an AutoPreference built from a key, a default value
 * and a group name. Every read and write goes through that delegate rather than a backing field,
 * so values are whatever AutoPreference stores and returns. Properties above the divider pass the
 * "user" group, and those after it pass "sys". A single shared instance is exposed through
 * getInstance.
 */
package com.dorraro.tuxiaoliu.model

import com.dorraro.tuxiaoliu.util.AutoPreference

/**
 * 用户信息
 */
class UserInfo {
    /**
     * Each property's type follows the default passed to AutoPreference, so a Boolean here needs a
     * Boolean default.
     */
    var shopManager: Boolean by AutoPreference("shopManager", false, "user")//店长的身份
    /**
     * Unlike the other string properties, shop identity defaults to "1" instead of an empty
     * string.
     */
    var shopIdentity: String by AutoPreference("shop_identity", "1", "user")//店铺身份
    var userId: String by AutoPreference("userId", "", "user")
    var token: String by AutoPreference("token", "", "user")
    var phone: String by AutoPreference("phone", "", "user")
    var faceUrl: String by AutoPreference("face_url", "", "user")
    var nickname: String by AutoPreference("nickname", "", "user")
    var serialId: String by AutoPreference("serialId", "", "user")
    var wechat: Boolean by AutoPreference("wechat", false, "user")//是否绑定微信
    var storeName: String by AutoPreference("store_name", "", "user")//门店名称
    var storeLogo: String by AutoPreference("store_logo", "", "user")//门店头像
    var storeTel: String by AutoPreference("store_tel", "", "user")//门店电话
    var shopId: String by AutoPreference("shopId", "", "user")
    var sortId: String by AutoPreference("sortId", "", "user")

    var bluetoothName: String by AutoPreference("bluetooth_name", "", "user")//蓝牙名称
    var bluetoothMac: String by AutoPreference("bluetooth_mac", "", "user")//蓝牙mac
    var historyKey: String by AutoPreference("history_key", "", "user")//搜索历史记录

    var tipBindPhone: String by AutoPreference("tip_bind_phone", "", "user")//提示绑定手机
    var tipBindWx: String by AutoPreference("tip_bind_wx", "", "user")//提示绑定微信
    var tipUpdate: String by AutoPreference("tip_update", "", "user")//提示更新

    var gender: String by AutoPreference("gender", "", "user")
    var sign: String by AutoPreference("sign", "", "user")//签名
    var region: String by AutoPreference("region", "", "user")//地区
    var money: String by AutoPreference("money", "", "user")//零钱


    //================================================下面是系统相关信息========================

    var protocol: Boolean by AutoPreference("protocol", false, "sys")//是否同意用户协议
    /**
     * From here on, properties pass "sys" as the third AutoPreference argument instead of "user".
     */
    var city: String by AutoPreference("city", "", "sys")//城市
    /**
     * Coordinates are kept as strings, so Double values such as those passed to LocationView must
     * be converted before being stored here.
     */
    var latitude: String by AutoPreference("latitude", "", "sys")//纬度
    var longitude: String by AutoPreference("longitude", "", "sys")//经度
    var address: String by AutoPreference("address", "", "sys")
    var appVersion: String by AutoPreference("app_version", "", "sys")
    /**
     * The only Int property, with a default of 0.
     */
    var appVersionCode: Int by AutoPreference("app_version_code", 0, "sys")


    companion object {
        // Created once when the companion object is initialized, and getInstance returns this same
        // object on every call.
        private val instance = UserInfo()
        fun getInstance(): UserInfo {
            return instance
        }
    }
}
