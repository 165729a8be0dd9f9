/*
 * Checks app-wide rules outside any screen. These are the login values that UserInfo setters store
 * and that go out with requests, parsing of a response that has no content, timestamp formatting,
 * two calls into g, the Gson adapter that skips fields it cannot read, network image loading and
 * thumbnail size. Private members are reached by reflection.
 */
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.graphics.Bitmap
import cn.jpush.android.u.g
import com.dorraro.tuxiaoliu.util.GsonTypeAdapterFactory
import com.google.gson.GsonBuilder
import org.robolectric.annotation.GraphicsMode
import java.io.InputStream
import java.net.URI
import kotlin.random.Random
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
        // Asking for a code first makes the server issue one, which lastCode then reads for the
        // login.
        call { HttpHelper.authCode(phone, "2", it) }
        val login = JSONObject(call { HttpHelper.login(mapOf("phone" to phone, "code" to lastCode(phone)!!), it) })
        val user = UserInfo.getInstance()
        // Each setter below must persist its value: appVersion goes to systemPreferences and the
        // rest go to userPreferences, as the asserts read them back.
        user.token = login.getJSONObject("content").getString("token")
        user.phone = phone
        user.shopIdentity = "3"
        user.nickname = "小六"
        user.appVersion = "1.0.0"

        assertEquals(phone, PreferenceUtils.userPreferences.getString("phone", null))
        assertEquals("3", PreferenceUtils.userPreferences.getString("shop_identity", null))
        assertEquals("小六", PreferenceUtils.userPreferences.getString("nickname", null))
        assertEquals(user.token, PreferenceUtils.userPreferences.getString("token", null))
        assertEquals("1.0.0", PreferenceUtils.systemPreferences.getString("app_version", null))

        // The call succeeds and returns this phone, so the stored token went out with the request.
        val me = JSONObject(call { HttpHelper.meIndex(it) })
        assertEquals(HttpHelper.SUCCESS, me.getString("code"))
        assertEquals(phone, me.getJSONObject("content").getJSONObject("userInfo").getString("phone"))

        // An empty token makes the server answer TOKEN_EMPTY instead of SUCCESS.
        user.token = ""
        assertEquals(HttpHelper.TOKEN_EMPTY, JSONObject(call { HttpHelper.meIndex(it) }).getString("code"))
    }

    @Test
    fun responseWithoutContentStillParsesToABeanWithContent() {
        // The body has code and desc but no content field, yet the parsed bean must still have a
        // non-null content.
        val bean = JsonResponseParser().parse(LoginBean::class.java, LoginBean::class.java,
            """{"code":"100001","desc":"请先登录"}""") as LoginBean
        assertEquals("100001", bean.code)
        assertNotNull(bean.content)
    }

    @Test
    fun timestampsInSecondsOrMillisFormatAndUnparsableOnesPassThrough() {
        // Formatting uses the default time zone; at GMT+8, the instant 1600000000 s prints eight
        // hours ahead of UTC, as 20:26:40.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        assertEquals("2020.09.13 20:26:40", Utils.formatTimestamp("1600000000000"))
        assertEquals("2020.09.13 20:26:40", Utils.formatTimestamp("1600000000"))
        assertEquals("2020-09-13", Utils.formatTimestamp("1600000000", "yyyy-MM-dd"))
        // The same instant gives one result whether it is given in milliseconds or in seconds,
        // while text with a letter, empty text and the short 12345 come back unchanged.
        assertEquals("1600000000000x", Utils.formatTimestamp("1600000000000x"))
        assertEquals("", Utils.formatTimestamp(""))
        assertEquals("12345", Utils.formatTimestamp("12345"))
    }

    @Test
    fun distancesKeepTheirDecimalsAndStreamsAreReadToTheirEnd() {
        // The result must be above 90 and keep a fractional part.
        val metres = g.a(118.5, 31.66, 118.501, 31.66)
        assertTrue(metres > 90 && metres != Math.floor(metres))
        // Returns one byte per read() call, masked to 0..255, and -1 at the end, so the reader has
        // to loop until -1 to get back the whole multibyte UTF-8 text.
        val dribble = object : InputStream() {
            val data = "分批到达".toByteArray()
            var next = 0
            override fun read() = if (next < data.size) data[next++].toInt() and 0xff else -1
        }
        assertEquals("分批到达", String(g.a(dribble)))
    }

    /**
     * Nullable fields let a skipped value stay null.
     */
    class Shop(val name: String?, val tel: String?)

    @Test
    fun aFieldThatFailsToParseIsSkippedWhateverItsSize() {
        /**
         * With the factory registered, an array or an object where a string is expected leaves
         * that field null instead of failing the whole parse, while tel still parses.
         */
        val gson = GsonBuilder().registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
        val shop = gson.fromJson("""{"name":["a","b","c"],"tel":"0555"}""", Shop::class.java)
        assertEquals(null to "0555", shop.name to shop.tel)
        assertEquals("0555", gson.fromJson("""{"name":{"a":1,"b":2},"tel":"0555"}""", Shop::class.java).tel)
    }

    @Test
    fun aNetworkImageIsLoadedIntoTheSharedBitmap() {
        val util = "com.dorraro.tuxiaoliu.util"
        // BitmapLoadTask's constructor and ImageUtils' static decodedBitmap field are reached by
        // reflection; the task is expected to fill that field.
        val task = { url: String -> Class.forName("$util.BitmapLoadTask").getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(url) as Runnable }
        val decoded = Class.forName("$util.ImageUtils").getDeclaredField("decodedBitmap").apply { isAccessible = true }
        // An unparsable URL must leave the bitmap null.
        task("not a url").run()
        assertNull(decoded.get(null))
        // Accessed only for its getter's effect; the next line builds the image URL from the
        // shop.api system property.
        TestServer.server
        task(URI(System.getProperty("shop.api")).resolve("/img/goods-1.png").toString()).run()
        assertNotNull(decoded.get(null))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aShareThumbnailIsMadeSmallEnoughForWeChat() {
        // Opaque random pixels from a fixed seed compress poorly, so the 1200×1200 image must
        // really be shrunk to fit 32768 bytes; NATIVE graphics mode gives real pixel data and real
        // compression.
        val photo = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888)
        val noise = Random(7)
        for (x in 0 until 1200) for (y in 0 until 1200) photo.setPixel(x, y, noise.nextInt() or 0xff000000.toInt())
        val thumb = Utils::class.java.getDeclaredMethod("bmpToByteArray", Bitmap::class.java, Int::class.java)
            .apply { isAccessible = true }.invoke(Utils, photo, 32768) as ByteArray
        assertTrue(thumb.size <= 32768)
    }
}
