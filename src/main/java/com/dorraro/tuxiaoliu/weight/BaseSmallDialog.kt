package com.dorraro.tuxiaoliu.weight

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Behaves like BaseDialog, except that the window wraps its content in both width and height.
 */
abstract class BaseSmallDialog : DialogFragment() {
    private var dismissable = true

    open fun clearCache() {
    }

    /**
     * Call this only once the dialog exists, because requireDialog throws before then.
     */
    fun disableCancel() {
        requireDialog().setCancelable(false)
        requireDialog().setCanceledOnTouchOutside(false)
        // Consume the back key so the dialog cannot be dismissed with it
        requireDialog().setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    /**
     * The flag is only stored here. This class never reads it when dismissing.
     */
    fun isDismissable(): Boolean {
        return dismissable
    }

    fun setDismissable(value: Boolean) {
        dismissable = value
    }


    // The dialog gets its content as soon as the view exists, so the no-title feature is requested
    // when the dialog is made.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * The transparent background and content-sized window are applied in onStart, when the dialog
     * window exists.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
