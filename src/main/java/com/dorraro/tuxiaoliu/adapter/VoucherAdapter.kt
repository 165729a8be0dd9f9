/*
 * Binds VoucherBean items into the item_voucher layout through BaseAdapter, which asks for the
 * layout id and a holder per view. Each bind looks up three TextViews again and writes the title,
 * voucher and date text into them.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.VoucherBean

class VoucherAdapter : BaseAdapter<VoucherBean>() {
  override fun getLayoutId(): Int {
    return R.layout.item_voucher
  }

  override fun createViewHolder(view: View): BaseViewHolder<VoucherBean> {
    return Holder(view)
  }

  inner class Holder(itemView: View) : BaseViewHolder<VoucherBean>(itemView) {
    override fun bindData(entity: VoucherBean) {
      itemView.findViewById<TextView>(R.id.tvTitle).text = entity.title
      itemView.findViewById<TextView>(R.id.tvVoucher).text = entity.voucher
      itemView.findViewById<TextView>(R.id.vDate).text = entity.date
    }
  }
}
