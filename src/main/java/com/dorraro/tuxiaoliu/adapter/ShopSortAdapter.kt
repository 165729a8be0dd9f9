/*
 * Shows sort categories as "加入" tags that the user toggles. Each tap flips the view's selected
 * state and writes it back to the bean as checkFlag "1" or "0".
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SortListBean

import kotlinx.android.synthetic.main.item_sort_shop.view.*

class ShopSortAdapter:BaseAdapter<SortListBean>() {
    override fun getLayoutId(): Int = R.layout.item_sort_shop

    override fun createViewHolder(view: View): BaseViewHolder<SortListBean> = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<SortListBean>(itemView) {
        override fun bindData(o: SortListBean) {
            itemView.tvTag.text = String.format("加入%s", o.sortName)
            // Any checkFlag other than "0", such as "1", shows the tag as selected.
            itemView.tvTag.isSelected = o.checkFlag!="0"
            itemView.tvTag.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // The view state is flipped first and the flag is derived from it, so the bean
                    // always matches what the tag shows.
                    v.isSelected = !v.isSelected
                    o.checkFlag=if(v.isSelected)"1" else "0"
                }
            })
        }
    }
}
