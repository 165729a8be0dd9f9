package com.dorraro.tuxiaoliu.activity

import android.os.Message
import com.dorraro.tuxiaoliu.util.ToastUtils

/**
 * Shows message.obj as text through ToastUtils.showToast on the activity.
 */
class ToastRunnable(val activity: AddGoodsActivity, val message: Message) : Runnable {
    override fun run() {
        ToastUtils.showToast(activity, message.obj.toString())
    }
}
