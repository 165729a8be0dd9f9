package com.dorraro.tuxiaoliu.activity

import androidx.core.widget.EdgeEffectCompat
import com.dorraro.tuxiaoliu.bean.OssBean
import com.dorraro.tuxiaoliu.net.MyCallback

/**
 * Stores the upload credentials bean for later uploads; requestCount drops either way.
 */
class OssCallback(val activity: AddGoodsActivity) : MyCallback() {
    override fun onResponse(bean: Any) {
        bean as OssBean
        activity.requestCount--
        activity.ossBean = bean
    }

    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        EdgeEffectCompat.a(activity, msg)
    }

}
