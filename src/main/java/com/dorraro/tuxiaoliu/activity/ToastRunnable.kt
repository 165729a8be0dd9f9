package com.dorraro.tuxiaoliu.activity

import android.os.Message
import androidx.core.widget.EdgeEffectCompat

/**
 * Shows message.obj as text through EdgeEffectCompat.a on the activity.
 */
class ToastRunnable(val activity: AddGoodsActivity, val message: Message) : Runnable {
    override fun run() {
        EdgeEffectCompat.a(activity, message.obj.toString())
    }
}
