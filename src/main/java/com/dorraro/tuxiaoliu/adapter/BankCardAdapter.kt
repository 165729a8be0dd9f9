/*
 * Shows one row per bank card, with the bank name followed by the card number in parentheses.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.BankCardBean
import kotlinx.android.synthetic.main.item_bank_card.view.*

class BankCardAdapter : BaseAdapter<BankCardBean.DataBean.ListBean>() {

    override fun getLayoutId(): Int {
        return R.layout.item_bank_card
    }

    override fun createViewHolder(view: View): BaseViewHolder<BankCardBean.DataBean.ListBean> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<BankCardBean.DataBean.ListBean>(itemView) {
        override fun bindData(bean: BankCardBean.DataBean.ListBean) {
            // For example, bank_name "ABC" and bank_num "1234" display as "ABC(1234)"; both values
            // are shown as given.
            itemView.tvCardName.text = String.format("%s(%s)", bean.bank_name, bean.bank_num)
        }
    }
}
