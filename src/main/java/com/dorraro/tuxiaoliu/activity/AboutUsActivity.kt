/*
 * Shows the about screen and routes taps on its rows: the version row asks the server for the
 * latest release and shows either an update dialog or a notice, two rows open web pages, and a
 * join row opens either login or the join form. Each branch of onClick only prepares an Intent,
 * and a single startActivity call at the end launches it; the asynchronous version check leaves
 * the Intent null, so nothing starts for that row.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.NewVersionBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.VersionUtils
import com.dorraro.tuxiaoliu.weight.TipOnlyShowDialog
import kotlinx.android.synthetic.main.activity_about_us.*
import org.json.JSONObject

class AboutUsActivity : BaseActivity(), View.OnClickListener {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AboutUsActivity::class.java)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "关于我们"
        vCheckVersion.setOnClickListener(this)
        vUserProtocol.setOnClickListener(this)
        vPrivacyPolicy.setOnClickListener(this)
        // The join row and its divider are made visible and clickable only for users who are not
        // shop managers; for managers this code leaves them untouched.
        if (!UserInfo.getInstance().shopManager) {
            lineJoin.visibility = View.VISIBLE
            vJoinUs.visibility = View.VISIBLE
            vJoinUs.setOnClickListener(this)
        }
        tvVersion.text = "1.0.0"
    }

    override fun onClick(v: View?) {
        var intent: Intent? = null
        when (v) {
            vCheckVersion -> {
                //检查最新版本
                HttpHelper.getLatestVersion(UserInfo.getInstance().appVersionCode.toString(), object : StringCallback() {
                    override fun onResponse(response: JSONObject, msg: String) {
                        // Only the nested appVersion object is handed to Gson, so NewVersionBean
                        // is filled from that object's fields.
                        val versionStr = response.getJSONObject("appVersion").toString()
                        val newVersionBean = Gson().fromJson(versionStr, NewVersionBean::class.java)
                        // An update is offered only when the server's bundleId is greater than the
                        // stored version code: code 5 with bundleId 6 opens the update dialog,
                        // while 5 and 5 fall through to the up-to-date notice. forceUpdate counts
                        // as forced only for the exact string 1.
                        if (newVersionBean.bundleId > UserInfo.getInstance().appVersionCode) {
                            VersionUtils.showUpdateDialog(this@AboutUsActivity, newVersionBean.versionCode, newVersionBean.updateComment, newVersionBean.downloadUrl, newVersionBean.forceUpdate == ("1"))
                        } else {
                            val dialog = TipOnlyShowDialog()
                            val bundle = Bundle()
                            bundle.putString("content", "当前已是最新版本，无需更新！")
                            bundle.putString("btn", "")
                            dialog.arguments = bundle
                            dialog.show(supportFragmentManager, "tip")
                        }
                    }

                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(this@AboutUsActivity, msg)
                    }
                })
            }
            vUserProtocol -> {
                val url = "https://h5.${HttpHelper.HOST}/plugin/userAgreement.html"
                intent = WebActivity.newIntent(this, "用户使用协议", url)
            }
            vPrivacyPolicy -> {
                val url = "https://h5.${HttpHelper.HOST}/plugin/app-privacy.html"
                intent = WebActivity.newIntent(this, "隐私政策", url)
            }
            vJoinUs -> {
                // Without a token the user gets a toast and is sent to the login screen instead of
                // the join form.
                if(UserInfo.getInstance().token.isEmpty()){
                    ToastUtils.showToast(this, "您还未登录，请先登录~")
                    intent = LoginActivity.createIntent(this)
                }else{
                    intent = JoinUsActivity.newIntent(this,"2",null)
                }
            }
            else -> {
            }
        }
        intent?.let {
            startActivity(it)
        }
    }
}
