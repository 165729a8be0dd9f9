/*
 * Shows a two-button tip: Cancel dismisses the dialog itself, while OK only calls the Callback's
 * onConfirm and leaves dismissing to the owner.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorraro.tuxiaoliu.R

class BluetoothOpenDialog : BaseDialog() {

    @JvmField var callback: Callback? = null

    override fun clearCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun getCallback() = callback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_tip_bluetooth_no_open, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.vCancel).setOnClickListener {

            dismiss()
        }

        // With no callback set, tapping OK does nothing and the dialog stays open.
        requireView().findViewById<TextView>(R.id.vOk).setOnClickListener {
            getCallback()?.onConfirm()
        }
    }

    interface Callback {
        fun onConfirm()
    }

    companion object
}
