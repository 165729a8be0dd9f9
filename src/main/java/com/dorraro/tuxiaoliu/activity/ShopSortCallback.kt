package com.dorraro.tuxiaoliu.activity

import androidx.core.widget.EdgeEffectCompat
import com.dorraro.tuxiaoliu.bean.ShopClassificationBean
import com.dorraro.tuxiaoliu.net.MyCallback

/**
 * Appends the shop's own sorts after entries already in the list; requestCount drops either way.
 */
class ShopSortCallback(val activity: AddGoodsActivity) : MyCallback() {
    override fun onResponse(bean: Any) {
        bean as ShopClassificationBean
        activity.requestCount--
        activity.shopSortList.addAll(bean.content.sortList)
        activity.shopSortAdapter.notifyDataSetChanged()
    }

    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        EdgeEffectCompat.a(activity, msg)
    }
}
