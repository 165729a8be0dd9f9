/*
 * Binds a list of CategoryBean.ContentBean items to item_city rows, showing each title in tvName
 * and marking that TextView selected when the bean's isSelect flag is true. Binding a selected
 * bean also records its adapter position through setSelectedPosition.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.CategoryBean

//子类的内容
class ContentAdapter : BaseAdapter<CategoryBean.ContentBean>() {
    private var selectedPosition = -1
    override fun getLayoutId() = R.layout.item_city

    override fun createViewHolder(view: View): BaseViewHolder<CategoryBean.ContentBean> = Holder(
        view
    )


    inner class Holder(itemView: View) : BaseViewHolder<CategoryBean.ContentBean>(itemView) {
        override fun bindData(bean: CategoryBean.ContentBean) {
            // Both branches set isSelected, so a recycled row that last showed a selected item is
            // reset when it is rebound to an unselected one.
            if (bean.isSelect) {//选中
                setSelectedPosition(getAdapterPosition())
                itemView.findViewById<TextView>(R.id.tvName).isSelected = true
            } else {
                itemView.findViewById<TextView>(R.id.tvName).isSelected = false
            }
            itemView.findViewById<TextView>(R.id.tvName).text = bean.title
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
