/*
 * Shows the saved Bluetooth name from the UserInfo singleton in a prompt asking whether to connect
 * to it. Cancel reports onCancel and OK reports onConfirm with the saved MAC; neither closes the
 * dialog, so the owner decides when to dismiss it. While a connection is under way the button row
 * is swapped for a progress view, and onDisconnect swaps them back.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.model.UserInfo

class BluetoothOldDialog : BaseDialog() {

    private var buttonLayout: View? = null
    private var progressLayout: View? = null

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

    /**
     * buttonLayout and progressLayout stay null until onViewCreated runs, so a call made before
     * then does nothing.
     */
    fun onDisconnect() {
        buttonLayout?.visibility = View.VISIBLE
        progressLayout?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_tip_bluetooth_have_old, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name is read once when the view is made, so a later change in UserInfo is not shown
        // until the view is made again.
        val bluetoothName = UserInfo.getInstance().bluetoothName
        requireView().findViewById<TextView>(R.id.tvTip).text = String.format("您上次连接的打印机是“%s”,是否建立连接。", bluetoothName)
        buttonLayout = requireView().findViewById<LinearLayout>(R.id.layoutBtn)
        progressLayout = requireView().findViewById<LinearLayout>(R.id.layoutProgress)

        requireView().findViewById<TextView>(R.id.vCancel).setOnClickListener {
            getCallback()?.onCancel()
        }

        // Hides the buttons and shows progress while connecting. onDisconnect brings the buttons
        // back, for example if the connection fails.
        requireView().findViewById<TextView>(R.id.vOk).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.layoutBtn).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layoutProgress).visibility = View.VISIBLE

            // The MAC is read at click time rather than when the view was made, so it reflects
            // UserInfo at the moment of confirming.
            getCallback()?.onConfirm(UserInfo.getInstance().bluetoothMac)
        }
    }

    interface Callback {
        fun onConfirm(mac: String)
        fun onCancel()
    }

    companion object
}
