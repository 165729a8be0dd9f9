/*
 * Runs the login screen, which offers a phone number plus SMS code login and a WeChat
 * authorization login. The WeChat code can arrive as a "code" extra in an activity result or as a
 * WXLoginEvent on EventBus. Every successful login clears the stored user preferences, copies the
 * LoginBean fields into the UserInfo singleton, uploads the JPush registration id, opens
 * MainActivity and finishes. The get-code button is throttled by countdownSeconds, which is driven
 * by delayed posts on the button itself. The EventBus registration in initData is paired with the
 * unregistration in onDestroy.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.LoginBean
import com.dorraro.tuxiaoliu.event.WXLoginEvent
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.PreferenceUtils
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.xutils.common.util.LogUtil

/**
 * Serves as the single click listener for all five buttons and as the text watcher for the phone
 * field, so onClick picks its action by comparing the clicked view against the synthetic view
 * properties.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    private var phone: String = ""
    private var code: String = ""
    /**
     * Seconds left before another code can be requested. It starts at 60, countdown lowers it by
     * one per tick, and it is reset to 60 on reaching zero so the next request waits a full minute
     * again.
     */
    private var countdownSeconds: Int = 60

    override fun getContentLayoutId(): Int = R.layout.activity_login

    override fun initData(bundle: Bundle?) {
        vLogin.setOnClickListener(this)
        vGetCode.setOnClickListener(this)
        vWxLogin.setOnClickListener(this)
        vUserProtocol.setOnClickListener(this)
        vPrivacyPolicy.setOnClickListener(this)
        // Registration lets onEvent receive posted events. It must be matched by the unregister in
        // onDestroy, or the default bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this)
        // Only etPhone gets this watcher, so the login button state is recomputed on phone edits
        // alone.
        etPhone.addTextChangedListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code is ignored.
        if (resultCode == RESULT_OK) {
            // When data is null or has no "code" extra, the method returns without any request.
            // This local code shadows the field of the same name.
            var code: String = data?.getStringExtra("code") ?: return
            val paramsMap: HashMap<String, String> = HashMap()
            // The WeChat authorization code is sent under "wxcode", the same key onEvent uses.
            paramsMap["wxcode"] = code
            HttpHelper.wxLogin(paramsMap, object : MyCallback<LoginBean>() {
                override fun onResponse(bean: LoginBean) {
                    // Clears the saved preferences first so values from a previous account are not
                    // mixed into the new session.
                    PreferenceUtils.userPreferences.edit().clear().apply()
                    UserInfo.getInstance().token = bean.content.token
                    UserInfo.getInstance().userId = bean.content.userId
                    // Here phone falls back to "" and nickName and headUrl are copied as is. The
                    // phone login path does the reverse.
                    UserInfo.getInstance().phone = bean.content.phone ?: ""
                    UserInfo.getInstance().nickname = bean.content.nickName
                    UserInfo.getInstance().faceUrl = bean.content.headUrl
                    // The server sends these flags as strings; only exactly "1" becomes true, and
                    // any other value, null included, gives false.
                    UserInfo.getInstance().shopManager = bean.content.shopManager == "1"
                    UserInfo.getInstance().shopIdentity = bean.content.shopIdentity
                    UserInfo.getInstance().wechat = bean.content.isBindWx() == "1"
                    // The upload runs asynchronously while this activity finishes; its success is
                    // ignored and only a failure shows a toast.
                    setJpushRegistrationId(this@LoginActivity)

                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    // CLEAR_TOP removes activities above an existing MainActivity in the task, and
                    // finish() then removes the login screen.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                    ToastUtils.showToast(this@LoginActivity, bean.desc)
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(this@LoginActivity, msg)
                }
            })
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent()
            intent.setClass(context, LoginActivity::class.java)
            return intent
        }

        // Counts the get-code button down once a second and resets it to 60 when it reaches zero.
        private fun countdown(activity: LoginActivity) {
            // Each call schedules one tick 1000 ms later on the button's handler, and the else
            // branch schedules the next. Starting from 60, the first tick shows "59s" and the 59th
            // shows "1s". The 60th reaches 0 and restores the button about a minute after the code
            // request.
            activity.vGetCode.postDelayed({
                activity.countdownSeconds = activity.countdownSeconds - 1
                if (activity.countdownSeconds == 0) {
                    activity.countdownSeconds = 60
                    activity.vGetCode.text = "发送验证码"
                    // Makes the button tappable again; while it is disabled during the count, no
                    // second chain of ticks can be started from it.
                    activity.vGetCode.isClickable = true
                    activity.vGetCode.setTextColor(Color.parseColor("#AD9E73"))
                    activity.vGetCode.setBackgroundResource(R.drawable.bg_black_4dp)
                } else {
                    activity.vGetCode.text = String.format("%ss", activity.countdownSeconds)
                    countdown(activity)
                }
            }, 1000)
        }

        fun setJpushRegistrationId(activity: LoginActivity) {
            val registrationID = JPushInterface.getRegistrationID(activity)
            // When JPush returns no id, nothing is sent.
            if (registrationID != null) {
                val params = linkedMapOf<String, String>().apply {
                    this["jpushRegistrationId"] = registrationID
                }
                HttpHelper.setUserData(params, object : StringCallback() {
                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(activity, msg)
                    }

                    override fun onResponse(json: JSONObject, msg: String) {

                    }
                })
            }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            vGetCode -> {
                val editableText = etPhone.text.toString()
                // Only an input of exactly 11 characters passes; its content is not checked for
                // digits. Anything else shows a toast and sends no request.
                if (!editableText.isNullOrEmpty() && editableText.length == 11) {
                    HttpHelper.authCode(editableText, "2", object : StringCallback() {
                        override fun onFail(code: String, msg: String) {
                            LogUtil.d(msg)
                            ToastUtils.showToast(this@LoginActivity, msg)
                        }

                        override fun onResponse(json: JSONObject, msg: String) {
                            ToastUtils.showToast(this@LoginActivity, msg)
                            // The button is disabled and the countdown started only after the
                            // server accepts the request, so a failed request leaves the button
                            // usable.
                            vGetCode.isClickable = false
                            vGetCode.setBackgroundResource(R.drawable.bg_gray_4dp)
                            vGetCode.setTextColor(Color.parseColor("#ffffff"))
                            countdown(this@LoginActivity)
                        }
                    })
                } else {
                    ToastUtils.showToast(this, "请输入正确的手机号")
                }
            }
            vLogin -> {
                val paramsMap: HashMap<String, String> = hashMapOf()
                if (false) {
                    paramsMap.put("openid", "")
                } else {
                    // Phone and code are read when the button is tapped and sent without local
                    // checks.
                    val editableText = etPhone.text.toString()
                    val code = etCode.text.toString()
                    paramsMap.put("phone", editableText)
                    paramsMap.put("code", code)
                }
                HttpHelper.login(paramsMap, object : MyCallback<LoginBean>() {
                    override fun onResponse(bean: LoginBean) {
                        PreferenceUtils.userPreferences.edit().clear().apply()
                        UserInfo.getInstance().token = bean.content.token
                        UserInfo.getInstance().userId = bean.content.userId
                        // This path copies phone as is but defaults headUrl and nickName to "".
                        UserInfo.getInstance().phone = bean.content.phone
                        UserInfo.getInstance().faceUrl = bean.content.headUrl ?: ""
                        UserInfo.getInstance().nickname = bean.content.nickName ?: ""
                        UserInfo.getInstance().shopManager = bean.content.shopManager == "1"
                        UserInfo.getInstance().shopIdentity = bean.content.shopIdentity
                        UserInfo.getInstance().wechat = bean.content.isBindWx() == "1"
                        setJpushRegistrationId(this@LoginActivity)

                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                        finish()
                        ToastUtils.showToast(this@LoginActivity, bean.desc)
                    }

                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(this@LoginActivity, msg)
                    }
                })
            }
            vWxLogin -> {
                // Only sends the authorization request to WeChat. This method does not handle the
                // reply; the code is taken up in onActivityResult or onEvent.
                val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "login"
                api.sendReq(req)
            }
            vUserProtocol -> {
                // Both page URLs are built from HttpHelper.HOST with an "h5." prefix, so they
                // follow whatever host that constant holds.
                startActivity(WebActivity.newIntent(this, "用户使用协议", "https://h5." + HttpHelper.HOST + "/plugin/userAgreement.html"))
            }
            vPrivacyPolicy -> {
                startActivity(WebActivity.newIntent(this, "隐私政策", "https://h5." + HttpHelper.HOST + "/plugin/app-privacy.html"))
            }
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Because the parameter is
     * Any, every event on the default bus reaches this method, and only WXLoginEvent triggers a
     * login.
     */
    @Subscribe
    fun onEvent(event: Any) {
        when (event) {
            is WXLoginEvent -> {
                val code = event.code
                val paramsMap: HashMap<String, String> = hashMapOf()
                paramsMap.put("wxcode", code)
                HttpHelper.wxLogin(paramsMap, object : MyCallback<LoginBean>() {
                    override fun onResponse(bean: LoginBean) {
                        PreferenceUtils.userPreferences.edit().clear().apply()
                        UserInfo.getInstance().token = bean.content.token
                        UserInfo.getInstance().userId = bean.content.userId
                        UserInfo.getInstance().phone = bean.content.phone ?: ""
                        UserInfo.getInstance().nickname = bean.content.nickName
                        UserInfo.getInstance().faceUrl = bean.content.headUrl
                        UserInfo.getInstance().shopManager = bean.content.shopManager == "1"
                        UserInfo.getInstance().shopIdentity = bean.content.shopIdentity
                        UserInfo.getInstance().wechat = bean.content.isBindWx() == "1"
                        setJpushRegistrationId(this@LoginActivity)

                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                        finish()
                        ToastUtils.showToast(this@LoginActivity, bean.desc)
                    }

                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(this@LoginActivity, msg)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only an intent with isRegister set to true ends this screen and reports RESULT_OK to the
        // caller; any other new intent changes nothing.
        if (intent?.getBooleanExtra("isRegister", false) == true) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Left empty because TextWatcher requires it; all the work happens in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs after each change to the phone text. When the check passes, the code field and
        // divider are shown and the button is restyled with this activity as its listener.
        // Otherwise they are hidden and the listener is removed, so taps on the button do nothing.
        if (etPhone.text.toString().length == 11 && etCode.toString().length >= 4) {
            etCode.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            vLogin.text = "立即登录"
            vLogin.setTextColor(Color.parseColor("#A6986F"))
            vLogin.setBackgroundResource(R.drawable.bg_black_4dp)
            vLogin.setOnClickListener(this)
        } else {
            etCode.visibility = View.GONE
            line.visibility = View.GONE
            vLogin.text = "登录"
            vLogin.setTextColor(Color.parseColor("#FFFFFF"))
            vLogin.setBackgroundResource(R.drawable.bg_gray_4dp)
            vLogin.setOnClickListener(null)
        }
    }
}
