/*
 * Drives the account screens under Robolectric: phone and WeChat login, the profile with its
 * avatar, nickname, phone and WeChat rows, switching account, registration and the password
 * screens. Each test begins with TestServer.freshStart() and reaches later screens from the screen
 * that started them. Activity results are handed back by hand with receiveResult. The tests check
 * toasts, started intents, the UserInfo singleton and, through call with HttpHelper, what the
 * server now holds. weChatAnswers produces WeChat's reply by starting WXEntryActivity with a
 * SendAuth answer.
 */
package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.StartTest.Companion.open
import com.dorraro.tuxiaoliu.StartTest.Companion.tabTitles
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.TestServer.call
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.TestServer.lastCode
import com.dorraro.tuxiaoliu.activity.ForgetPwdActivity
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.activity.MainActivity
import com.dorraro.tuxiaoliu.activity.ModifyNicknameActivity
import com.dorraro.tuxiaoliu.activity.ModifyPhoneActivity
import com.dorraro.tuxiaoliu.activity.ModifyPwdActivity
import com.dorraro.tuxiaoliu.activity.MyInfoActivity
import com.dorraro.tuxiaoliu.activity.RegisterActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.util.FragmentTabHost
import com.dorraro.tuxiaoliu.weight.TipDialog
import com.dorraro.tuxiaoliu.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest

/** The account jobs (issue 5), each from the screen that starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @Test
    fun phoneLoginStoresTheUserAndAShopManagerGetsTheBusinessTab() {
        TestServer.freshStart()
        val login = TestLogin.loginAs("13800000001")
        val user = UserInfo.getInstance()
        // Fields are compared in the order userId, phone, nickname, shopManager, shopIdentity,
        // wechat. This phone belongs to user "1", a shop manager with identity "2" and no WeChat.
        assertEquals(listOf("1", "13800000001", "店主小刘", true, "2", false),
            listOf(user.userId, user.phone, user.nickname, user.shopManager, user.shopIdentity, user.wechat))
        assertTrue(user.faceUrl.endsWith("/img/user-1.png") && user.token.isNotEmpty())
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing)

        val main = open(login, MainActivity::class.java)
        // The fourth tab, 商家, is expected because this account is a shop manager.
        assertEquals(listOf("首页", "关注", "我的", "商家"), tabTitles(main))
        // The Me page's own request carries the stored token: the user's ID comes from the server.
        val me = meTab(main)
        // idleUntil is used instead of a plain assert because the page text is filled in only
        // after its request answers.
        idleUntil { texts(me).contains("ID:100001") }
        assertTrue(texts(me).contains("店主小刘"))
    }

    @Test
    fun loginRevealsTheCodeAtElevenDigitsAndRefusesAShortPhoneOrAWrongCode() {
        TestServer.freshStart()
        UserInfo.getInstance().protocol = true
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.etPhone)
        val code = login.findViewById<EditText>(R.id.etCode)
        // The code field stays hidden until the phone number is complete.
        assertFalse(code.isShown)
        login.findViewById<View>(R.id.vGetCode).performClick()
        assertEquals("请输入正确的手机号", toast())
        // Ten digits, one short of a phone number, are refused the same way as an empty field.
        phone.setText("1390005000")
        login.findViewById<View>(R.id.vGetCode).performClick()
        assertEquals("请输入正确的手机号", toast())
        assertFalse(code.isShown)
        // No code was requested for the short number, so the server holds none for it.
        assertNull(lastCode("1390005000"))

        phone.setText("13900050001")
        // Reaching eleven digits shows the code field without tapping get-code.
        assertTrue(code.isShown)
        // No code was ever issued for this number, so any code is wrong. The failed login leaves
        // the token empty and starts no screen.
        code.setText("12345")
        login.findViewById<View>(R.id.vLogin).performClick()
        idleUntil { toast() == "验证码错误" }
        assertEquals("", UserInfo.getInstance().token)
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun weChatLoginAnswerReachesTheEntryActivityAndLogsIn() {
        TestServer.freshStart()
        UserInfo.getInstance().protocol = true
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.vWxLogin).performClick()
        // The "login" state makes WXEntryActivity post a WXLoginEvent, which the open login screen
        // turns into a login.
        val entry = weChatAnswers("wx-login-5", "login")
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        // WXEntryActivity finishes after every answer.
        assertTrue(entry.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        val user = UserInfo.getInstance()
        // This is a WeChat-only account: it has no phone, and its nickname starts with 微信用户.
        assertTrue(user.token.isNotEmpty() && user.wechat && user.phone.isEmpty() && user.nickname.startsWith("微信用户"))
    }

    @Test
    fun profileShowsNicknamePhoneAndWeChatNickname() {
        TestServer.freshStart()
        val login = TestLogin.loginAs("13900050003")
        // The WeChat binding is made directly through HttpHelper, not through the UI, so the
        // profile has both a phone and a WeChat nickname to show.
        call { HttpHelper.bindWechat(mapOf("wxcode" to "wx-profile-5"), it) }
        val (_, info) = profileFromMe(login)
        // The default nickname is 用户 plus the phone's last four digits, here 0003.
        idleUntil { info.findViewById<TextView>(R.id.tvNickname).text.toString() == "用户0003" }
        val shown = texts(info.window.decorView)
        assertTrue(shown.contains("13900050003"))
        assertTrue(shown.any { it.startsWith("微信用户") })
        // Both "not bound" placeholders stay hidden when the phone and WeChat are both bound.
        assertFalse(info.findViewById<View>(R.id.tvNoWeXin).isShown || info.findViewById<View>(R.id.tvNoPhone).isShown)
    }

    @Test
    fun pickedAvatarIsUploadedThroughOssSavedAndShownOnMe() {
        TestServer.freshStart()
        val (main, info) = profileFromMe(TestLogin.loginAs("13900050004"))
        // Waits for the profile's own loading requests to end before tapping, so the avatar flow
        // starts from a settled screen.
        idleUntil { info.requestCount <= 0 }
        info.findViewById<View>(R.id.layoutAvatar).performClick()
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The device's gallery hands back the picked file.
        val file = File(info.cacheDir, "face.png")
        // A 6×4 PNG in the cache directory serves as the picked image, and its bytes are compared
        // with the upload later.
        file.outputStream().use { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleUntil(30) { UserInfo.getInstance().faceUrl.isNotEmpty() }

        val url = UserInfo.getInstance().faceUrl
        // The uploaded object has exactly the bytes of the picked file, so the image is sent
        // unchanged.
        assertTrue(URL(url).readBytes().contentEquals(file.readBytes()))
        // The server's headUrl matches the stored faceUrl, so the new URL was saved as well as
        // uploaded.
        assertEquals(url, JSONObject(call { HttpHelper.userData(it) }).getJSONObject("content").getJSONObject("userInfo").getString("headUrl"))
        // The profile shows the local file, while Me, once reloaded, shows the uploaded URL.
        assertTrue(shows(info.findViewById(R.id.ivAvatar), file.path))
        val me = backToMe(main, info)
        idleUntil { shows(me.findViewById(R.id.ivAvatar), url) }
    }

    @Test
    fun nicknameIsChangedAndShownOnProfileAndMe() {
        TestServer.freshStart()
        val (main, info) = profileFromMe(TestLogin.loginAs("13900050005"))
        info.findViewById<View>(R.id.layoutNickname).performClick()
        // The request is peeked before opening, so its intent can carry the result back to the
        // profile later.
        val request = shadowOf(info).peekNextStartedActivityForResult()
        val modify = open(info, ModifyNicknameActivity::class.java)
        val name = modify.findViewById<EditText>(R.id.etNickname)
        // The edit field starts with the current nickname.
        assertEquals("用户0005", name.text.toString())
        modify.findViewById<View>(R.id.vClear).performClick()
        modify.findViewById<View>(R.id.vModify).performClick()
        assertEquals("昵称不能为空，请输入昵称", toast())
        name.setText("小刘五号")
        modify.findViewById<View>(R.id.vModify).performClick()
        idleUntil { modify.isFinishing }
        assertEquals("小刘五号", UserInfo.getInstance().nickname)
        // Robolectric does not pass results between activities, so the edit screen's result code
        // is delivered to the profile by hand. The profile then shows the new name.
        shadowOf(info).receiveResult(request.intent, shadowOf(modify).resultCode, null)
        assertEquals("小刘五号", info.findViewById<TextView>(R.id.tvNickname).text.toString())
        val me = backToMe(main, info)
        idleUntil { texts(me).contains("小刘五号") }
    }

    @Test
    fun aWeChatUserBindsAPhoneWithItsCode() {
        TestServer.freshStart()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // This user is logged in only by the WeChat answer; no WeChat button is tapped first.
        weChatAnswers("wx-phone-5", "login")
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val (_, info) = profileFromMe(login)
        info.findViewById<View>(R.id.layoutPhone).performClick()
        val bind = open(info, ModifyPhoneActivity::class.java)
        val phone = bind.findViewById<EditText>(R.id.etPhone)
        val code = bind.findViewById<EditText>(R.id.etCode)
        phone.setText("1390005006")
        bind.findViewById<View>(R.id.vGetCode).performClick()
        assertEquals("请输入正确的手机号", toast())
        phone.setText("13900050006")
        // Saving with a valid phone but no code shows the code field's hint as the toast.
        bind.findViewById<View>(R.id.vModify).performClick()
        assertEquals(code.hint.toString(), toast())
        bind.findViewById<View>(R.id.vGetCode).performClick()
        idleUntil { lastCode("13900050006") != null }
        // The code the server issued for this number is typed, so the binding goes through.
        code.setText(lastCode("13900050006"))
        bind.findViewById<View>(R.id.vModify).performClick()
        idleUntil { bind.isFinishing }
        assertEquals("13900050006", UserInfo.getInstance().phone)
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        // With a phone stored the profile's phone row opens nothing more.
        info.findViewById<View>(R.id.layoutPhone).performClick()
        // generateSequence takes started intents until none is left, so this checks every screen
        // the tap may have started.
        assertFalse(generateSequence { shadowOf(info).nextStartedActivity }.any { it.component?.className == ModifyPhoneActivity::class.java.name })
    }

    @Test
    fun weChatIsBoundFromTheProfile() {
        TestServer.freshStart()
        val (_, info) = profileFromMe(TestLogin.loginAs("13900050007"))
        info.findViewById<View>(R.id.layoutWeXin).performClick()
        // A state other than "login" makes WXEntryActivity post a WXBindEvent carrying this class
        // name, so the profile's binding runs.
        weChatAnswers("wx-bind-5", MyInfoActivity::class.java.name)
        idleUntil { toast() == "绑定成功" }
        // The server now holds a WeChat nickname for the account.
        val userInfo = JSONObject(call { HttpHelper.userData(it) }).getJSONObject("content").getJSONObject("userInfo")
        assertTrue(userInfo.getString("wxNickName").startsWith("微信用户"))
        assertTrue(UserInfo.getInstance().wechat)
    }

    @Test
    fun weChatIsBoundFromTheHomeTip() {
        TestServer.freshStart()
        val main = open(TestLogin.loginAs("13900050008"), MainActivity::class.java)
        // For this user without WeChat, Main shows a TipDialog tagged "wx".
        idleUntil { main.supportFragmentManager.findFragmentByTag("wx") != null }
        val tip = main.supportFragmentManager.findFragmentByTag("wx") as TipDialog
        assertTrue(texts(tip.requireView()).contains("绑定微信以便您能及时收到订单小票及商户优惠"))
        tip.requireView().findViewById<View>(R.id.tvOk).performClick()
        // The state names HomeFragment, the screen that asked for the binding.
        weChatAnswers("wx-home-5", "com.dorraro.tuxiaoliu.fragment.HomeFragment")
        idleUntil { UserInfo.getInstance().wechat }
    }

    @Test
    fun switchingAccountFromTheProfileReplacesTheStoredUser() {
        TestServer.freshStart()
        val (_, info) = profileFromMe(TestLogin.loginAs("13900050009"))
        // The first account's token is kept to prove that the second login replaced it.
        val first = UserInfo.getInstance().token
        info.findViewById<View>(R.id.vSwitch).performClick()
        TestLogin.loginOn(open(info, LoginActivity::class.java), "13800000001")
        val user = UserInfo.getInstance()
        assertTrue(user.token != first && user.phone == "13800000001" && user.nickname == "店主小刘" && user.shopManager)
    }

    @Test
    fun registerWithInvitationCodeThenLogsInAndReturnsToLogin() {
        TestServer.freshStart()
        val register = Robolectric.buildActivity(RegisterActivity::class.java,
            Intent().putExtra("openid", "").putExtra("accessToken", "")).setup().get()
        fun type(id: Int, text: String) = register.findViewById<EditText>(id).setText(text)
        val submit = register.findViewById<View>(R.id.vRegister)
        submit.performClick()
        // Each submit reports the first field still missing, in the order invitation code, phone,
        // code, password.
        assertEquals("请输入邀请码", toast())
        type(R.id.etInvitationCode, "INV001")
        type(R.id.etPhone, "1390005010")
        submit.performClick()
        assertEquals("请输入正确的手机号", toast())
        type(R.id.etPhone, "13900050010")
        submit.performClick()
        assertEquals("请输入验证码", toast())
        register.findViewById<View>(R.id.vGetCode).performClick()
        idleUntil { lastCode("13900050010") != null }
        type(R.id.etCaptcha, lastCode("13900050010")!!)
        submit.performClick()
        assertEquals("请输入密码", toast())
        type(R.id.etPwd, "secret5")
        type(R.id.etPwd2, "secret5")
        submit.performClick()
        idleUntil { shadowOf(register).peekNextStartedActivity() != null }
        val next = shadowOf(register).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The login screen is told that it comes from a registration.
        assertTrue(next.getBooleanExtra("isRegister", false))
        // A direct password login shows that the account was created with this password.
        val again = call { HttpHelper.login(mapOf("account" to "13900050010", "password" to "secret5"), it) }
        assertEquals("100000", JSONObject(again).getString("code"))
    }

    @Test
    fun passwordScreensOpenAndShowOrHideThePassword() {
        TestServer.freshStart()
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        val pwd = forget.findViewById<EditText>(R.id.etPwd1)
        // The first tap on the eye icon shows the first password and the second tap hides it
        // again. The second field is never switched.
        forget.findViewById<View>(R.id.ivPwdHide1).performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.inputType)
        forget.findViewById<View>(R.id.ivPwdHide1).performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.inputType)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            forget.findViewById<EditText>(R.id.etPwd2).inputType)
        val modify = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        assertTrue(texts(modify.window.decorView).contains("修改密码"))
    }

    companion object {
        /** Opens Main from [login] (after a login), the Me tab, then the profile from its head. */
        fun profileFromMe(login: Activity): Pair<MainActivity, MyInfoActivity> {
            val main = open(login, MainActivity::class.java)
            // The head area of Me opens the profile.
            meTab(main).findViewById<View>(R.id.layoutHead).performClick()
            return main to open(main, MyInfoActivity::class.java)
        }

        fun meTab(main: MainActivity): View {
            // Tab index 2 is 我的, the third of 首页, 关注, 我的, 商家.
            main.findViewById<FragmentTabHost>(android.R.id.tabhost).currentTab = 2
            // The fragment is tagged by its tab title and has a view only once the tab has been
            // shown.
            idleUntil { main.supportFragmentManager.findFragmentByTag("我的")?.view != null }
            val me = main.supportFragmentManager.findFragmentByTag("我的")!!.requireView()
            // Waits for the page's ID line, so callers get a loaded page.
            idleUntil { texts(me).any { it.matches(Regex("ID:\\d+")) } }
            return me
        }

        /** The user leaves the profile with back: Main hands the (cancelled) result to the Me page. */
        fun backToMe(main: MainActivity, info: MyInfoActivity): View {
            info.onBackPressed()
            // The profile's own intent identifies the request whose cancelled result Main
            // receives.
            shadowOf(main).receiveResult(info.intent, Activity.RESULT_CANCELED, null)
            return main.supportFragmentManager.findFragmentByTag("我的")!!.requireView()
        }

        /** Whether Glide was asked to show [model] in [view]. */
        fun shows(view: ImageView, model: String) =
            view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)?.toString()?.contains("[model=$model,") == true

        /** WeChat (the host) answers a SendAuth with [code] for [state], as it calls the app's entry activity. */
        fun weChatAnswers(code: String, state: String): WXEntryActivity {
            // errCode 0 is the success code that WXEntryActivity checks. toBundle writes the
            // answer into the bundle.
            val bundle = Bundle().also { SendAuth.Resp().apply { errCode = 0; this.code = code; this.state = state }.toBundle(it) }
            val ver = 0x27000D41
            // The checksum input is characters 1 to 8 (the substring end is exclusive) of the
            // joined text: ver's decimal digits, the host package and a constant.
            val check = (ver.toString() + "com.tencent.mm" + "mMcShCsTr").substring(1, 9).toByteArray()
            // BigInteger with signum 1 keeps the MD5 digest positive, and %032x pads the hex to 32
            // characters, so leading zero bytes are not lost.
            val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(check)))
            // The same ver is also sent as the version extra. BaseWXActivity finishes without
            // calling onResp unless handleIntent accepts the intent.
            val intent = Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", ver).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", md5.toByteArray())
            // setup runs onCreate, which hands the intent to the SDK and so reaches onResp.
            return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        }
    }
}
