package com.dorraro.tuxiaoliu.activity

import androidx.core.widget.EdgeEffectCompat
import com.dorraro.tuxiaoliu.bean.ClassificationBean
import com.dorraro.tuxiaoliu.net.MyCallback

/**
 * Loads the category tree used by the picker; requestCount drops on both success and failure.
 */
class ClassificationCallback(val activity: AddGoodsActivity) : MyCallback() {
    override fun onResponse(bean: Any) {
        bean as ClassificationBean
        activity.requestCount--
        activity.classificationList.addAll(bean.content.sortList)
    }

    /**
     * The counter drops on failure too, so a failed request still counts as finished.
     */
    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        EdgeEffectCompat.a(activity, msg)
    }

}
