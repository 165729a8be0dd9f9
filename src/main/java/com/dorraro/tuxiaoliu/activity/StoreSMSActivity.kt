/*
 * Lets a shop switch its SMS service on or off and buy message credits, paid through WeChat.
 * initData wires the views and calls showLoading, which loads the unit price and the current
 * status and balance in parallel. Typing a count shows count times unit price. Tapping vPay runs
 * saveOrUpdate, then getPayInfo, which stores outTradeNo and opens WeChat. The sticky WXPayEvent
 * that comes back is handled by onEvent, which polls queryWxPayStatus and then finishes with
 * RESULT_OK or reloads the page.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import com.dorraro.tuxiaoliu.util.ToastUtils

import com.google.gson.Gson
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.ServiceInfoBean
import com.dorraro.tuxiaoliu.bean.WechatDataBean
import com.dorraro.tuxiaoliu.event.WXPayEvent
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_store_sms.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.toast
import org.json.JSONException
import org.json.JSONObject

class StoreSMSActivity : BaseActivity() , View.OnClickListener, TextWatcher {

    /**
     * Kept as a decimal string for BigDecimal. It stays "0" until getServiceInfo answers, so
     * totals typed before then come out as zero.
     */
    private var unitPrice = "0"
    /**
     * Lazy, so one dialog instance is shown by onEvent and dismissed by queryWxPayStatus.
     */
    private val loadingDialog by lazy {
        LoadingDialog.newInstance("正在开通，请稍后...")
    }
    /**
     * Defaults to true when the extra is absent. It decides whether a paid order closes the screen
     * or reloads it.
     */
    private val needFinish by lazy { intent.getBooleanExtra("needFinish", true) }

    override fun getTitleBarLayoutId() = R.layout.layout_title_bar_black

    override fun getContentLayoutId() = R.layout.activity_store_sms

    override fun initData(savedInstanceState: Bundle?) {
        // Pan mode moves the window so the focused count field stays visible instead of resizing
        // the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        tvTitle.text = "短信服务"
        // vPay gets its own listener here and is not given `this`, so payment goes through
        // saveOrUpdate rather than onClick.
        vPay.setOnClickListener {
            saveOrUpdate(this)
        }
        vEnable.setOnClickListener(this)
        vDisabled.setOnClickListener(this)
        etCount.addTextChangedListener(this)
        showLoading()
    }

    /**
     * Refreshes the whole page. It is called at start and again after a payment when the screen
     * stays open.
     */
    override public fun showLoading() {
        super.showLoading()
        // Each request raises `requestCount` and lowers it in both its success and failure
        // callbacks, so the two parallel loads stay paired.
        requestCount++
        HttpHelper.getServiceInfo("SERVICE_MESSAGE", object : MyCallback<ServiceInfoBean>() {
            override fun onResponse(bean: ServiceInfoBean) {
                requestCount--
                unitPrice = bean.content.info.price
                etCount.hint = String.format("%s元/条", unitPrice)
            }
            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@StoreSMSActivity, msg)
            }
        })

        requestCount++
        HttpHelper.getStoreSMSDetail(object : StringCallback() {
            override fun onResponse(obj: JSONObject, msg: String) {
                requestCount--
                val shopInfo = obj.getJSONObject("shopInfo")
                val phoneMsgStatus = shopInfo.optString("phoneMsgStatus")
                val phoneMsgAmount = shopInfo.optString("phoneMsgAmount")
                tvCount.text = String.format("%s条", phoneMsgAmount)
                // Only the value "1" counts as enabled, and any other value selects vDisabled, so
                // exactly one option ends up selected.
                vEnable.isSelected = phoneMsgStatus == "1"
                vDisabled.isSelected = phoneMsgStatus != "1"
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@StoreSMSActivity, msg)
            }
        })
    }

    /**
     * Assigned in getPayInfo before WeChat is launched, and read by queryWxPayStatus to look up
     * that payment.
     */
    private lateinit var outTradeNo: String
    private var paymentStartTime: Long = 0

    /**
     * Sticky delivery matters because the result may be posted while this screen is paused behind
     * WeChat. Register in onResume then delivers it, and removing it stops a second delivery on
     * the next resume.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: Any) {
        if(event is WXPayEvent) {
            EventBus.getDefault().removeStickyEvent(event)
            // A code of 0 only means WeChat reported success. The server is still asked to confirm
            // before the dialog closes.
            if(event.code == 0) {
                // The dialog is dismissed on a confirmed success or when the final query answers.
                loadingDialog.show(supportFragmentManager, "loading")
                paymentStartTime = System.currentTimeMillis()
                queryWxPayStatus(true)
            } else {
                toast(event.msg)
            }
        }
    }

    /**
     * When softWay is true, a negative or failed answer schedules a retry one second later. When
     * it is false, the answer is shown and the dialog closes. For example, if a response arrives
     * at 5.3 s, the retry is sent with false and is the last query.
     */
    private fun queryWxPayStatus(softWay: Boolean) {
        // `period` below is measured from paymentStartTime, set when WeChat reported the payment,
        // so soft polling runs for 5 s and the query after that is final.
        val params = mutableMapOf<String, String>()
        params["paymentNo"] = outTradeNo
        HttpHelper.getWxPayStatus(params, object : StringCallback() {
            override fun onResponse(obj: JSONObject, msg: String) {
                // The server confirms payment with success "1". Any other value counts as not yet
                // paid.
                if(obj.optString("success") == "1") {
                    loadingDialog.dismiss()
                    ToastUtils.showToast(this@StoreSMSActivity, msg)
                    if(needFinish) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showLoading()
                    }
                } else {
                    if(softWay) {
                        // poll again after a second; the next query is the last one once 5 s have passed
                        val period = System.currentTimeMillis() - paymentStartTime
                        Handler().postDelayed(
                                { queryWxPayStatus(period < 5000) },
                                1000
                        )
                    } else {
                        loadingDialog.dismiss()
                        ToastUtils.showToast(this@StoreSMSActivity, msg)
                    }
                }
            }

            override fun onFail(code: String, msg: String) {
                if(softWay) {
                    val period = System.currentTimeMillis() - paymentStartTime
                    Handler().postDelayed(
                            { queryWxPayStatus(period < 5000) },
                            1000
                    )
                } else {
                    loadingDialog.dismiss()
                    ToastUtils.showToast(this@StoreSMSActivity, msg)
                }
            }
        })
    }

    override fun onClick(v: View) {
        // Choosing the option that is already selected returns early, so no duplicate request is
        // sent. Otherwise both views are flipped before the server is told.
        when(v) {
            vEnable -> {
                if(v.isSelected) {
                    return
                }
                v.isSelected = true
                vDisabled.isSelected = false
                updateEnableStatus()
            }
            vDisabled -> {
                if(v.isSelected) {
                    return
                }
                v.isSelected = true
                vEnable.isSelected = false
                updateEnableStatus()
            }
            vPay -> {
                updateEnableStatus()
            }
            else -> {

            }
        }
    }

    /**
     * Sends "1" or "0" from the current vEnable selection. Both outcomes only show the server
     * message.
     */
    private fun updateEnableStatus() {
        val status = if (vEnable.isSelected) "1" else "0"
        HttpHelper.setStoreSMSDetail(status, object : StringCallback() {
            override fun onResponse(obj: JSONObject, msg: String) {
                ToastUtils.showToast(this@StoreSMSActivity, msg)
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@StoreSMSActivity, msg)
            }
        })
    }

    /**
     * Recomputes the total on each edit. For example, a unit price of "0.05" and a count of "200"
     * give 0.05 × 200 = 10.00, shown as "10.00元", because BigDecimal keeps the scale of the price.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A cleared field also clears the total.
        if(s.isBlank()) {
            tvPrice.text = ""
            return
        }
        // A lone "0" returns before any multiplication and leaves the previous total shown.
        if(s.toString() == "0") {
            return
        }
        val price = BigDecimal(unitPrice)

        // Reads the field again instead of using s; both hold the same new text here.
        val count = etCount.text.toString()
        val multiply = price.multiply(BigDecimal(count))
        tvPrice.text = String.format("%s元", multiply.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Unregistering while paused means events posted during that time wait as sticky events until
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    companion object {
        /**
         * needFinish defaults to true, so a finished payment returns RESULT_OK to the caller.
         */
        fun newIntent(context: Context, needFinish: Boolean = true): Intent =
            Intent(context, StoreSMSActivity::class.java).putExtra("needFinish", needFinish)

        /**
         * Used when the screen should stay open and reload after payment.
         */
        fun createIntentNotFinished(context: Context) = newIntent(context, false)

        @JvmStatic
        private fun saveOrUpdate(activity: StoreSMSActivity) {
            val params = mutableMapOf<String, String>()
            val amount = activity.etCount.text.toString()
            // Rejects an empty field or exactly "0" before any order is created.
            if (amount.isEmpty() || amount == "0") {
                activity.toast("请输入要购买的条数")
                return
            }
            params["amount"] = amount
            params["serviceCode"] = "SERVICE_MESSAGE"
            HttpHelper.saveOrUpdate(params, object : StringCallback() {
                override fun onResponse(obj: JSONObject, msg: String) {
                    // The created order's number is passed straight to getPayInfo; payment
                    // parameters are requested only after the order exists.
                    val serviceOrder = obj.getJSONObject("serviceOrder")
                    val orderNo = serviceOrder.optString("orderNo")
                    getPayInfo(activity, orderNo)
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(activity, msg)
                }
            })
        }

        private fun getPayInfo(activity: StoreSMSActivity, orderNo: String) {
            // LinkedHashMap keeps the parameters in insertion order.
            val params: MutableMap<String, String> = LinkedHashMap()
            params["orderNo"] = orderNo
            params["payType"] = "APP"
            HttpHelper.getPayInfo(params, object : StringCallback() {
                @Throws(JSONException::class)
                override fun onResponse(jsonData: JSONObject, msg: String) {
                    val wechatData = jsonData.getJSONObject("wechatData")
                    // Gson maps the wechatData object onto the PayReq fields that are copied
                    // below.
                    val wechatDataBean = Gson().fromJson(wechatData.toString(), WechatDataBean::class.java)
                    val orderInfo = jsonData.getJSONObject("orderInfo")
                    // Stored before WeChat opens, so it is already set when the payment result
                    // arrives.
                    activity.outTradeNo = orderInfo.optString("out_trade_no")
                    val msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
                    if (msgApi.isWXAppInstalled) {
                        val request = PayReq()
                        request.appId = wechatDataBean.appid
                        request.partnerId = wechatDataBean.partnerid
                        request.prepayId = wechatDataBean.prepayid
                        request.packageValue = "Sign=WXPay"
                        request.nonceStr = wechatDataBean.noncestr
                        request.timeStamp = wechatDataBean.timestamp
                        request.sign = wechatDataBean.sign
                        // Opens WeChat. The outcome returns to this screen as a WXPayEvent handled
                        // by onEvent.
                        msgApi.sendReq(request)
                    } else {
                        // When WeChat is missing, no request is sent and the order created earlier
                        // stays unpaid.
                        activity.toast("微信未安装")
                    }
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(activity, msg)
                }
            })
        }
    }
}
