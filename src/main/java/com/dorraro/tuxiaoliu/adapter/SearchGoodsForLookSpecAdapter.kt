/*
 * Shows the specs of a searched goods item, one GoodsListBean per row. Each row shows its size and
 * a stock line, which lets the user compare stock across sizes.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SearchGoodsForLookBean

class SearchGoodsForLookSpecAdapter :
    BaseAdapter<SearchGoodsForLookBean.ContentBean.GoodsListBean>() {
    override fun getLayoutId(): Int {
        return R.layout.item_search_goods_for_look_spec
    }

    override fun createViewHolder(view: View): BaseViewHolder<SearchGoodsForLookBean.ContentBean.GoodsListBean> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<SearchGoodsForLookBean.ContentBean.GoodsListBean>(itemView) {
        override fun bindData(o: SearchGoodsForLookBean.ContentBean.GoodsListBean) {
            itemView.findViewById<TextView>(R.id.tvGoodsSize).text = o.size
            // The label and the value are joined by string concatenation, so a stock of 20 shows
            // as "库存：20".
            itemView.findViewById<TextView>(R.id.tvGoodsStock).text = "库存：" + o.stock
        }
    }
}
