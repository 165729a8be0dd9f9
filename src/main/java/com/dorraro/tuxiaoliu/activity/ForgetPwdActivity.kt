/*
 * Reset-password screen that toggles the visibility of two password fields independently. Tapping
 * an eye icon flips that field's own flag and switches the matching field between two inputType
 * values.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : BaseActivity(), View.OnClickListener {


    // Each flag starts false, so the first tap on an icon sets its field to 0x91, the branch the
    // existing comment marks as showing the password; the next tap restores 0x81.
    private var pwd1Visible = false
    private var pwd2Visible = false
    override fun getContentLayoutId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initData(savedInstanceState: Bundle?) {

        tvTitleLeft.text = "重置密码"

        vGetCode.setOnClickListener(this)
        ivPwdHide1.setOnClickListener(this)
        ivPwdHide2.setOnClickListener(this)
        vCommit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            ivPwdHide1 -> {
                pwd1Visible = !pwd1Visible
                if (pwd1Visible) {//显示密码

                    etPwd1.inputType = 0x91
                } else {
                    etPwd1.inputType = 0x81
                }
            }
            ivPwdHide2 -> {
                pwd2Visible = !pwd2Visible
                if (pwd2Visible) {
                    etPwd2.inputType = 0x91
                } else {
                    etPwd2.inputType = 0x81
                }
            }
            vCommit -> {

            }
        }
    }
}
