package com.dorraro.tuxiaoliu.wxapi

import com.dorraro.tuxiaoliu.event.WXBindEvent
import com.dorraro.tuxiaoliu.event.WXLoginEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns sign-in (and share) results here. A sign-in code goes to the screen that asked
 * for it: state "login" is LoginActivity, any other state is the class name of a binding screen.
 */
class WXEntryActivity : BaseWXActivity() {
    override fun onResp(resp: BaseResp) {
        // Failed or cancelled sign-ins and all share answers post nothing, but the activity still
        // closes.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp.state == "login") {
                EventBus.getDefault().post(WXLoginEvent(resp.code))
            } else {
                // The state is passed along, so each binding screen can check the code is meant
                // for it.
                EventBus.getDefault().post(WXBindEvent(resp.code, resp.state))
            }
        }
        finish()
    }
}
