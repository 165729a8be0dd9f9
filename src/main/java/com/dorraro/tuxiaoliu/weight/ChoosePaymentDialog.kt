/*
 * Shows a bottom-anchored dialog that offers up to three payment rows and records which one is
 * tapped. The boolean arguments "ysf", "wx" and "zfb" hide the rows whose flag is false. A tap on
 * a row stores that row's flag as a string in paymentType, and the close button dismisses the
 * dialog. onActivityCreated styles the window, making it transparent, full-width, wrap-content and
 * bottom-aligned, once the dialog exists.
 */
package com.dorraro.tuxiaoliu.weight

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_choose_payment.*

class ChoosePaymentDialog : DialogFragment() {
    override fun onDestroyView() {
        super.onDestroyView()

    }

    // The dialog gets its content as soon as the view exists, so the no-title feature is requested
    // when the dialog is made.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    // The transparent background lets the layout's own shape show around the full-width,
    // bottom-aligned content.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_choose_payment, container)
    }

    // Empty until a row is tapped. After a tap it holds the text of that row's flag.
    private var paymentType = ""

    interface PaymentCallback {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getBoolean returns false for a missing key, so an argument that is absent hides its
            // row.
            val ysfPay = bundle.getBoolean("ysf")
            val wxPay = bundle.getBoolean("wx")
            val zfbPay = bundle.getBoolean("zfb")
            vYsfPay.isGone = !ysfPay
            vWxPay.isGone = !wxPay
            vZfbPay.isGone = !zfbPay
            // Gone views take no clicks, so a row is only tapped while its flag is true, and the
            // stored text is then "true".
            vYsfPay.setOnClickListener {
                paymentType = ysfPay.toString()
            }
            vWxPay.setOnClickListener {
                paymentType = wxPay.toString()
            }
            vZfbPay.setOnClickListener {
                paymentType = zfbPay.toString()
            }
            // Closes the dialog without reading paymentType.
            vClose.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object{

    }
}
