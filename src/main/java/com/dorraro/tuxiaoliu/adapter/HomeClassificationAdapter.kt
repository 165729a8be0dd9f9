/*
 * Adapts a home page category list: it supplies the item_home_classification row layout and a
 * holder that fills each row from a SortListBean. No clicks or shared state are handled here.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.HomeClassificationBean
import kotlinx.android.synthetic.main.item_home_classification.view.*

class HomeClassificationAdapter : BaseAdapter<HomeClassificationBean.ContentBean.SortListBean>(){

    override fun getLayoutId(): Int = R.layout.item_home_classification

    // Every view created for this adapter gets its own Holder, which binds the category name and
    // icon.
    override fun createViewHolder(view: View): BaseViewHolder<HomeClassificationBean.ContentBean.SortListBean>? = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<HomeClassificationBean.ContentBean.SortListBean>(itemView) {
        // Each row shows the category name and passes the bean's logo to load for
        // the icon view.
        override fun bindData(bean: HomeClassificationBean.ContentBean.SortListBean) {
            itemView.text.text=bean.sortName
            itemView.icon.load(bean.logo)
        }
    }
}
