/*
 * Runs the launch screen. It stores the app's version name and code in UserInfo and waits about
 * 1234 ms. It then opens MainActivity, or first shows ProtocolsDialog if the user has not yet
 * accepted the protocol. Confirming stores protocol = true, so later launches skip the dialog, and
 * cancelling ends the process. Separately, each onStart with a non-empty token fetches two config
 * values into UserInfo.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.weight.ProtocolsDialog
import kotlin.system.exitProcess
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.json.JSONObject

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {
    /**
     * Set once in initData and used only to work out the splash delay.
     */
    private var startTime: Long = 0


    override fun getContentLayoutId(): Int = R.layout.activity_splash

    override fun getTitleBarLayoutId(): Int = R.layout.layout_title_bar_black

    override fun initData(savedInstanceState: Bundle?) {
        tvTitleLeft.visibility = View.GONE

        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        UserInfo.getInstance().appVersion = packageInfo.versionName
        UserInfo.getInstance().appVersionCode = packageInfo.versionCode

        val time = 1234

        // The elapsed time is measured right after this, so it is near 0 and the delay comes out
        // at about 1234 ms.
        startTime = System.currentTimeMillis()

        // The splash waits what is left of 1234 ms since startTime; past that it waits 1 ms.
        var curTime = System.currentTimeMillis() - startTime

        curTime = if (curTime > time) 1 else time - curTime

        //设置启动延时，之后跳到主界面或弹出协议对话框
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // The stored acceptance flag; only true goes straight to MainActivity and closes
                // the splash.
                if (UserInfo.getInstance().protocol) {
                    startActivity<MainActivity>()
                    finish()
                } else {
                    val protocolsDialog = ProtocolsDialog()
                    val bundle = Bundle()
                    bundle.putString("content", "")
                    bundle.putString("btn", "")
                    protocolsDialog.arguments = bundle
                    protocolsDialog.showWithCallback(supportFragmentManager, "protocols", object : ProtocolsDialog.Callback {
                        override fun onConfirm() {
                            UserInfo.getInstance().protocol = true
                            startActivity<MainActivity>()
                            finish()
                        }

                        override fun onCancel() {
                            // Declining the protocol ends the whole process with status 0, not
                            // just this activity.
                            exitProcess(0)
                        }
                    })
                }

            }
        }, curTime)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible, so the config request repeats
        // while a token exists and is skipped without one.
        if (UserInfo.getInstance().token.isNotEmpty())
            HttpHelper.getConfig("is_shop_manage,shop_identity", object : StringCallback() {
                override fun onResponse(json: JSONObject, msg: String) {
                    val configList = json.getJSONArray("configList")
                    // Entries are read by position: index 0 as the shop manager status and index
                    // 1, if present, as the shop identity.
                    val shopManagerObject = configList.getJSONObject(0) ?: return
                    // optBoolean gives false when status is missing or not a boolean.
                    UserInfo.getInstance().shopManager = shopManagerObject.optBoolean("status")
                    val shopIdentityObject = configList.optJSONObject(1)
                    if (shopIdentityObject != null)
                        UserInfo.getInstance().shopIdentity = shopIdentityObject.optString("status")
                }

                override fun onFail(code: String, msg: String) {
                    toast(msg)
                }
            })
    }
}
