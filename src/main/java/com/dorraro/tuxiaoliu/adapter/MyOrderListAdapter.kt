/*
 * Shows a user's orders, one row per MyOrderListBean.ContentBean.ListBean. Each row lists its
 * goods in a nested MyOrderListGoodsAdapter, and a delete button asks for confirmation before the
 * callback's onDelete gets the row position.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorraro.tuxiaoliu.util.loadCornerImage
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.MyOrderListBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.weight.TipDialog

class MyOrderListAdapter : BaseAdapter<MyOrderListBean.ContentBean.ListBean>() {

	override fun getLayoutId(): Int {
		return R.layout.item_my_order_list
	}

	override fun createViewHolder(view: View): BaseViewHolder<MyOrderListBean.ContentBean.ListBean> {
		return Holder(view)
	}

	interface Callback {
		fun onDelete(pos: Int)
	}

	/**
	 * Set by the owning screen. While it is null, a confirmed delete does nothing.
	 */
	var callback: Callback? = null

	inner class Holder(itemView: View) : BaseViewHolder<MyOrderListBean.ContentBean.ListBean>(itemView) {
		override fun bindData(o: MyOrderListBean.ContentBean.ListBean) {
			// loadCornerImage is given the row's logo view and shopImage.
			itemView.findViewById<ImageView>(R.id.ivStoreLogo).loadCornerImage(o.shopImage);
			itemView.findViewById<TextView>(R.id.tvStoreName).text = o.shopName
			itemView.findViewById<TextView>(R.id.tvOrderTime).text =
				String.format("订单时间：%s", o.createDate.toString())
			itemView.findViewById<TextView>(R.id.tvAllCount).text =
				String.format("共%s件商品", o.amount)
			itemView.findViewById<TextView>(R.id.tvAllPrice).text =
				String.format("合计：￥%s", o.realMoney)
			// A new listener and a new TipDialog are made on every bind. The dialog is only
			// created when the button is tapped.
			itemView.findViewById<TextView>(R.id.vDel)
				.setOnClickListener(object : View.OnClickListener {
					override fun onClick(v: View) {
						val dialog = TipDialog.newInstance("确定删除这个订单吗", "删除")
						dialog.setCallback(object : TipDialog.Callback {
							override fun onConfirm() {
								if (null != callback) {
									// adapterPosition is read when the user confirms, not when the
									// row was bound, so it matches the row's place in the list at
									// that moment.
									callback!!.onDelete(adapterPosition)
								}
							}

							override fun onCancel() {

							}
						})
						// Expects the holder's context to be an AppCompatActivity. Any other
						// context throws a ClassCastException when delete is tapped.
						dialog.show(
							(context as AppCompatActivity).supportFragmentManager,
							"del"
						)
					}
				})
			// A fresh goods adapter is built on each bind and given this order's details.
			val mRecyclerAdapter = MyOrderListGoodsAdapter()
			mRecyclerAdapter.setOnItemClickListener(object : OnItemClickListener {
				override fun onItemClick(v: View, pos: Int) {
					// Ignores the tapped goods view and pos, and passes the order row's itemView
					// to the outer adapter's onClick.
					this@MyOrderListAdapter.onClick(itemView)
				}
			})
			mRecyclerAdapter.setItems(o.details)
			// Turned off so the inner list does not scroll separately from the outer one.
			itemView.findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
			itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
				LinearLayoutManager(context)
			itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = mRecyclerAdapter
		}

	}

}
