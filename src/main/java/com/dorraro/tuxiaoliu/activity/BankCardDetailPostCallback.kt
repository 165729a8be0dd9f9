/*
 * Handles the unbind reply: both outcomes toast the server's message, and only success closes the
 * detail screen.
 */
package com.dorraro.tuxiaoliu.activity

import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import org.json.JSONObject

class BankCardDetailPostCallback(private val activity: BankCardDetailActivity) : StringCallback() {
    override fun onResponse(json: JSONObject, msg: String) {
        ToastUtils.showToast(activity, msg)
        // Finishing is posted 666 ms later on the unbind view, so the toast shows over this screen
        // for a moment before it closes.
        activity.findViewById<TextView>(R.id.vUnbind).postDelayed({ activity.finish() }, 666)
    }

    override fun onFail(code: String, msg: String) {
        ToastUtils.showToast(activity, msg)
    }
}
