/*
 * Shows the password-editing layout under the title "修改密码"; it sets up no listeners or requests of
 * its own.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity

class ModifyPwdActivity : BaseActivity() {

    companion object {}

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_info_password_edit
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "修改密码"
    }
}
