package com.dorraro.tuxiaoliu.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorraro.tuxiaoliu.event.WXBindEvent
import com.dorraro.tuxiaoliu.event.WXLoginEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns sign-in (and share) results here. A sign-in code goes to the screen that asked
 * for it: state "login" is LoginActivity, any other state is the class name of a binding screen.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp.state == "login") {
                EventBus.getDefault().post(WXLoginEvent(resp.code))
            } else {
                EventBus.getDefault().post(WXBindEvent(resp.code, resp.state))
            }
        }
        finish()
    }
}
