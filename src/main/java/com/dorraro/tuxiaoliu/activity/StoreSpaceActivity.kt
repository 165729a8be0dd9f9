/*
 * Sells extra store space: it loads the service unit price and the shop's current details, lets
 * the user pick a month count, then creates a service order, fetches WeChat payment parameters and
 * opens WeChat Pay. The payment result comes back as a sticky EventBus WXPayEvent, received only
 * while the activity is registered between onResume and onPause, and a success starts polling the
 * server for the payment status. The calls must run in order: saveOrUpdate, then getPayInfo, which
 * sets outTradeNo, then onEvent, then queryPayStatus, which reads outTradeNo.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.loadCornerImage
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_store_space.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import java.math.BigDecimal

class StoreSpaceActivity : BaseActivity() {

    private lateinit var adapter: MonthPriceAdapter

    private val loadingDialog by lazy {
        LoadingDialog.newInstance("正在开通，请稍后...")
    }

    /**
     * Set only in getPayInfo's success callback; queryPayStatus reads it, so polling is valid only
     * after a payment has been requested in this activity instance.
     */
    private lateinit var outTradeNo: String  //分品交易号

    /**
     * Defaults to true when the extra is absent, so newIntent's default and a plain Intent both
     * close the screen after a successful payment.
     */
    private val needFinish: Boolean by lazy {
        intent.getBooleanExtra("needFinish",true)
    }

    /**
     * Set when WeChat reports success; polling measures its 5-second window from this moment.
     */
    private var payStartTime: Long = 0 //支付开始时间
    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_store_space
    }

    /**
     * Kept as a decimal string so BigDecimal can build exact prices from it.
     */
    private var unitPrice : String = "0"
    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "店铺空间"
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MonthPriceAdapter()
        recyclerView.adapter = adapter
        vPay.setOnClickListener {
            saveOrUpdate()
        }
        showLoading()
    }

    override fun showLoading() {
        super.showLoading()
        // Each request increments requestCount before it starts, and both its success and failure
        // callbacks decrement it.
        requestCount++
        HttpHelper.getServiceInfo("SERVICE_SPACE",object :MyCallback<ServiceInfoBean>(){
            override fun onResponse(bean: ServiceInfoBean) {
                requestCount--
                unitPrice = bean.content.info.price
                val list = ArrayList<String>()
                // BigDecimal avoids float rounding. For a unit price of "9.9", the options become
                // 9.9, 29.7 and 59.4, because multiplying by a whole number keeps one decimal
                // place.
                val unitPriceDB = BigDecimal(unitPrice)
                listOf("1","3","6").forEach {
                    val price = unitPriceDB.multiply(BigDecimal(it)).toString()
                    val text = String.format("%s个月（%s元）",it,price)
                    list.add(text)
                }
                // The trailing row takes a user-entered month count; saveOrUpdate maps position 3
                // to adapter.amount.
                list.add("个月")
                adapter.unitPrice = unitPrice
                adapter.replaceItems(list)
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@StoreSpaceActivity, msg)
            }
        })

        requestCount++

        HttpHelper.getStoreSpaceDetail(object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@StoreSpaceActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                requestCount--
                val shopInfo = json.getJSONObject("shopInfo")
                val shopName = shopInfo.optString("shopName")
                val shopImage = shopInfo.optString("shopImage")
                val spaceLimitTime = shopInfo.optString("spaceLimitTime")
                ivAvatar.loadCornerImage(shopImage)
                tvName.text = shopName
                tvStatus.text = String.format("店铺空间将于%s到期", spaceLimitTime)
            }
        })
    }

    private fun saveOrUpdate() {
        val params = LinkedHashMap<String, String>()
        // The fourth entry is the custom amount, matching the trailing "个月" row added in
        // showLoading. selectedPosition must therefore stay within 0..3.
        val list = arrayListOf("1","3","6",adapter.amount.toString())
        // The selected index picks either a fixed month count or the custom amount.
        val amount = list[adapter.selectedPosition]
        // Only the custom entry can be "0", so this blocks an empty custom order before any
        // network call.
        if(amount=="0"){
            ToastUtils.showToast(this, "请输入正确的数量")
            return
        }
        params["amount"] = amount
        params["serviceCode"] = "SERVICE_SPACE"
        HttpHelper.saveOrUpdate(params, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@StoreSpaceActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                // The order number from the created service order is passed straight to
                // getPayInfo, chaining the two requests.
                val orderNo = json.getJSONObject("serviceOrder").optString("orderNo")
                getPayInfo(orderNo)
            }
        })
    }

    private fun getPayInfo(orderNo: String) {
        val params = LinkedHashMap<String, String>()
        params["orderNo"] = orderNo
        params["payType"] = "APP"
        HttpHelper.getPayInfo(params, object : StringCallback() {
            override fun onResponse(json: JSONObject, msg: String) {
                val wechatData = json.getJSONObject("wechatData")
                val bean = Gson().fromJson(wechatData.toString(), WechatDataBean::class.java)
                val orderInfo = json.getJSONObject("orderInfo")
                // Stores the trade number as the paymentNo key for later status polling, before
                // the WeChat-installed check, so it is set even if payment cannot start.
                outTradeNo = orderInfo.optString("out_trade_no")
                val wxapi = WXAPIFactory.createWXAPI(this@StoreSpaceActivity, "YOUR_WX_APP_ID")
                if (!wxapi.isWXAppInstalled) {
                    ToastUtils.showToast(this@StoreSpaceActivity, "微信未安装")
                    return
                }

                val request = PayReq()
                request.appId = bean.appid
                request.partnerId = bean.partnerid
                request.prepayId = bean.prepayid
                // WeChat Pay takes a fixed package value, while the other fields come from the
                // server's signed wechatData.
                request.packageValue = "Sign=WXPay"
                request.nonceStr = bean.noncestr
                request.timeStamp = bean.timestamp
                request.sign = bean.sign

                // The payment outcome does not come back here; it comes back through onEvent.
                wxapi.sendReq(request)
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@StoreSpaceActivity, msg)
            }
        })
    }

    @Subscribe(sticky = true)
    fun onEvent(event: Any){
        if (event is WXPayEvent){
            // Removing the sticky event stops the next register in onResume from delivering the
            // same result again.
            EventBus.getDefault().removeStickyEvent(event)
            // Code 0 only means WeChat accepted the payment, so the server is still polled to
            // confirm it.
            if (event.code==0){//微信支付成功
                loadingDialog.show(supportFragmentManager,"loading")
                payStartTime = System.currentTimeMillis()
                queryPayStatus(true)
            }else{
                ToastUtils.showToast(this, event.msg)
            }
        }
    }

    /**
     * requestAgain decides whether a failed or unconfirmed check schedules another one. The first
     * call passes true.
     */
    private fun queryPayStatus(requestAgain:Boolean){
        val params = LinkedHashMap<String,String>()
        params["paymentNo"] = outTradeNo
        HttpHelper.getWxPayStatus(params,object :StringCallback(){
            override fun onFail(code: String, msg: String) {
                if (requestAgain){
                    val everyRequestInterval = 1000//请求间隔  毫秒
                    val pollingDuration = 5000//持续轮询时长  毫秒
                    // Elapsed time is measured when each retry is scheduled. The first retry
                    // scheduled at or after 5000 ms is passed false, so that one last query
                    // reports its message instead of retrying.
                    val isNormalRequest = System.currentTimeMillis()-payStartTime<pollingDuration
                    // The retry runs on the calling thread's Looper, one second later.
                    Handler().postDelayed({
                        queryPayStatus(isNormalRequest)
                    },everyRequestInterval.toLong())
                }else{
                    loadingDialog.dismiss()
                    ToastUtils.showToast(this@StoreSpaceActivity, msg)
                }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                val success = json.optString("success")
                // Only the string "1" counts as paid; any other value is treated as not yet
                // confirmed.
                if(success=="1"){
                    loadingDialog.dismiss()
                    ToastUtils.showToast(this@StoreSpaceActivity, msg)
                    // When the screen stays open, showLoading reloads the shop detail, which
                    // includes the expiry time, and the price list.
                    if (needFinish){
                        setResult(Activity.RESULT_OK)
                        finish()
                    }else{
                        showLoading()
                    }
                }else if (requestAgain){
                    // Uses the same one-second interval and five-second window as the failure path
                    // above.
                    val everyRequestInterval = 1000//请求间隔  毫秒
                    val pollingDuration = 5000//持续轮询时长  毫秒
                    val isNormalRequest = System.currentTimeMillis()-payStartTime<pollingDuration
                    Handler().postDelayed({
                        queryPayStatus(isNormalRequest)
                    },everyRequestInterval.toLong())
                }else{
                    loadingDialog.dismiss()
                    ToastUtils.showToast(this@StoreSpaceActivity, msg)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Registering here delivers any sticky WXPayEvent posted while WeChat was in the
        // foreground, as soon as this screen resumes.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Puts the needFinish extra that the lazy needFinish property reads.
         */
        fun newIntent(context: Context,needFinish:Boolean=true): Intent {
            val intent = Intent()
            intent.setClass(context, StoreSpaceActivity::class.java)
            intent.putExtra("needFinish",needFinish)
            return intent
        }

        /**
         * Used by callers that want the screen to stay open and refresh after payment instead of
         * returning RESULT_OK.
         */
        fun createIntentNotFinished(context: Context) = newIntent(context, false)
    }

}
