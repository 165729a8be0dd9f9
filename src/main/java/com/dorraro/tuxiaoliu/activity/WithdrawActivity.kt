/*
 * Shows a withdrawal form for the amount and type passed in the launching intent. It fills the
 * title and tip from those extras, and the "all" button copies the full amount into the input. The
 * bank card is picked in MyBankCardActivity, and the returned id and name are kept in the two
 * fields. Submitting sends that id with the typed amount to HttpHelper.withdraw and toasts the
 * server message on success or failure.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import org.jetbrains.anko.toast
import org.json.JSONObject

class WithdrawActivity : BaseActivity() {
    /**
     * Stays empty until a card comes back through onActivityResult.
     */
    private var bankCardId = ""
    private var bankCardName = ""

    override fun getContentLayoutId() = R.layout.activity_withdraw

    override fun initData(savedInstanceState: Bundle?) {
        val money = intent.getStringExtra("money")
        val type = intent.getStringExtra("type")

        tvTitle.text = String.format("%s提现", type)
        findViewById<TextView>(R.id.tvWithdrawTip).text = String.format("可提现%s金额%s", type, money)

        findViewById<TextView>(R.id.vAllMoney).setOnClickListener {
            findViewById<EditText>(R.id.etMoney).setText(money)
        }

        // The card comes back from the card list in select mode (onActivityResult below).
        findViewById<TextView>(R.id.tvBankCard).setOnClickListener {
            startActivityForResult(Intent(this, MyBankCardActivity::class.java).putExtra("isSelect", true), 1)
        }

        findViewById<TextView>(R.id.vWithdraw).setOnClickListener {
            postData()
        }
    }

    /**
     * Only an OK result carrying data updates the card; cancelling keeps any earlier choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            bankCardId = data.getStringExtra("id")
            bankCardName = data.getStringExtra("name")
            findViewById<TextView>(R.id.tvBankCard).text = bankCardName
        }
    }

    /**
     * Reads the input at click time and sends the raw text without parsing, so "100" goes out
     * exactly as typed. An empty field only shows a toast.
     */
    private fun postData() = findViewById<EditText>(R.id.etMoney).text.toString().let { money ->
        if (money.isEmpty()) {
            toast("请填写提现金额")
        } else {
            HttpHelper.withdraw(bankCardId, money, object : StringCallback() {
                override fun onResponse(json: JSONObject, msg: String) {
                    ToastUtils.showToast(this@WithdrawActivity, msg)
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(this@WithdrawActivity, msg)
                }
            })
        }
    }
}
