/*
 * Appends fetched shop categories to shopSortList, after any entries already there, and refreshes
 * its adapter; on failure it shows the message. requestCount drops by one in both cases.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.bean.ShopClassificationBean
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils

class ShopSortCallback(val activity: AddGoodsActivity) : MyCallback<ShopClassificationBean>() {
    override fun onResponse(bean: ShopClassificationBean) {
        activity.requestCount--
        activity.shopSortList.addAll(bean.content.sortList)
        activity.shopSortAdapter.notifyDataSetChanged()
    }

    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        ToastUtils.showToast(activity, msg)
    }
}
