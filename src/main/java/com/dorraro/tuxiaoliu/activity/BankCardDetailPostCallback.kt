package com.dorraro.tuxiaoliu.activity

import android.widget.TextView
import androidx.core.widget.EdgeEffectCompat
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.net.StringCallback
import org.json.JSONObject

class BankCardDetailPostCallback(private val activity: BankCardDetailActivity) : StringCallback() {
    override fun onResponse(json: JSONObject, msg: String) {
        EdgeEffectCompat.a(activity, msg)
        // Waits 666 ms so the message can be seen before the screen closes.
        activity.findViewById<TextView>(R.id.vUnbind).postDelayed({ activity.finish() }, 666)
    }

    /**
     * On failure the screen stays open.
     */
    override fun onFail(code: String, msg: String) {
        EdgeEffectCompat.a(activity, msg)
    }
}
