package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.call
import com.dorraro.tuxiaoliu.TestServer.lastCode
import com.dorraro.tuxiaoliu.bean.LoginBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.JsonResponseParser
import com.dorraro.tuxiaoliu.util.PreferenceUtils
import com.dorraro.tuxiaoliu.util.Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun valuesWrittenAtLoginReachTheirReadersAndEveryRequest() {
        TestServer.freshStart()
        val phone = "13911112222"
        call { HttpHelper.authCode(phone, "2", it) }
        val login = JSONObject(call { HttpHelper.login(mapOf("phone" to phone, "code" to lastCode(phone)!!), it) })
        val user = UserInfo.instance
        user.token = login.getJSONObject("content").getString("token")
        user.phone = phone
        user.shopIdentity = "3"
        user.nickname = "小六"
        user.appVersion = "1.0.0"

        assertEquals(user.token, user.token2)
        assertEquals(phone, user.phone2)
        assertEquals("3", user.shopIdentity2)
        assertEquals("小六", user.nickname2)
        assertEquals("1.0.0", user.appVersion2)
        assertEquals(user.token, PreferenceUtils.userPreferences.getString("token", null))
        assertEquals("1.0.0", PreferenceUtils.systemPreferences.getString("app_version", null))

        val me = JSONObject(call { HttpHelper.meIndex(it) })
        assertEquals(HttpHelper.SUCCESS, me.getString("code"))
        assertEquals(phone, me.getJSONObject("content").getJSONObject("userInfo").getString("phone"))

        user.token = ""
        assertEquals(HttpHelper.TOKEN_EMPTY, JSONObject(call { HttpHelper.meIndex(it) }).getString("code"))
    }

    @Test
    fun responseWithoutContentStillParsesToABeanWithContent() {
        val bean = JsonResponseParser().parse(LoginBean::class.java, LoginBean::class.java,
            """{"code":"100001","desc":"请先登录"}""") as LoginBean
        assertEquals("100001", bean.code)
        assertNotNull(bean.content)
    }

    @Test
    fun timestampsInSecondsOrMillisFormatAndUnparsableOnesPassThrough() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        assertEquals("2020.09.13 20:26:40", Utils.formatTimestamp("1600000000000"))
        assertEquals("2020.09.13 20:26:40", Utils.formatTimestamp("1600000000"))
        assertEquals("2020-09-13", Utils.formatTimestamp("1600000000", "yyyy-MM-dd"))
        assertEquals("1600000000000x", Utils.formatTimestamp("1600000000000x"))
    }
}
