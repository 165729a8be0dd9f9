/*
 * Fills each row of a goods tag list with the sort name from a SortListBean, using the
 * item_goods_tag layout and no click handling.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SortListBean
import kotlinx.android.synthetic.main.item_goods_tag.view.*

/**
 * 商品标签
 */

class GoodsTagAdapter : BaseAdapter<SortListBean>() {

    override fun getLayoutId(): Int = R.layout.item_goods_tag

    override fun createViewHolder(view: View): BaseViewHolder<SortListBean>? = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<SortListBean>(itemView) {
        override fun bindData(bean: SortListBean) {
            // The sort name is shown exactly as stored on the bean.
            itemView.tvGoodsTag.text = bean.sortName
        }
    }
}
