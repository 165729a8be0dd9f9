package com.dorraro.tuxiaoliu.bean

/**
 * WeChat app-pay parameters, read from the wechatData object of a pay-info response.
 */
class WechatDataBean {
    var appid = ""
    var partnerid = ""
    var prepayid = ""
    var noncestr = ""
    var timestamp = ""
    var sign = ""
}
