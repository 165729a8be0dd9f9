/*
 * Lets a shop owner renew the store's service right by paying through WeChat Pay. On setup it
 * loads the unit price and the shop details. The pay button creates a service order, fetches the
 * WeChat prepay parameters for that order and hands them to the WeChat app. WeChat's result
 * arrives as a sticky EventBus event, which starts polling the server for the payment status using
 * the trade number saved while the pay parameters were fetched. Once payment is confirmed, the
 * screen either returns RESULT_OK and closes or reloads its data, depending on the intent extra it
 * was created with.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.MonthPriceAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.ServiceInfoBean
import com.dorraro.tuxiaoliu.bean.WechatDataBean
import com.dorraro.tuxiaoliu.event.WXPayEvent
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.loadCornerImage
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.toast
import org.json.JSONObject
import java.math.BigDecimal

class StoreRenewalActivity : BaseActivity() {

    /**
     * Time in milliseconds when WeChat reported success; it stays zero until then and marks the
     * start of the polling window.
     */
    private var requestTime: Long = 0

    private val loadingDialog by lazy { LoadingDialog.newInstance("正在开通，请稍后...") }

    private lateinit var adapter: MonthPriceAdapter

    /**
     * Set by getPayInfo before the pay request is sent and read by checkWxPayStatus, so polling
     * can only start after a pay info response has arrived.
     */
    private lateinit var outTradeNo: String

    /**
     * Asks the server for the WeChat parameters of an existing order, then copies the wechatData
     * fields into a PayReq and sends it to the installed WeChat app.
     */
    private fun getPayInfo(orderNo: String) {
        val data = mutableMapOf<String, String>()
        data["orderNo"] = orderNo
        data["payType"] = "APP"
        HttpHelper.getPayInfo(data, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                toast(msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                val wechatData = json.getJSONObject("wechatData").toString()
                val bean = Gson().fromJson<WechatDataBean>(wechatData, WechatDataBean::class.java)
                // Saved before the install check, so it is kept even when WeChat turns out to be
                // missing.
                outTradeNo = json.getJSONObject("orderInfo").optString("out_trade_no")

                val api = WXAPIFactory.createWXAPI(this@StoreRenewalActivity, "YOUR_WECHAT_APP_ID")
                if (!api.isWXAppInstalled) {
                    toast("微信未安装")
                    return
                }
                val req = PayReq()
                req.appId = bean.appid
                req.partnerId = bean.partnerid
                req.prepayId = bean.prepayid
                req.packageValue = "Sign=WXPay"
                req.nonceStr = bean.noncestr
                req.timeStamp = bean.timestamp
                req.sign = bean.sign
                api.sendReq(req)//发起请求
            }
        })
    }

    private fun checkWxPayStatus(poll: Boolean) {
        // requestTime is set when WeChat reports the payment; the polling decision compares
        // against it.
        val params = mutableMapOf<String, String>()
        params["paymentNo"] = outTradeNo
        HttpHelper.getWxPayStatus(params, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                if (poll) {
                    // Query again after one second; keep polling for 5 seconds from the payment
                    val consumedTime = System.currentTimeMillis() - requestTime
                    // Once 5 seconds have passed, the next query is the last. If that last query
                    // fails, the dialog is dismissed and the message is shown.
                    Handler().postDelayed({ checkWxPayStatus(consumedTime < 5000L) }, 1000L)
                } else {
                    loadingDialog.dismiss()
                    toast(msg)
                }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                // Any value other than "1" counts as not yet paid and follows the same retry rule
                // as a failed request.
                val successFlag = json.optString("success")
                if (successFlag == "1") {
                    loadingDialog.dismiss()
                    toast(msg)
                    // When needFinish is true, RESULT_OK goes back to the caller; otherwise the
                    // screen stays open and reloads, so the shown expiry date reflects the
                    // renewal.
                    if (needFinish) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showLoading()
                    }
                } else {
                    if (poll) {
                        val consumedTime = System.currentTimeMillis() - requestTime
                        Handler().postDelayed({ checkWxPayStatus(consumedTime < 5000L) }, 1000L)
                    } else {
                        loadingDialog.dismiss()
                        toast(msg)
                    }
                }
            }
        })
    }

    /**
     * Unit price string from the service info, kept for BigDecimal math and passed to the adapter.
     */
    private var price = "0"

    private fun submitRenewal() {
        val data = mutableMapOf<String, String>()
        // Positions 0 to 2 are fixed month counts, and position 3 takes the amount typed into the
        // adapter. For example, position 3 with amount 12 orders 12 months, while amount 0 is
        // rejected below.
        val number = listOf("1", "3", "6", adapter.amount.toString())[adapter.selectedPosition]
        if (number == "0") {
            toast("请输入正确的数量")
            return
        }
        data["amount"] = number
        data["serviceCode"] = "SERVICE_RIGHT"
        HttpHelper.saveOrUpdate(data, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                toast(msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                // The new order number goes straight into the pay info request, so the order is
                // created before any payment parameters exist.
                val orderNo = json.getJSONObject("serviceOrder").optString("orderNo")
                getPayInfo(orderNo)
            }
        })
    }

    /**
     * Fires two independent requests, one for the price and one for the shop details. requestCount
     * is raised before each and lowered in both of its callbacks, so it counts the requests still
     * in flight.
     */
    override fun showLoading() {
        super.showLoading()

        requestCount++
        HttpHelper.getServiceInfo("SERVICE_RIGHT", object : MyCallback<ServiceInfoBean>() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                toast(msg)
            }

            override fun onResponse(bean: ServiceInfoBean) {
                requestCount--
                price = bean.content.info.price
                val rows = listOf("1", "3", "6").map {
                    // BigDecimal keeps the total exact: a price of 12.5 for 3 months gives 37.5
                    // with no floating-point rounding.
                    val total = BigDecimal(price).multiply(BigDecimal(it)).toString()
                    String.format("%s个月（%s元）", it, total)
                }.toMutableList()
                // The fourth row is the custom-amount entry and matches index 3 in submitRenewal's
                // list.
                rows.add("个月")
                adapter.unitPrice = price
                adapter.replaceItems(rows)
            }
        })

        requestCount++
        HttpHelper.getStoreRenewalDetail(object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                toast(msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                requestCount--
                val shopInfoJson = json.getJSONObject("shopInfo")
                val shopName = shopInfoJson.optString("shopName")
                val shopImage = shopInfoJson.optString("shopImage")
                val rightLimitTime = shopInfoJson.optString("rightLimitTime")

                findViewById<ImageView>(R.id.ivAvatar).loadCornerImage(shopImage)
                findViewById<TextView>(R.id.tvName).text = shopName
                // rightLimitTime is shown as the server sent it, with no parsing.
                findViewById<TextView>(R.id.tvStatus).text = String.format("店铺%s到期", rightLimitTime)
            }
        })
    }

    companion object {

        private const val needFinishFlag = "needFinish"

        /**
         * needFinish defaults to true, so a caller gets a result and the screen closes after
         * payment unless the caller opts out.
         */
        fun createIntent(context: Context, needFinish: Boolean = true): Intent {
            val intent = Intent()
            intent.setClass(context, StoreRenewalActivity::class.java)
            intent.putExtra(needFinishFlag, needFinish)
            return intent
        }

        /**
         * Keeps the screen open after payment so it reloads the renewed shop details instead.
         */
        fun createIntentNotFinished(context: Context) = createIntent(context, false)
    }

    /**
     * A missing extra also reads as true, which matches the default in createIntent.
     */
    private val needFinish by lazy {
        intent.getBooleanExtra(needFinishFlag, true)
    }

    override fun getTitleBarLayoutId() = R.layout.layout_title_bar_black

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means events are only received while the
        // screen is in the foreground. Because the subscriber is sticky, a pay result posted while
        // the screen was paused for WeChat is still delivered when the user returns.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun getContentLayoutId() = R.layout.activity_store_renewal

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "店铺续费"
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = MonthPriceAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<TextView>(R.id.vPay).setOnClickListener { submitRenewal() }
        // The first load runs after the adapter exists, because the price callback writes into it.
        showLoading()
    }

    @Subscribe(sticky = true)
    fun onEvent(event: Any) {
        when (event) {
            is WXPayEvent -> {
                // Removing the sticky event stops the same result from being delivered again on
                // the next resume, which would otherwise start a second round of polling.
                EventBus.getDefault().removeStickyEvent(event)
                if (event.code == 0) {
                    //pay success
                    loadingDialog.show(supportFragmentManager, "loading")
                    // Marks the start of the five-second polling window just before the first
                    // status query, which runs at once.
                    requestTime = System.currentTimeMillis()
                    checkWxPayStatus(true)
                } else {
                    toast(event.msg)
                }
            }
        }
    }
}
