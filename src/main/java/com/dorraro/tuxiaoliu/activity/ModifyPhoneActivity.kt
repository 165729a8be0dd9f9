/*
 * Lets the user bind a phone number in two steps: request a verification code for the typed
 * number, then submit the number together with that code. Both steps go through HttpHelper, and
 * their StringCallback handlers toast the server message. A successful code request locks the send
 * button and starts a one-second countdown held in countdownSeconds. A successful bind writes the
 * number into the shared UserInfo singleton and finishes with RESULT_OK so the caller can react.
 * The clear button is visible only while the number field holds non-blank text.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.activity_modify_phone.*
import org.jetbrains.anko.toast
import org.json.JSONObject

class ModifyPhoneActivity : BaseActivity(), View.OnClickListener {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ModifyPhoneActivity::class.java)
    }

    // 60秒
    private var countdownSeconds = 60

    override fun getContentLayoutId(): Int {
        return R.layout.activity_modify_phone
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "绑定手机号"
        vGetCode.setOnClickListener(this)
        vModify.setOnClickListener(this)
        vClear.setOnClickListener {
            etPhone.setText("")
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                vClear.visibility = if (s.isNullOrBlank()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


    /**
     * 发送验证码计时
     */
    private fun countdown() {
        // Each call schedules one tick a second later on the button's handler, and that tick calls
        // countdown again, so the chain stops only when the count reaches zero. Starting from 60,
        // the first tick shows "59s" and the sixtieth restores the button.
        vGetCode.postDelayed({
            countdownSeconds--
            if (countdownSeconds == 0) {
                countdownSeconds = 60
                vGetCode.text = "发送验证码"
                vGetCode.isClickable = true
                vGetCode.setTextColor(Color.parseColor("#AD9E73"))
                vGetCode.setBackgroundResource(R.drawable.bg_black_4dp)
            } else {
                vGetCode.text = String.format("%ss", countdownSeconds)
                countdown()
            }
        }, 1000)
    }

    override fun onClick(v: View?) {
        if (v == vGetCode) {
            val phone = etPhone.text.toString()
            if (phone.isEmpty() || phone.length != 11) {
                ToastUtils.showToast(this, "请输入正确的手机号")
                return
            }
            // The code type is "4" when no phone is stored yet and "5" when one exists.
            HttpHelper.authCode(
                phone,
                if (UserInfo.getInstance().phone.isEmpty()) "4" else "5",
                object : StringCallback() {
                    override fun onResponse(json: JSONObject, msg: String) {
                        this@ModifyPhoneActivity.toast(msg)
                        // The button is locked only after the server accepts the request, so a
                        // failed request leaves it usable for a retry.
                        vGetCode.isClickable = false
                        vGetCode.setTextColor(Color.parseColor("#ffffff"))
                        vGetCode.setBackgroundResource(R.drawable.bg_gray_4dp)
                        countdown()
                    }

                    override fun onFail(code: String, msg: String) {
                        this@ModifyPhoneActivity.toast(msg)
                    }
                })
        } else if (v == vModify) {
            val phone = etPhone.text.toString()
            // The bind step checks only that both fields are non-empty, and it uses each field's
            // hint as the toast text.
            if (phone.isEmpty()) {
                toast(etPhone.hint)
                return
            }
            val authCode = etCode.text.toString()
            if (authCode.isEmpty()) {
                toast(etCode.hint)
                return
            }
            val params = mutableMapOf<String, String>()
            params["phone"] = phone
            params["code"] = authCode
            HttpHelper.bindPhone(params, object : StringCallback() {
                override fun onResponse(json: JSONObject, msg: String) {
                    this@ModifyPhoneActivity.toast(msg)
                    UserInfo.getInstance().phone = phone
                    this@ModifyPhoneActivity.setResult(Activity.RESULT_OK)
                    this@ModifyPhoneActivity.finish()
                }

                override fun onFail(code: String, msg: String) {
                    this@ModifyPhoneActivity.toast(msg)
                }
            })
        }
    }
}
