/*
 * Scans for nearby Bluetooth devices and hands the one the user taps to a Callback. onViewCreated
 * takes the default adapter, registers a receiver for found-device broadcasts, binds a
 * BluetoothListAdapter filled from devices, and starts a scan at once; the scan button restarts
 * it. Each found broadcast adds a row for a named device whose address is not yet in devices.
 * Tapping a row swaps the scan button for a progress view, and the owner calls onDisconnect to
 * swap them back.
 */
package com.dorraro.tuxiaoliu.weight

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.BluetoothListAdapter
import com.dorraro.tuxiaoliu.bean.BluetoothBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.util.ToastUtils

class BluetoothListDialog : BaseDialog(), OnItemClickListener {
    private lateinit var bluetoothAdapter: BluetoothAdapter
    private val devices = mutableListOf<BluetoothBean>()
    private lateinit var adapter: BluetoothListAdapter

    private var scanButton: View? = null
    private var progressLayout: View? = null

    @JvmField var callback: Callback? = null

    /**
     * Devices that report no name are skipped, and an address already in devices is not added
     * again, so two reports of the same MAC give one row.
     */
    private val discoveryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothDevice.ACTION_FOUND == action) {
                // 从intent中获取发现的蓝牙设备
                val device =
                    intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                val name = device.name
                if (name != null) {
                    if (devices.find { it.mac == device.address } == null) {
                        adapter.addItem(BluetoothBean(name, device.address))
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                Log.i("tag", "finish discovery" + devices.size)
                ToastUtils.showToast(requireContext(), "扫描完毕")
            }
        }
    }

    override fun clearCache() {
    }

    /**
     * The list is emptied and redrawn before scanning, so a rescan starts from a blank list; a
     * discovery already running is cancelled first so that startDiscovery begins a fresh one.
     */
    private fun restartDiscovery() {
        devices.clear()
        adapter.notifyDataSetChanged()
        if (bluetoothAdapter.isDiscovering) {
            bluetoothAdapter.cancelDiscovery()
        }
        bluetoothAdapter.startDiscovery()
    }

    /**
     * Undoes the swap made in onItemClick so the user can pick again; both views stay null until
     * the end of onViewCreated, so calling this earlier changes nothing.
     */
    fun onDisconnect() {
        scanButton?.visibility = View.VISIBLE
        progressLayout?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bluetooth_list, container)
    }

    /**
     * Releases the receiver that onViewCreated registered on the same context.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(discoveryReceiver)
    }

    /**
     * Swaps the scan button for the progress view while the caller handles the selection.
     * onDisconnect restores the button.
     */
    override fun onItemClick(view: View?, position: Int) {
        requireView().findViewById<TextView>(R.id.vScan).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layoutProgress).visibility = View.VISIBLE
        // The tapped position is used directly as an index into devices, so it must match the
        // order of the rows shown.
        callback?.onDeviceSelected(devices[position])
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver must be registered before the first scan starts at the end of this method,
        // or early found broadcasts would be missed.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        requireContext().registerReceiver(discoveryReceiver, filter)

        adapter = BluetoothListAdapter()
        adapter.setItems(devices)
        adapter.setOnItemClickListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<TextView>(R.id.vScan).setOnClickListener {
            restartDiscovery()
        }

        // The first scan runs as soon as the view exists, without waiting for a tap.
        restartDiscovery()

        scanButton = requireView().findViewById<TextView>(R.id.vScan)
        progressLayout = requireView().findViewById<LinearLayout>(R.id.layoutProgress)
    }

    /**
     * Has the same effect as assigning the public callback field; with a null callback, tapping a
     * row still shows the progress view but reports nothing.
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback {
        fun onDeviceSelected(bean: BluetoothBean)
    }

    companion object

}
