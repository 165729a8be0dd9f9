package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import kotlinx.android.synthetic.main.item_store_detail.view.*

class StoreDetailAdapter: BaseAdapter<String>() {

    override fun getLayoutId(): Int {
        return R.layout.item_store_detail
    }

    override fun createViewHolder(itemView: View): BaseViewHolder<String> {
        return Holder(itemView)
    }

    inner class Holder: BaseViewHolder<String> {

        constructor(itemView: View): super(itemView)

        override fun bindData(url: String) {
            // Each item is a single image URL loaded into the row's only image view.
            // Called once per bind, so a recycled row shows the image for its current URL.
            itemView.ivContent.load(url)
        }

    }
}
