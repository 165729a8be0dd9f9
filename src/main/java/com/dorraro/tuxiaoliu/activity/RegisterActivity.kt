/*
 * Registers an account and then logs in. The phone, SMS code, invitation code and two password
 * fields are checked and sent through HttpHelper. The openid and access token come from the
 * starting intent and go with the registration. After registration succeeds, login() signs in,
 * using the openid if there is one and the phone and password otherwise, and then opens
 * LoginActivity with isRegister set. After a code request succeeds, the send button is disabled
 * and a one-second countdown that reschedules itself runs on the button until it is enabled again.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.text.formatToTextView
import app.util.text.getEditTextValue
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.activity_register.*
import org.json.JSONObject
import org.xutils.common.util.LogUtil

/**
 * 注册页面
 */
class RegisterActivity : BaseActivity(),View.OnClickListener {
    /**
     * Set in initData from the "openid" extra. When it is empty, login() falls back to the phone
     * and password typed into the form.
     */
    private var openid: String = ""
    private var accessToken: String = ""
    override fun getContentLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "注册"
        accessToken = intent.getStringExtra("accessToken")
        openid = intent.getStringExtra("openid")
        vGetCode.setOnClickListener(this)
        vRegister.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v){
            vGetCode->{
                val phone = getEditTextValue(etPhone,"etPhone")
                // Accepts only exactly 11 characters. For example, 10 or 12 digits shows the toast
                // and no code is requested.
                if(phone.isEmpty()||phone.length!=11){
                    ToastUtils.showToast(this,"请输入正确的手机号")
                    return
                }
                HttpHelper.authCode(phone,"register",object : StringCallback() {
                    override fun onFail(code: String, msg: String) {
                        LogUtil.d(msg)
                        ToastUtils.showToast(this@RegisterActivity, msg)
                    }

                    override fun onResponse(json: JSONObject, msg: String) {
                        ToastUtils.showToast(this@RegisterActivity, msg)
                        // Clicks are blocked before the countdown starts, so no second code
                        // request can be sent until the countdown re-enables the button.
                        vGetCode.isClickable = false
                        countdown()
                    }
                })
            }
            // Fields are checked in the order invitation code, phone, captcha, password, repeated
            // password. The first empty or invalid one shows a toast and stops the submit.
            vRegister->{
                val invitationCode = getEditTextValue(etInvitationCode,"etInvitationCode")
                if(invitationCode.isEmpty()){
                    ToastUtils.showToast(this,"请输入邀请码")
                    return
                }
                val phone = getEditTextValue(etPhone,"etPhone")
                if(phone.isEmpty()||phone.length!=11){
                    ToastUtils.showToast(this,"请输入正确的手机号")
                    return
                }
                val captcha = getEditTextValue(etCaptcha,"etCaptcha")
                if(captcha.isEmpty()){
                    ToastUtils.showToast(this,"请输入验证码")
                    return
                }
                val pwd = getEditTextValue(etPwd,"etPwd")
                if(pwd.isEmpty()){
                    ToastUtils.showToast(this,"请输入密码")
                    return
                }
                val pwd2 = getEditTextValue(etPwd2,"etPwd2")
                if(pwd2.isEmpty()){
                    ToastUtils.showToast(this,"请输入密码")
                    return
                }
                val params = HashMap<String, String>()
                params.put("mobile",phone)
                params.put("password",pwd)
                params.put("password2",pwd2)
                params.put("code",captcha)
                params.put("invite_code",invitationCode)
                // openid and access_token are always sent, even when they are empty strings.
                params.put("openid",openid)
                params.put("access_token",accessToken)

                HttpHelper.register(params,object : StringCallback() {
                    override fun onFail(code: String, msg: String) {
                        LogUtil.d(msg)
                        ToastUtils.showToast(this@RegisterActivity, msg)
                    }

                    override fun onResponse(json: JSONObject, msg: String) {
                        ToastUtils.showToast(this@RegisterActivity, msg)
                        // Login runs only after a successful registration, and it reads the same
                        // form fields again.
                        login()
                    }
                })
            }
        }
    }
    private fun login(){
        val params = HashMap<String, String>()
        // With no openid, the account and password are checked again and sent. With an openid,
        // only the openid is sent.
        if(openid.isEmpty()){
            val phone = getEditTextValue(etPhone,"etPhone")
            if(phone.isEmpty()||phone.length!=11){
                ToastUtils.showToast(this,"请输入正确的手机号")
                return
            }
            val pwd = getEditTextValue(etPwd,"etPwd")
            if(pwd.isEmpty()){
                ToastUtils.showToast(this,"请输入密码")
                return
            }
            params.put("account",phone)
            params.put("password",pwd)
        }else{
            params.put("openid",openid)
        }
        HttpHelper.login(params,object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@RegisterActivity, msg)
            }
            override fun onResponse(json: JSONObject, msg: String) {
                // The login response body is not read here; success only opens LoginActivity with
                // isRegister set to true.
                val intent = Intent(this@RegisterActivity,LoginActivity::class.java)
                intent.putExtra("isRegister",true)
                startActivity(intent)
            }
        })
    }
    /**
     * Kept between ticks so each tick can count down from the last value. It goes back to 60 when
     * it reaches 0, ready for the next request.
     */
    private var countdownSeconds = 60
    private fun countdown(){
        vGetCode.postDelayed(object : Runnable{
            override fun run() {
                // Trace: the first tick, one second after the request, makes it 59 and shows
                // "59s". The 60th tick reaches 0, restores the label and makes the button
                // clickable. Every other tick posts the next one through countdown().
                countdownSeconds--
                if(countdownSeconds == 0){
                    countdownSeconds = 60
                    vGetCode.text = "发送验证码"
                    vGetCode.isClickable = true
                }else{
                    formatToTextView(
                        arrayOf<Any?>(countdownSeconds), 1, "%ss",
                        "java.lang.String.format(format, *args)", vGetCode
                    )
                    countdown()
                }
            }
        },1000)
    }

    companion object
}
