/*
 * Builds a sale order on one screen. Goods picked in a search screen, either directly or after
 * scanning a code, come back as JSON and are merged into goodsList, which GoodsSaleAdapter
 * displays. refreshTotals recomputes the item count, totalMoney and realMoney whenever the list or
 * a spec changes, and the discount field's watcher recomputes realMoney while the user types. On
 * settle, the phone and amount are checked, then the totals, pay type and one JSON entry per spec
 * go to HttpHelper.createOrder. Success closes the screen, and a DIALOG failure offers a jump to
 * restocking.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.GoodsSaleAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.GoodsSaleBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.util.gson
import com.dorraro.tuxiaoliu.weight.MoneyEditText
import com.dorraro.tuxiaoliu.weight.TipDialog

import com.google.gson.reflect.TypeToken

import java.math.BigDecimal
import java.util.LinkedHashMap

import org.json.JSONArray
import org.json.JSONObject

class GoodsSaleActivity : BaseActivity(), View.OnClickListener {

    /**
     * Finds which control was clicked by comparing the view with the views looked up by id, so
     * only the three views registered in initData trigger anything.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.tvAddGoods) -> {
                // A shop identity of "3" opens the supplier search instead. Both searches start
                // with no text and use request code 1, so their picks are merged in
                // onActivityResult.
                var intent = if (UserInfo.getInstance().shopIdentity == "3") {
                    Intent().apply {
                        setClass(this@GoodsSaleActivity, SearchGoodsForSaleWithSupplierActivity::class.java)
                        putExtra("text", null as String?)
                    }
                } else {
                    Intent().apply {
                        setClass(this@GoodsSaleActivity, SearchGoodsForSaleActivity::class.java)
                        putExtra("text", null as String?)
                    }
                }
                startActivityForResult(intent, 1)
            }

            findViewById<TextView>(R.id.tvScanGoods) -> {
                // Request code 2 returns the scanned string, which onActivityResult forwards to a
                // search screen.
                startActivityForResult(Intent(this, CaptureActivity::class.java), 2)
            }

            findViewById<ImageView>(R.id.vSettleNow) -> {
                // A blank phone shows the field's hint as the message. Otherwise the phone must
                // have 11 characters and start with '1': "13800000000" passes, while "23800000000"
                // and a 10-digit number are rejected.
                val userPhone = findViewById<EditText>(R.id.etPhone).text.toString()
                if (userPhone.isBlank()) {
                    ToastUtils.showToast(this, findViewById<EditText>(R.id.etPhone).hint.toString())
                    return
                }
                if (userPhone.length != 11) {
                    ToastUtils.showToast(this, "请输入11位正确手机号")
                    return
                }
                if (userPhone[0] != '1') {
                    ToastUtils.showToast(this, "请输入11位正确手机号")
                    return
                }
                // realMoney holds the raw difference even when the screen shows ¥0, so a discount
                // larger than the total leaves it negative and blocks submission here.
                if (realMoney.toFloat() < 0) {
                    ToastUtils.showToast(this, StringBuilder("优惠金额不能大于订单总价¥").append(totalMoney).toString())
                    return
                }
                val map = LinkedHashMap<String, String>().apply {
                    put("totalMoney", totalMoney)
                    // A blank discount field is sent as "0" rather than as an empty string.
                    put("discountMoney", findViewById<MoneyEditText>(R.id.etDiscountMoney).text.toString().let { if (it.isBlank()) "0" else it })
                    put("realMoney", realMoney)
                    put("payType", payType)
                    put("userPhone", userPhone)
                    // Flattens every spec of every goods into one array of id, count and price
                    // objects; two goods with two specs each give four entries.
                    val jsonArray = JSONArray().apply {
                        for (goods in goodsList) {
                            for (spec in goods.specList) {
                                put(JSONObject().apply {
                                    put("id", spec.id)
                                    put("count", spec.count)
                                    put("price", spec.price)
                                })
                            }
                        }
                    }
                    put("detailStr", jsonArray.toString())
                }
                HttpHelper.createOrder(map, object : StringCallback() {
                    override fun onFail(code: String, msg: String) {
                        when (code) {
                            // For DIALOG, msg is parsed as JSON carrying desc and content.baseId.
                            // Confirming opens StockTagActivity for that baseId, and cancelling
                            // just closes the dialog.
                            HttpHelper.DIALOG -> {
                                val dataJsonObject = JSONObject(msg)
                                val dataContent = dataJsonObject.optJSONObject("content")
                                val desc = dataJsonObject.optString("desc")
                                val baseId = dataContent.optString("baseId")
                                TipDialog.newInstance(desc, "去补货").apply {
                                    callback = object : TipDialog.Callback {
                                        override fun onConfirm() {
                                            this@GoodsSaleActivity.startActivity(StockTagActivity.createIntent(this@GoodsSaleActivity, baseId))
                                        }

                                        override fun onCancel() {
                                        }
                                    }
                                    show(supportFragmentManager, "error_dialog")
                                }
                            }
                            else -> {
                                ToastUtils.showToast(this@GoodsSaleActivity, msg)
                            }
                        }
                    }

                    // Success shows the server message and closes the screen, so the order cannot
                    // be submitted twice from it.
                    override fun onResponse(json: JSONObject, msg: String) {
                        ToastUtils.showToast(this@GoodsSaleActivity, msg)
                        finish()
                    }
                })
            }
        }
    }

    private val id by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Mirrors the checked radio button as "1" to "4". It defaults to "1", matching radioMoney,
     * which initData checks at start.
     */
    private var payType = "1"

    /**
     * Kept as a decimal string so the totals are computed exactly with BigDecimal and sent
     * unchanged.
     */
    private var totalMoney = "0"

    /**
     * Equals totalMoney minus the discount. It can be negative, and onClick checks for that before
     * submitting.
     */
    private var realMoney = "0"

    private val adapter by lazy {
        GoodsSaleAdapter()
    }

    /**
     * The adapter receives this same list through setItems, so every change here must be followed
     * by notifyDataSetChanged to show up.
     */
    private val goodsList = mutableListOf<GoodsSaleBean>()

    /**
     * Wires the click targets, the adapter and its callbacks, the pay type radio group and the
     * discount watcher. Everything else on the screen reacts to these.
     */
    override fun initData(savedInstanceState: Bundle?) {

        tvTitle.text = "商品出售"

        findViewById<TextView>(R.id.tvAddGoods).setOnClickListener(this)
        findViewById<TextView>(R.id.tvScanGoods).setOnClickListener(this)
        findViewById<ImageView>(R.id.vSettleNow).setOnClickListener(this)

        adapter.setItems(goodsList)

        // Spec changes and deletions both end in refreshTotals, so the totals never lag behind the
        // list.
        adapter.callback = object : GoodsSaleAdapter.Callback {
            override fun onSpecSelected() {
                refreshTotals()
            }

            override fun onDeleteClick(index: Int) {
                goodsList.removeAt(index)
                adapter.notifyDataSetChanged()
                // The totals follow what is left; on becoming empty, the detail area is hidden.
                refreshTotals()
                if (goodsList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.layoutSaleDetail).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The initial check is made before the listener is attached, so payType keeps its default
        // "1" without a callback.
        findViewById<RadioGroup>(R.id.radioGroup).check(findViewById<RadioButton>(R.id.radioMoney).id)

        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                findViewById<RadioButton>(R.id.radioMoney).id -> {
                    payType = "1"
                }
                findViewById<RadioButton>(R.id.radioWx).id -> {
                    payType = "2"
                }
                findViewById<RadioButton>(R.id.radioZfb).id -> {
                    payType = "3"
                }
                findViewById<RadioButton>(R.id.radioPos).id -> {
                    payType = "4"
                }
            }
        }

        findViewById<MoneyEditText>(R.id.etDiscountMoney).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field counts as a zero discount. Example: a total of "50.00" with a
                // discount of "60" gives realMoney "-10.00", and the screen shows ¥0.
                val discountMoney = if (s == null || s.isBlank()) BigDecimal("0") else BigDecimal(s.toString())
                realMoney = BigDecimal(totalMoney).subtract(discountMoney).toString()
                if (realMoney.toDouble() < 0) {
                    findViewById<TextView>(R.id.tvRealPrice).text = "¥0"
                } else {
                    findViewById<TextView>(R.id.tvRealPrice).text = String.format("¥%s", realMoney)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    override fun getTitleBarLayoutId() = R.layout.layout_title_bar_black

    override fun getContentLayoutId() = R.layout.activity_goods_sale

    /**
     * Results that are cancelled or carry no data are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (data == null) {
            return
        }

        when (requestCode) {
            1 -> {
                val goodsForJson = data.getStringExtra("goods")
                // Merge the returned goods into the list, adding up counts of specs already present
                for (item in Utils.gson.fromJson<List<GoodsSaleBean>>(goodsForJson, BeanTypeToken().type)) {
                    // Goods are matched by id, and new goods are inserted at the top. For goods
                    // already in the list, a matching spec's counts are added as integers ("2"
                    // plus "3" gives "5"), and an unknown spec is appended.
                    val goods = goodsList.find { it.id == item.id }
                    if (goods == null) {
                        goodsList.add(0, item)
                    } else {
                        for (spec in item.specList) {
                            goods.specList.find { it.id == spec.id }?.apply {
                                count = (count.toInt() + spec.count.toInt()).toString()
                            } ?: goods.specList.add(spec)
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                // After a merge the empty view is hidden and the list and the detail area are
                // shown, reversing what deleting the last item does.
                findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutSaleDetail).visibility = View.VISIBLE
                refreshTotals()
            }
            2 -> {
                // A missing or empty result is reported as an invalid code.
                val result =  (data.getStringExtra("result_string") ?: "").apply {
                    if (isEmpty()) {
                        ToastUtils.showToast(this@GoodsSaleActivity, getString(R.string.invalid_code))
                        return
                    }
                }
                // The scanned text becomes the search text, and request code 1 makes the picked
                // goods merge exactly like a manual add.
                Intent().apply {
                    if(UserInfo.getInstance().shopIdentity=="3"){
                        setClass(this@GoodsSaleActivity, SearchGoodsForSaleWithSupplierActivity::class.java)
                        putExtra("text", result)
                    }else {
                        setClass(this@GoodsSaleActivity, SearchGoodsForSaleActivity::class.java)
                        putExtra("text", result)
                    }
                    startActivityForResult(this, 1)
                }
            }
        }
    }

    /**
     * A TypeToken subclass keeps the generic List<GoodsSaleBean> type so Gson can rebuild the list
     * of beans from the returned JSON.
     */
    private class BeanTypeToken : TypeToken<List<GoodsSaleBean>>()

    /**
     * Sums the count and count × price over all specs of all goods. Example: specs of 2 × "3.50"
     * and 1 × "10" give a count of 3 and a total of 17.00.
     */
    private fun refreshTotals() {
        var total = BigDecimal("0")
        var count = 0
        for (goods in goodsList) {
            for (spec in goods.specList) {
                val price = BigDecimal(spec.price)
                count += spec.count.toInt()
                total = total.add(BigDecimal(spec.count).multiply(price))
            }
        }
        findViewById<TextView>(R.id.tvTotalGoods).text = count.toString()
        totalMoney = total.toString()
        findViewById<TextView>(R.id.tvTotalPrice).text = String.format("¥%s", totalMoney)
        /**
         * If discount text is present, realMoney is the new total minus that discount. Otherwise
         * realMoney equals the total, so the paid amount follows list changes without the discount
         * being retyped.
         */
        if (!TextUtils.isEmpty(findViewById<MoneyEditText>(R.id.etDiscountMoney).text)) {
            val discountMoney = findViewById<MoneyEditText>(R.id.etDiscountMoney).text.toString()
            realMoney = total.subtract(BigDecimal(discountMoney)).toString()
            findViewById<TextView>(R.id.tvRealPrice).text = String.format("¥%s", realMoney)
        } else {
            realMoney = totalMoney
            findViewById<TextView>(R.id.tvRealPrice).text = String.format("¥%s", totalMoney)
        }
    }

    companion object

}
