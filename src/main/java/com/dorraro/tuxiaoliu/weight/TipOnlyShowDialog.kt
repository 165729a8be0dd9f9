/*
 * A single-button tip dialog that reads the same "content" and "btn" argument keys as TipDialog.
 * Its companion is empty, so callers must build the arguments Bundle themselves. Tapping the
 * button notifies the callback and dismisses.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_tip_only_show.*

class TipOnlyShowDialog : BaseDialog() {

    companion object

    // Private with no setter here; while null, the button only dismisses the dialog.
    private var callback: Callback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_tip_only_show, container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getArguments()?.let {
            tvContent.setText(it.getString("content"))
            // An empty or absent label keeps the layout's default button text.
            var btn = it.getString("btn") ?: ""
            if (btn.length > 0) {
                tvOk.setText(btn)
            }
        }
        tvOk.setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }

        if (!isDismissable()) {
            disableCancel()
        }
    }

    interface Callback {
        fun onConfirm()
    }

}
