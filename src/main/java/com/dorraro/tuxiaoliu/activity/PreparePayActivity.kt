/*
 * Lets the user pick a payment channel for the order named by the "sn" extra, or for a VIP package
 * when that extra is empty. On start it requests the amount and channel flags, shows the amount
 * and hides each channel whose flag is 0. A click maps the view to a payType code and posts it to
 * vipPayment or foodOrder; a successful reply goes to handlePayResult, which launches an external
 * app and sets payStarted. The next resume with payStarted set returns RESULT_OK and finishes.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.PreparePayBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.Utils
import org.json.JSONObject
import qiu.niorgai.StatusBarCompat

class PreparePayActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only by handlePayResult after an external app was launched; read and cleared in
     * onResume.
     */
    private var payStarted = false
    /**
     * Empty selects the VIP flow both when fetching payment info and when paying.
     */
    private var orderSn = ""

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_red
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_prepare_pay
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark))
        StatusBarCompat.cancelLightStatusBar(this)

        orderSn = intent.getStringExtra("sn")

        // An empty order number means the VIP package is being bought
        if (orderSn.isEmpty()) {
            findViewById<TextView>(R.id.tvTip).text = "超级优惠会员大礼包"
            // These fixed texts stay until the payment info reply overwrites tvMoney with
            // pay_amount.
            findViewById<TextView>(R.id.tvMoney).text = "399"
        }

        findViewById<TextView>(R.id.vYsfPay).setOnClickListener(this)
        findViewById<TextView>(R.id.vWxPay).setOnClickListener(this)
        findViewById<TextView>(R.id.vZfbPay).setOnClickListener(this)

        // Channels are only ever hidden here, never made visible again, so a flag of 0 removes
        // that button for the life of the screen.
        HttpHelper.getFoodOrderPayment(orderSn, object : MyCallback<PreparePayBean>() {
            override fun onResponse(bean: PreparePayBean) {
                findViewById<TextView>(R.id.tvMoney).text = bean.data.pay_amount
                if (bean.data.enable_unionpay == 0) {
                    findViewById<TextView>(R.id.vYsfPay).visibility = View.GONE
                }
                if (bean.data.enable_wxpay == 0) {
                    findViewById<TextView>(R.id.vWxPay).visibility = View.GONE
                }
                if (bean.data.enable_alipay == 0) {
                    findViewById<TextView>(R.id.vZfbPay).visibility = View.GONE
                }
            }

            override fun onFail(code: String, msg: String) {
            }
        })
    }

    /**
     * Repeats the payment info request with the same handling as initData.
     */
    override fun showLoading() {
        HttpHelper.getFoodOrderPayment(orderSn, object : MyCallback<PreparePayBean>() {
            override fun onResponse(bean: PreparePayBean) {
                findViewById<TextView>(R.id.tvMoney).text = bean.data.pay_amount
                if (bean.data.enable_unionpay == 0) {
                    findViewById<TextView>(R.id.vYsfPay).visibility = View.GONE
                }
                if (bean.data.enable_wxpay == 0) {
                    findViewById<TextView>(R.id.vWxPay).visibility = View.GONE
                }
                if (bean.data.enable_alipay == 0) {
                    findViewById<TextView>(R.id.vZfbPay).visibility = View.GONE
                }
            }

            override fun onFail(code: String, msg: String) {
            }
        })
    }

    override fun onClick(v: View?) {
        // Maps the tapped view to a payType code: the three channel buttons give "3", "1" and "2";
        // any other view gives an empty string, and the request below is still made with it.
        val payType = when (v) {
            findViewById<TextView>(R.id.vYsfPay) -> {
                "3"
            }
            findViewById<TextView>(R.id.vWxPay) -> {
                "1"
            }
            findViewById<TextView>(R.id.vZfbPay) -> {
                "2"
            }
            else -> {
                ""
            }
        }

        // Empty orderSn pays for the VIP package through vipPayment; otherwise foodOrder pays that
        // order. Failures show the server message as a toast.
        if (orderSn.isEmpty()) {
            HttpHelper.vipPayment(payType, orderSn, object : StringCallback() {
                override fun onResponse(json: JSONObject, msg: String) {
                    handlePayResult(this@PreparePayActivity, payType, json)
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(this@PreparePayActivity, msg)
                }
            })
        } else {
            HttpHelper.foodOrder(payType, orderSn, object : StringCallback() {
                override fun onResponse(json: JSONObject, msg: String) {
                    handlePayResult(this@PreparePayActivity, payType, json)
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(this@PreparePayActivity, msg)
                }
            })
        }


    }

    override fun onResume() {
        super.onResume()
        // Returning from the external payment app closes this screen with a result
        if (payStarted) {
            payStarted = false
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        // payType: "1" WeChat, "2" Alipay, "3" UnionPay
        fun handlePayResult(
            mActivity: PreparePayActivity,
            payType: String,
            json: JSONObject
        ) {
            // Codes "1" and "2" read "url" from the reply, and getString throws if it is absent.
            // "1" marks payment started unconditionally, "2" only when openAlipayScheme returns
            // true, else a toast; "3" does nothing, and any other code, including the empty one,
            // shows a toast.
            when (payType) {
                "1" -> {
                    Utils.launchMiniProgram(mActivity, json.getString("url"))
                    mActivity.payStarted = true
                }
                "2" -> {
                    if (Utils.openAlipayScheme(mActivity, json.getString("url"))) {
                        mActivity.payStarted = true
                    } else {
                        ToastUtils.showToast(mActivity, "未能打开支付宝，可能您还未安装支付宝！")
                    }
                }
                "3" -> {
                }
                else -> {
                    ToastUtils.showToast(mActivity, "未知支付方式")
                }
            }
        }
    }
}
