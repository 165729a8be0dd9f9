/*
 * Edits the store's phone number. The field is prefilled from the UserInfo singleton, and the
 * modify button sends the new value as "shopTel" through HttpHelper.editBusinessData. On success
 * the cached storeTel is updated, RESULT_OK is set and the screen closes. On failure only the
 * server message is toasted and the screen stays open.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import kotlinx.android.synthetic.main.activity_modify_store_tel.*
import org.jetbrains.anko.toast
import org.json.JSONObject

class ModifyStoreTelActivity : BaseActivity(), View.OnClickListener {

    companion object {
        fun createIntent(context: Context) = Intent(context, ModifyStoreTelActivity::class.java)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_modify_store_tel
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "修改电话"
        etTel.setText(UserInfo.getInstance().storeTel)
        vModify.setOnClickListener(this)
        vClear.setOnClickListener {
            etTel.setText("")
        }
    }

    override fun onClick(v: View?) {
        if (v == vModify) {
            val shopTel = etTel.text.toString()
            // An empty field is rejected locally with the field's hint as the message; no format
            // check is made.
            if (shopTel.isEmpty()) {
                toast(etTel.hint)
                return
            }
            val params = mutableMapOf<String, String>()
            params["shopTel"] = shopTel
            HttpHelper.editBusinessData(params, object : StringCallback() {
                override fun onFail(code: String, msg: String) {
                    this@ModifyStoreTelActivity.toast(msg)
                }

                override fun onResponse(json: JSONObject, msg: String) {
                    this@ModifyStoreTelActivity.toast(msg)
                    // The cache is written only after the server accepts the change, so a failed
                    // request leaves the old number in place.
                    UserInfo.getInstance().storeTel = shopTel
                    this@ModifyStoreTelActivity.setResult(Activity.RESULT_OK)
                    this@ModifyStoreTelActivity.finish()
                }
            })
        }
    }
}
