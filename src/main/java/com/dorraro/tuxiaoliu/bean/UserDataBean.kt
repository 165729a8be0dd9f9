package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * The signed-in user's profile; an empty phone or wxNickName means none is bound.
 */
@HttpResponse(parser = JsonResponseParser::class)
class UserDataBean : BaseBean() {
    var content = ContentBean()

    class ContentBean {
        var userInfo = UserInfoBean()

        class UserInfoBean {
            var headUrl = ""
            var nickName = ""
            var phone = ""
            var wxNickName = ""
            var serialId = ""
        }
    }
}
