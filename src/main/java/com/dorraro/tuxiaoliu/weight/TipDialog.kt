/*
 * A two-button tip dialog. newInstance packs the message and an optional button label into the
 * arguments Bundle, and onViewCreated reads them back into the views. It then wires cancel and
 * confirm so each calls the matching Callback method before dismissing. The callback lives only in
 * an instance field, not in the arguments, so it must be supplied through show(fm, tag, callback)
 * or setCallback.
 */
package com.dorraro.tuxiaoliu.weight

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_tip.*

class TipDialog : BaseDialog() {

    companion object {
        @JvmStatic
        fun newInstance(content: String, btn: String): TipDialog {
            val dialog = TipDialog()
            val args = Bundle()
            args.putString("content", content)
            args.putString("btn", btn)
            // Keys "content" and "btn" must match the ones read in onViewCreated.
            dialog.setArguments(args)
            return dialog
        }
    }

    @JvmField var callback: Callback? = null
    // Stores the callback before showing so both buttons see it once the view is created.
    fun show(fm: FragmentManager, tag: String, callback: Callback) {
        this.callback = callback
        show(fm, tag)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun getCallback(): Callback? {
        return callback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog's window exists; the transparent background lets the layout's own
        // shape show, and wrap_content sizes the window to the content.
        getDialog()?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        getDialog()?.getWindow()
            ?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_tip, container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getArguments()?.let {
            tvContent.setText(it.getString("content"))
            // A missing or empty "btn" keeps the layout's default label; newInstance("Saved", "")
            // leaves tvOk's text unchanged.
            var btn = it.getString("btn") ?: ""
            if (btn.length > 0) {
                tvOk.setText(btn)
            }
        }
        // Callback runs before dismiss, so it still observes the dialog as showing.
        vCancel.setOnClickListener {
            getCallback()?.onCancel()
            dismiss()
        }

        tvOk.setOnClickListener {
            getCallback()?.onConfirm()
            dismiss()
        }

        if (!isDismissable()) {
            disableCancel()
        }
    }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

}
