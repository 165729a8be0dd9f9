/*
 * Lists the user's bank cards and either hands a chosen card back to the caller or opens its
 * detail screen. The list is loaded through HttpHelper.getBankCard on every resume and on
 * showLoading, and MyBankCardCallback fills the adapter.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.BankCardAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import kotlinx.android.synthetic.main.activity_my_account_bank_card.*

class MyBankCardActivity : BaseActivity(), OnItemClickListener {

    // Read once from the launching intent; true means a card is being picked for a result.
    val isSelect by lazy { intent.getBooleanExtra("isSelect",false) }
    lateinit var adapter:BankCardAdapter

    override fun onItemClick(view: View?, position: Int) {
        // The position indexes the adapter's current items, which the callback replaces on each
        // load.
        val listBean = adapter.getItems()[position]
        if(isSelect){
            val intent = Intent()
            intent.putExtra("id",listBean.id)
            // The name and number are joined with no separator.
            intent.putExtra("name","${listBean.bank_name}${listBean.bank_num}")
            setResult(Activity.RESULT_OK,intent)
            finish()
        }else{
            BankCardDetailActivity.start(this,listBean.id,listBean.bank_name,listBean.bank_num)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here lists a card added in AddBankCardActivity once this screen is shown
        // again.
        HttpHelper.getBankCard(MyBankCardCallback(this))
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "我的银行卡"

        vAdd.setOnClickListener {
            AddBankCardActivity.start(this)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The callback reads this lateinit field, so it must be set before any response is
        // handled.
        adapter = BankCardAdapter()
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
    }

    override fun showLoading() {
        HttpHelper.getBankCard(MyBankCardCallback(this))
    }

    override fun getContentLayoutId(): Int = R.layout.activity_my_account_bank_card
}
