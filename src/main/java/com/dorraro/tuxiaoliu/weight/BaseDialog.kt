package com.dorraro.tuxiaoliu.weight

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dorraro.tuxiaoliu.util.DeviceUtils

/**
 * Base for dialogs sized to three quarters of the screen width, with a transparent window
 * background. Subclasses release resources in clearCache.
 */
abstract class BaseDialog : DialogFragment() {
    private var dismissable = true

    open fun clearCache() {
    }

    /**
     * Call this only once the dialog exists, for example from onViewCreated or later, because
     * requireDialog throws before then.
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

    /**
     * clearCache runs after the view is torn down, so it runs once each time the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * The layout is applied in onStart, when the dialog window exists. For example, a screen 1080
     * pixels wide gives a dialog 810 pixels wide.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = DeviceUtils.getScreenWidth(context)
        dialog?.window?.setLayout((width * 0.75).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
