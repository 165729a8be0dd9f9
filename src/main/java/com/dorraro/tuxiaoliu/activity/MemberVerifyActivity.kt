/*
 * Runs a member checkout screen for one shop. The user types a food amount and a wine amount, and
 * each is priced with member discounts fetched from the server; then the user fills four code
 * boxes and submits. The member lookup runs from showLoading and again on every onResume. It
 * stores the discount strings and fires the two amount watchers again, so earlier input is
 * repriced. Both amount watchers share the amount and discounted-price fields, and a confirmed
 * verification opens PreparePayActivity for a result; a RESULT_OK coming back closes this screen.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.MemberVerifyBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Locale

class MemberVerifyActivity : BaseActivity() {

    /**
     * Read on first use. The !! throws if the extra "id" is absent; createIntent puts the shop id
     * under that key. The value is sent as sid and to each member lookup.
     */
    private val shopId: String by lazy {
        intent.getStringExtra("id")!!
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_member_verify
    }

    /**
     * These are the last undiscounted amounts parsed from the two fields. These amounts, not the
     * discounted prices, are what submitVerify sends.
     */
    private var foodAmount=0f
    private var wineAmount=0f
    /**
     * Discount strings come from the member lookup. Until it responds they are "0", so typed
     * amounts count at full price and are priced again when the discounts arrive.
     */
    private var foodDiscount = "0"
    /**
     * This is the last discounted price for each field, equal to the amount when that discount is
     * not above 0. Both watchers read both prices when they rebuild the totals.
     */
    private var foodDiscountPrice = 0f
    private var wineDiscount = "0"
    private var wineDiscountPrice = 0f

    override fun initData(bundle: Bundle?) {
        tvTitle.text = "会员验证"
        findViewById<EditText>(R.id.etFoodPrice).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // With foodDiscount "8.5" and 200 typed, price = 200 × 8.5 × 0.1 = 170.00 after
            // rounding half up to two places. A discount of "0" or below leaves price at 200. This
            // runs on every edit, deletions included.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // An empty or non-numeric field counts as 0. A non-numeric discount throws here,
                    // and the catch leaves the previous amounts and labels unchanged.
                    val multiplicand = BigDecimal(foodDiscount)
                    val multiplier = s.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
                    var price: BigDecimal = multiplier
                    if (foodDiscount.toFloat() > 0) {
                        price = multiplier.multiply(multiplicand)
                            .multiply(BigDecimal("0.1"))
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                    }
                    foodAmount=multiplier.toFloat()
                    foodDiscountPrice = price.toFloat()
                    findViewById<TextView>(R.id.tvFoodDiscountPrice).text =
                        String.format(Locale.CHINA, "%s", price)

                    // Totals are rebuilt from the stored floats, so the wine side uses whatever
                    // the wine watcher last stored. In the example with no wine, discountedTotal
                    // is 170.0 and originalTotal is 200.0, so the saving label shows their
                    // difference as -30.0, with the minus sign.
                    val discountedTotal = BigDecimal("$foodDiscountPrice").add(BigDecimal("$wineDiscountPrice"))
                    val originalTotal = BigDecimal("$foodAmount").add(BigDecimal("$wineAmount"))
                    findViewById<TextView>(R.id.tvAllDiscountPrice).text =String.format(
                        "%s",
                        "${discountedTotal.subtract(originalTotal)}"
                    )
                    findViewById<TextView>(R.id.tvRealPayPrice).text =
                        String.format("%s", discountedTotal)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        findViewById<EditText>(R.id.etWinePrice).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // This is the same pricing as the food watcher, using wineDiscount and the
                    // wine fields. It also rewrites the shared total labels, so editing either
                    // field refreshes both.
                    val multiplicand = BigDecimal(wineDiscount)
                    val multiplier = s.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
                    var price: BigDecimal = multiplier
                    if (wineDiscount.toFloat() > 0) {
                        price = multiplier.multiply(multiplicand)
                            .multiply(BigDecimal("0.1"))
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                    }
                    wineAmount=multiplier.toFloat()
                    wineDiscountPrice = price.toFloat()
                    findViewById<TextView>(R.id.tvWineDiscountPrice).text =
                        String.format(Locale.CHINA, "%s", price)

                    val discountedTotal = BigDecimal("$foodDiscountPrice").add(BigDecimal("$wineDiscountPrice"))
                    val originalTotal = BigDecimal("$foodAmount").add(BigDecimal("$wineAmount"))
                    findViewById<TextView>(R.id.tvAllDiscountPrice).text =String.format(
                        "%s",
                        "${discountedTotal.subtract(originalTotal)}"
                    )
                    findViewById<TextView>(R.id.tvRealPayPrice).text =
                        String.format("%s", discountedTotal)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        findViewById<EditText>(R.id.etCode1).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // count is the number of characters just inserted. Typing a digit moves focus to the
            // next box, but deleting does not move it back.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count>0){
                    findViewById<EditText>(R.id.etCode2).requestFocus()
                }
            }
        })

        findViewById<EditText>(R.id.etCode2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count>0){
                    findViewById<EditText>(R.id.etCode3).requestFocus()
                }
            }
        })
        // This is the last link of the chain. etCode4 has no watcher, so focus stays in it after
        // the final digit.
        findViewById<EditText>(R.id.etCode3).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count>0){
                    findViewById<EditText>(R.id.etCode4).requestFocus()
                }
            }
        })

        // Opens the payment screen with an empty sn through startActivity rather than for a
        // result, so returning from it does not finish this screen. On return, the onResume lookup
        // reloads is_vip and the discounts.
        findViewById<LinearLayout>(R.id.layoutBuyVip).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, PreparePayActivity::class.java)
            intent.putExtra("sn", "")
            startActivity(intent)
        }

        findViewById<TextView>(R.id.vConfirm).setOnClickListener {
            submitVerify()
        }

    }

    /**
     * Sends the float amounts as strings (200f becomes "200.0") and the four boxes joined in
     * order. Empty boxes simply shorten the code, and no local check runs before the request.
     */
    private fun submitVerify() {
        val map = HashMap<String,String>()
        map["sid"] = shopId
        map["food_amount"] = foodAmount.toString()
        map["wine_amount"] = wineAmount.toString()
        val code1 = findViewById<EditText>(R.id.etCode1).text.toString()
        val code2 = findViewById<EditText>(R.id.etCode2).text.toString()
        val code3 = findViewById<EditText>(R.id.etCode3).text.toString()
        val code4 = findViewById<EditText>(R.id.etCode4).text.toString()
        val code = code1+code2+code3+code4
        map["code"] = code
        HttpHelper.confirmVerify(map,object :StringCallback(){
            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@MemberVerifyActivity, msg)
                // The returned sn goes to PreparePayActivity under request code 1. org.json's
                // getString throws if the key is absent.
                val sn = json.getString("sn")
                val intent = Intent()
                intent.setClass(this@MemberVerifyActivity, PreparePayActivity::class.java)
                intent.putExtra("sn", sn)
                startActivityForResult(intent, 1)
            }
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@MemberVerifyActivity, msg)
            }
        })
    }

    /**
     * Fetches the member data for shopId. An is_vip of 1 hides the buy-membership row, and the
     * discount strings replace the "0" defaults.
     */
    override fun showLoading() {
        HttpHelper.memberVerify(shopId,object : MyCallback<MemberVerifyBean>() {
            override fun onResponse(bean: MemberVerifyBean) {
                val memberBean = bean.data
                if (memberBean.is_vip == 1){
                    findViewById<LinearLayout>(R.id.layoutBuyVip).visibility = View.GONE
                }
                foodDiscount = memberBean.food_discount
                wineDiscount = memberBean.wine_discount
                // A discount of 0 or below leaves the label with whatever text it already had.
                if (foodDiscount.toFloat()>0){
                    findViewById<TextView>(R.id.tvFoodDiscount).text = String.format("会员折扣%s折，折后价", foodDiscount)
                }
                if (wineDiscount.toFloat()>0){
                    findViewById<TextView>(R.id.tvWineDiscount).text = String.format("会员折扣%s折，折后价", wineDiscount)
                }
                // Amounts typed before the discounts arrived are priced again.
                findViewById<EditText>(R.id.etFoodPrice).run { text = text }
                // Assigning the text back fires each field's onTextChanged. That reruns the
                // pricing with the discount strings just stored.
                findViewById<EditText>(R.id.etWinePrice).run { text = text }
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@MemberVerifyActivity, msg)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Repeats the showLoading lookup on every resume, so each return to this screen reloads
        // the discounts and the VIP state. Each response overwrites the shared discount strings.
        HttpHelper.memberVerify(shopId,object : MyCallback<MemberVerifyBean>() {
            override fun onResponse(bean: MemberVerifyBean) {
                val memberBean = bean.data
                if (memberBean.is_vip == 1){
                    findViewById<LinearLayout>(R.id.layoutBuyVip).visibility = View.GONE
                }
                foodDiscount = memberBean.food_discount
                wineDiscount = memberBean.wine_discount
                if (foodDiscount.toFloat()>0){
                    findViewById<TextView>(R.id.tvFoodDiscount).text = String.format("会员折扣%s折，折后价", foodDiscount)
                }
                if (wineDiscount.toFloat()>0){
                    findViewById<TextView>(R.id.tvWineDiscount).text = String.format("会员折扣%s折，折后价", wineDiscount)
                }
                // Amounts typed before the discounts arrived are priced again.
                findViewById<EditText>(R.id.etFoodPrice).run { text = text }
                findViewById<EditText>(R.id.etWinePrice).run { text = text }
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@MemberVerifyActivity, msg)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK closes this screen, whatever the requestCode. In this class only
        // submitVerify starts an activity for a result.
        if (resultCode == Activity.RESULT_OK){
            finish()
        }
    }

    companion object {
        /**
         * Builds the launch intent with the shop id under "id", the key that shopId reads.
         */
        fun createIntent(context: Context, shopId: String): Intent = Intent(context, MemberVerifyActivity::class.java).putExtra("id", shopId)
    }
}
