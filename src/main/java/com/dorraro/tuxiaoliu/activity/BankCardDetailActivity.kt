/*
 * Shows one bank card's name and number and lets the user unbind it. start() packs id, name and
 * num into the intent, initData shows name and num, and tapping the unbind view calls postData,
 * which sends the id to the server with BankCardDetailPostCallback handling the reply.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.net.HttpHelper

class BankCardDetailActivity : BaseActivity() {
    override fun getContentLayoutId() = R.layout.activity_bank_card_detail
    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "银行卡"
        findViewById<TextView>(R.id.tvCardName).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tvCardNum).text = intent.getStringExtra("num")
        findViewById<TextView>(R.id.vUnbind).setOnClickListener { postData(this) }
    }

    companion object {
        fun start(context: Context, id: String, name: String, num: String) = context.startActivity(
            Intent(context, BankCardDetailActivity::class.java).putExtra("id", id).putExtra("name", name).putExtra("num", num))

        @JvmStatic
        fun postData(activity: BankCardDetailActivity) {
            // The id is read from the launching intent, so the activity has to be started through
            // start() or with an equivalent id extra.
            HttpHelper.unbindCard(activity.intent.getStringExtra("id"), BankCardDetailPostCallback(activity))
        }
    }
}
