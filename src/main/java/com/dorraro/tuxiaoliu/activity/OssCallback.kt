/*
 * Stores the fetched OssBean on AddGoodsActivity or shows the failure message, lowering
 * requestCount by one in either case.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.bean.OssBean
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils

class OssCallback(val activity: AddGoodsActivity) : MyCallback<OssBean>() {
    override fun onResponse(bean: OssBean) {
        activity.requestCount--
        activity.ossBean = bean
    }

    /**
     * On failure, ossBean keeps its previous value.
     */
    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        ToastUtils.showToast(activity, msg)
    }

}
