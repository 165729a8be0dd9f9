/*
 * Passes the bank card request result to MyBankCardActivity. It replaces the adapter's items. In
 * select mode with at least one card, it hides the add button. A failure shows its message as a
 * toast.
 */
package com.dorraro.tuxiaoliu.activity

import android.view.View
import com.dorraro.tuxiaoliu.bean.BankCardBean
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.activity_my_account_bank_card.*

class MyBankCardCallback(private var activity: MyBankCardActivity) : MyCallback<BankCardBean>() {

    override fun onResponse(bean: BankCardBean) {
        if(bean.data.list.isNotEmpty() && activity.isSelect){
            activity.vAdd.visibility =View.GONE
        }
        activity.adapter.replaceItems(bean.data.list)
    }

    override fun onFail(code: String, msg: String) {
        ToastUtils.showToast(activity, msg)
    }
}
