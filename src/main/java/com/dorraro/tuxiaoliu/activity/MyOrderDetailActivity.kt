/*
 * Shows the details of one order, fetched by the id passed in the launching intent. initData
 * builds the goods list and wires the buttons, then calls showLoading. That override both runs the
 * base loading behaviour and sends the detail request. The response appends the goods to the
 * adapter, fills the shop and price views, and stores the order number and shop phone that the
 * copy and call buttons use later. requestCount goes up before the request and down in both
 * callback paths.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.MyOrderListGoodsAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.MyOrderDetailBean
import com.dorraro.tuxiaoliu.bean.OrderGoodsBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.loadCornerImage
import com.dorraro.tuxiaoliu.weight.TipDialog
import kotlinx.android.synthetic.main.activity_my_order_detail.*

class MyOrderDetailActivity : BaseActivity(), View.OnClickListener {

    // Assigned in initData before the request is sent, because onResponse appends the received
    // goods to it.
    private lateinit var mAdapter: MyOrderListGoodsAdapter

    // Read on first use from the "id" extra that newIntent puts; getStringExtra returns null if
    // that extra is absent.
    private val orderId by lazy {
        intent.getStringExtra("id")
    }

    // Given to the adapter as its items; the row click listener indexes into it by position.
    private val goods = mutableListOf<OrderGoodsBean>()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_order_detail
    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun initData(bundle: Bundle?) {
        tvTitle.text = "订单详情"

        mAdapter = MyOrderListGoodsAdapter()
        mAdapter.items = goods
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A goods row opens that goods' detail.
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) =
                startActivity(GoodsDetailActivity.newIntent(this@MyOrderDetailActivity, goods[position].goodsId))
        })


        // Both views share onClick, which tells them apart by comparing the clicked view.
        vCopy.setOnClickListener(this)
        vCall.setOnClickListener(this)

        // showLoading is overridden below to also request the order detail, so this call starts
        // the fetch.
        showLoading()
    }

    override fun showLoading() {
        super.showLoading()
        // Raised before each request and lowered in onResponse and onFail, so each request adds
        // exactly one and removes exactly one.
        requestCount++
        HttpHelper.orderDetail(orderId, object : MyCallback<MyOrderDetailBean>() {
            override fun onResponse(bean: MyOrderDetailBean) {
                val info = bean.content.orderInfo
                requestCount--
                mAdapter.appendItems(info.details)
                // load the shop logo into the image view
                ivStoreLogo.loadCornerImage(info.shopImage)
                tvStoreName.text = info.shopName
                tvAllPrice.text = String.format("¥%s", info.totalMoney)
                // The discount gets a leading minus, so "5" shows as "-¥5"; the order price and
                // the paid price both show realMoney.
                tvCouponPrice.text = String.format("-¥%s", info.discountMoney)
                tvOrderPrice.text = String.format("¥%s", info.realMoney)
                tvPayPrice.text = String.format("¥%s", info.realMoney)
                tvPayType.text = String.format("%s", info.payTypeDict)
                tvOrderNo.text = info.orderNo
                tvOrderTime.text = info.orderDate
                // Kept for onClick: the copy button copies orderNo and the call button dials
                // shopTel.
                orderNo = info.orderNo
                shopTel = info.shopTel
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                // show the error message
                ToastUtils.showToast(this@MyOrderDetailActivity, msg)
            }
        })
    }

    // Written only in onResponse; until the detail arrives both keep these initial values.
    private var orderNo: String = ""
    private var shopTel: String = ""

    override fun onClick(v: View) {
        when (v) {
            vCopy -> {
                orderNo?.let {

                    // Puts the order number on the system clipboard as plain text, then confirms
                    // with a toast.
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("phone", it)
                    cm.primaryClip = mClipData
                    ToastUtils.showToast(this, "已复制到剪切板")
                }
            }

            vCall -> {
                // Dialing starts only after the user confirms in the dialog; onCancel does
                // nothing.
                val fragment = TipDialog.newInstance("您将通过电话联系店铺", "去拨号")
                fragment.show(supportFragmentManager, "call", object : TipDialog.Callback {
                    override fun onConfirm() {
                        // ACTION_DIAL opens the dialer with the shop number filled in, leaving the
                        // user to place the call.
                        startActivity(
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${shopTel}")
                            ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                    }

                    override fun onCancel() {

                    }

                })
            }
        }

    }

    companion object {
        /**
         * Puts the "id" extra that orderId reads.
         */
        fun newIntent(context: Context, orderId: String): Intent = Intent(context, MyOrderDetailActivity::class.java).putExtra("id", orderId)
    }
}
