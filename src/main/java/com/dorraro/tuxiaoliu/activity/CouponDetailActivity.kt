/*
 * Shows one coupon's details, fetched by the id passed in the intent, and lets the user redeem it.
 * initData wires the button and calls showLoading, which requests the detail, fills the views and
 * stores the returned status. useCoupon checks that status, sends the redeem request and on
 * success calls showLoading again, so the views and button pick up the new status. requestCount is
 * raised before each detail request and lowered in both callbacks, which keeps it balanced.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.loadCornerImage
import kotlinx.android.synthetic.main.activity_coupon_detail.*
import org.json.JSONObject

//优惠券详情
class CouponDetailActivity : BaseActivity() {


    companion object {
        /**
         * Builds the intent that starts this screen; the id goes under the key "id", which
         * couponId reads back.
         */
        fun newIntent(context: Context, id: String): Intent {
            val intent = Intent()
            intent.setClass(context, CouponDetailActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    /**
     * Last status from the detail response; values 1, 2 and 3 pick the button styles below, and it
     * stays 0 until the first detail arrives.
     */
    private var status = 0

    /**
     * Read on first use, so the extra must be in the intent before useCoupon or showLoading runs;
     * without it getStringExtra yields null.
     */
    private val couponId by lazy {
        intent.getStringExtra("id")
    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_coupon_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "优惠券详情"
        tvUse.setOnClickListener {
            useCoupon()
        }

        showLoading()
    }

    //使用优惠券
    private fun useCoupon() {
        // Any status above 1, such as 2 (used) or 3 (expired), drops the tap; 0, before the first
        // detail has arrived, still sends the request.
        if (status > 1) {
            return
        }
        HttpHelper.useCoupon(couponId, object : StringCallback() {
            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@CouponDetailActivity, msg)
                // Reloading after a successful redeem refreshes status and the button, so a later
                // tap is stopped by the check in useCoupon.
                showLoading()
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@CouponDetailActivity, msg)
            }
        })
    }

    override fun showLoading() {
        super.showLoading()
        requestCount++
        HttpHelper.getCouponDetail(couponId, object : StringCallback() {
            override fun onResponse(json: JSONObject, msg: String) {
                requestCount--
                val couponInfo = json.optJSONObject("CouponInfo")
                // optInt gives 0 when the key is absent; no branch of the when below matches 0, so
                // the labels keep their previous text and the button stays usable.
                status = couponInfo.optInt("status")
                val code = couponInfo.optString("code")//券码
                val money = couponInfo.optString("money")
                val endDate = couponInfo.optString("endDate")
                val shopImage = couponInfo.optString("shopImage")
                val shopName = couponInfo.optString("shopName")

                tvSerialNumber.text = code
                tvMoney.text = String.format("¥%s", money)
                tvTime.text = endDate
                ivLogo.loadCornerImage(shopImage)
                tvStoreName.text = shopName
                tvTime.text = endDate

                when (status) {
                    1 -> {//未使用
                        tvTimeTip.text = "优惠截止时间："
                        tvUse.text = "立即使用"
                        tvUse.setBackgroundResource(R.drawable.bg_black_4dp)
                        tvUse.setTextColor(Color.parseColor("#AD9E73"))
                    }
                    2 -> {//已使用
                        tvTimeTip.text = "使用时间："
                        tvUse.text = "已使用"
                        tvUse.setBackgroundResource(R.drawable.bg_out_gray_4dp)
                        tvUse.setTextColor(Color.parseColor("#999999"))
                    }
                    3 -> {//已失效
                        tvTimeTip.text = "失效时间："
                        tvUse.text = "已失效"
                        tvUse.setBackgroundResource(R.drawable.bg_out_gray_4dp)
                        tvUse.setTextColor(Color.parseColor("#999999"))
                    }

                }
            }

            // The counter is lowered on failure too; otherwise it would stay raised after every
            // failed request.
            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@CouponDetailActivity, msg)
            }
        })
    }

}
