/*
 * Lets the user edit their nickname. The field starts with the stored nickname, a clear icon
 * empties it, and the save button sends it to the server. Only a successful response replaces the
 * stored nickname and returns RESULT_OK before the screen closes. A failure shows the message and
 * keeps the screen open.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * 修改昵称
 */
class ModifyNicknameActivity : BaseActivity(), View.OnClickListener {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_modify_nickname
    }

    override fun initData(bundle: Bundle?) {
        tvTitle.text = "修改昵称"
        val etNickname = findViewById<EditText>(R.id.etNickname)
        // Prefilled from the stored nickname, which a successful save overwrites.
        etNickname.setText(UserInfo.getInstance().nickname)

        findViewById<TextView>(R.id.vModify).setOnClickListener(this)
        findViewById<ImageView>(R.id.vClear).setOnClickListener {
            findViewById<EditText>(R.id.etNickname).setText("")
        }
    }

    /**
     * Routes the click by comparing the clicked view with the save button, looked up again here;
     * only vModify uses this listener. An empty field is rejected locally, but whitespace-only
     * text is sent.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.vModify) -> {
                val str = findViewById<EditText>(R.id.etNickname).text.toString()
                if (str.isEmpty()) {
                    ToastUtils.showToast(this, "昵称不能为空，请输入昵称")
                } else {
                    val map = LinkedHashMap<String, String>()
                    map.put("nickName", str)
                    HttpHelper.setUserData(map, object : StringCallback() {
                        // The local copy changes only after the server accepts the name. A failed
                        // save leaves it unchanged, so the caller gets RESULT_OK only for a saved
                        // name.
                        override fun onResponse(json: JSONObject, msg: String) {
                            ToastUtils.showToast(this@ModifyNicknameActivity, msg)
                            UserInfo.getInstance().nickname = (str)
                            setResult(RESULT_OK)
                            finish()
                        }

                        override fun onFail(code: String, msg: String) {
                            ToastUtils.showToast(this@ModifyNicknameActivity, msg)
                        }

                    })
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ModifyNicknameActivity::class.java)
    }
}
