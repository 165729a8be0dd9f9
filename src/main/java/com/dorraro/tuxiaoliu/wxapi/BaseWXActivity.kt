/*
 * Passes each intent the activity is started or re-delivered with to the WeChat SDK's
 * handleIntent, with the activity itself as the IWXAPIEventHandler. Subclasses implement onResp,
 * and onReq is left empty.
 */
package com.dorraro.tuxiaoliu.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Base of the activities WeChat answers to: hands each intent to the SDK, which calls onResp.
 */
abstract class BaseWXActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        // If the SDK does not accept the first intent, the activity finishes and no callback runs.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent just handled.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }
}
