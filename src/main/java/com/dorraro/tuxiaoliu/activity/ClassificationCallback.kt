/*
 * Handles the classification request result for AddGoodsActivity by appending the returned sort
 * list to the activity's classification list, or by showing the error message.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.bean.ClassificationBean
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils

class ClassificationCallback(val activity: AddGoodsActivity) : MyCallback<ClassificationBean>() {
    override fun onResponse(bean: ClassificationBean) {
        // Decremented on success and failure alike.
        activity.requestCount--
        activity.classificationList.addAll(bean.content.sortList)
    }

    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        ToastUtils.showToast(activity, msg)
    }

}
