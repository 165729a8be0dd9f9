/*
 * Collects bank card details, a phone number and an SMS code, and submits them to the server. The
 * code button requests a code for the entered phone, and a successful reply starts a countdown on
 * the button that ticks once a second and blocks repeat requests. Submit sends the six fields as
 * entered and closes the screen only when the server accepts them.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.text.getEditTextValue
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.activity_bank_card_add.*
import org.json.JSONObject
import org.xutils.common.util.LogUtil

class AddBankCardActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, AddBankCardActivity::class.java))
    }

    /**
     * Seconds left on the code button; it counts down from 60 and is put back to 60 on reaching
     * zero so the next countdown starts fresh.
     */
    private var countdownSeconds = 60

    override fun getContentLayoutId(): Int {
        return R.layout.activity_bank_card_add
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "添加银行卡"
        vGetCode.setOnClickListener {
            getCode()
        }
        vCommit.setOnClickListener {
            postData()
        }
    }

    /**
     * Each call posts a single tick one second later, and that tick calls countdown again until
     * zero: from 60 the label reads 59s, 58s and so on down to 1s, and on the sixtieth tick the
     * text resets and the button becomes clickable again.
     */
    private fun countdown() {
        vGetCode.postDelayed({
            countdownSeconds--
            if (countdownSeconds == 0) {
                countdownSeconds = 60
                vGetCode.text = "发送验证码"
                vGetCode.isClickable = true
            } else {
                vGetCode.text = "${countdownSeconds}s"
                countdown()
            }
        }, 1000)
    }

    private fun getCode() {
        val phone = getEditTextValue(etPhone, "etPhone")
        // Only numbers of exactly 11 characters are sent; anything else, including empty input,
        // just shows a toast.
        if (phone.isEmpty() || phone.length != 11) {
            ToastUtils.showToast(this, "请输入正确的手机号")
        } else {
            HttpHelper.authCode(phone, "bankcart", object : StringCallback() {
                override fun onFail(code: String, msg: String) {
                    LogUtil.d(msg)
                    ToastUtils.showToast(this@AddBankCardActivity, msg)
                }

                override fun onResponse(response: JSONObject, msg: String) {
                    ToastUtils.showToast(this@AddBankCardActivity, msg)
                    // Clicks stay blocked for the countdown, which re-enables them at zero; a second
                    // answer while it runs starts no second countdown.
                    if (vGetCode.isClickable) {
                        vGetCode.isClickable = false
                        countdown()
                    }
                }
            })
        }
    }

    private fun postData() {
        // Values are sent as typed with no client-side checks, so on failure the user sees the
        // server's reply message.
        val params = hashMapOf<String, String>()
        params["name"] = etName.text.toString()
        params["ID_num"] = etIdCardNum.text.toString()
        params["bank_name"] = etBankName.text.toString()
        params["bank_num"] = etBankCardNum.text.toString()
        params["mobile"] = etPhone.text.toString()
        params["code"] = etCode.text.toString()
        HttpHelper.addCard(params, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@AddBankCardActivity, msg)
            }

            override fun onResponse(response: JSONObject, msg: String) {
                ToastUtils.showToast(this@AddBankCardActivity, msg)
                finish()
            }
        })
    }
}
