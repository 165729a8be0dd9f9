package com.dorraro.tuxiaoliu.wxapi

import com.dorraro.tuxiaoliu.event.WXPayEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus

/**
 * WeChat Pay returns its result here. The paying screens register only in onResume, after this
 * activity is gone, so the result is posted sticky.
 */
class WXPayEntryActivity : BaseWXActivity() {
    override fun onResp(resp: BaseResp) {
        // A null errStr becomes empty. A sticky event stays until it is removed, so a screen
        // registering later still receives it.
        if (resp is PayResp) EventBus.getDefault().postSticky(WXPayEvent(resp.errCode, resp.errStr ?: ""))
        finish()
    }
}
