/*
 * Shows the stock rows of one goods item, lets the user edit and save their stock and price, and
 * prints barcode labels for a row on a Bluetooth label printer held in slot 0 of
 * DeviceConnFactoryManager. connectBluetooth replaces that printer and opens its port on a pool
 * thread, and stateReceiver learns the outcome from ACTION_CONN_STATE broadcasts, updating the
 * connected flag, the status views and the remembered device in UserInfo. startContinuityPrint
 * splits a label count into batch counts in countArray. printLabel sends the head batch and
 * removes it, and each ACTION_QUERY_PRINTER_STATE broadcast sends the next batch until the list is
 * empty.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.GoodsStockAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.BluetoothBean
import com.dorraro.tuxiaoliu.bean.GoodsStockBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.print.DeviceConnFactoryManager
import com.dorraro.tuxiaoliu.print.PrinterCommand
import com.dorraro.tuxiaoliu.print.ThreadFactoryBuilder
import com.dorraro.tuxiaoliu.print.ThreadPool
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.weight.BluetoothListDialog
import com.dorraro.tuxiaoliu.weight.BluetoothOldDialog
import com.dorraro.tuxiaoliu.weight.BluetoothOpenDialog
import com.dorraro.tuxiaoliu.weight.PrintTipDialog
import com.printer.command.EscCommand
import com.printer.command.LabelCommand

import java.util.Collections
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_stock_tag.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the click listener for tvConnect and vSave, which initData registers.
 */
class StockTagActivity : BaseActivity(), View.OnClickListener {

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_stock_tag
    }


    /**
     * Never reassigned here, so it always names slot 0, the same slot that connectBluetooth and
     * printLabel use literally.
     */
    private var printerId = 0
    private var oldDialog: BluetoothOldDialog? = null
    private var listDialog: BluetoothListDialog? = null
    /**
     * Set only by stateReceiver from connection broadcasts; onPrintClick uses it to choose between
     * printing and picking a device.
     */
    private var connected = false
    private var totalCount = 0
    private var batchCount = 0
    private var printing = false
    private var threadPool: ThreadPool? = null
    /**
     * Starts from the remembered device, so a reconnect through the old-device dialog keeps its
     * name; a list selection overwrites both, and both go back to UserInfo only when a connect
     * succeeds.
     */
    private var deviceName: String = UserInfo.getInstance().bluetoothName
    private var macAddress: String = UserInfo.getInstance().bluetoothMac
    /**
     * Copies per print command; startContinuityPrint splits a count into chunks of this size.
     */
    private var batchSize = 20
    // Filled on the main thread and consumed by printLabel on the send threads
    private var countArray: MutableList<Int> = Collections.synchronizedList(ArrayList<Int>())
    /**
     * Label fields read by printLabel; startContinuityPrint sets them before the first send, and
     * later batches of the same run reuse them.
     */
    private var goodsNo = ""
    private var goodsCode = ""
    private var goodsSpec = ""
    private var goodsPrice = ""

    private val adapter: GoodsStockAdapter by lazy { GoodsStockAdapter() }
    private val stockList = ArrayList<GoodsStockBean.ContentBean.ListBean>()
    /**
     * Throws if the activity was started without the goodsId extra, which createIntent supplies.
     */
    private val goodsId by lazy { intent.getStringExtra("goodsId")!! }
    /**
     * The what codes handled by handler; only these three lead to a toast.
     */
    private val msgDisconnect = 7
    private val msgChoicePrinter = 8
    private val msgCannPrinter = 18

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so
     * messages run on the main looper and can show toasts.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Each known what picks a toast text; any other what returns without showing anything.
            val string: String = if (msg.what == msgDisconnect) {
                //断开连接
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(printerId) != null || !DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(printerId)!!.getConnState()) {
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(printerId)!!.closePort(printerId)
                } else {
                    return
                }
                getString(R.string.str_disconnect_success)
            } else if (msg.what == msgChoicePrinter) {
                getString(R.string.str_choice_printer_command)
            } else if (msg.what == msgCannPrinter) {
                getString(R.string.str_cann_printer)
            } else {
                return
            }
            ToastUtils.showToast(this@StockTagActivity, string)
        }
    }

    /**
     * Only one printer connection is kept: an open port in slot 0 is torn down before a new slot-0
     * manager is built for mac. The result does not come back from this method but later, as an
     * ACTION_CONN_STATE broadcast to stateReceiver.
     */
    private fun connectBluetooth(mac: String) {
        //关闭已有的连接
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0) != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0)!!.port != null) {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0)!!.reader.cancel()
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0)!!.port.closePort()
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0)!!.port = null
        }
        //连接蓝牙设备
        Log.d("macAddress", mac)

        DeviceConnFactoryManager.Build().run {
            this.setId(0)
            this.setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
            this.setMacAddress(mac)
            this.build()
            Log.d("connectBluetooth", "onActivityResult: 连接蓝牙0")
        }
        // Keeps the pool reference so that onDestroy can stop it.
        threadPool = ThreadPool.getInstance()
        // The port is opened on a pool task, off the main thread.
        threadPool?.run {
            addTask(
                Runnable {
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(printerId)!!.openPort()
                }
            )
        }

    }


    companion object {
        /**
         * Builds the intent that carries the goodsId extra, which the goodsId property requires.
         */
        fun createIntent(context: Context, goodsId: String): Intent {
            val intent = Intent()
            intent.setClass(context, StockTagActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            return intent
        }
    }


    private fun requestBluetoothEnable() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The request code 44444 is matched in onActivityResult, which resumes the device choice
        // after the system prompt.
        startActivityForResult(enableBtIntent, 44444)
    }

    /**
     * 打印标签. One send at a time, so two state broadcasts close together send two batches, not
     * the same one twice.
     */
    @Synchronized
    private fun printLabel() {
        // The whole TSC job is rebuilt on every call from the stored fields; only the copy count
        // differs between batches.
        val labelCmd = LabelCommand()
        labelCmd.addTear(EscCommand.ENABLE.ON) // 撕纸模式开启
        labelCmd.addSize(30, 20) //设置标签尺寸，
        labelCmd.addGap(20) //设置标签间隙
        labelCmd.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL)
        labelCmd.addSET(LabelCommand.RESPONSE_MODE.ON) //开启回显功能
        labelCmd.addReference(0, 0) //设置原点坐标
        labelCmd.addCls() // 清除打印缓冲区
        // 绘制条形码
        labelCmd.addBarcode(
            8, 11, LabelCommand.BARCODETYPE.CODE128,
            36, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 2, goodsNo
        )

        // The text lines sit below the barcode at y 75, 100 and 127, so they stack as code, spec,
        // then price.
        labelCmd.addText(
            8,
            75,
            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
            LabelCommand.ROTATION.ROTATION_0,
            LabelCommand.FONTMUL.MUL_1,
            LabelCommand.FONTMUL.MUL_1,
            "货号:$goodsCode"
        )
        labelCmd.addText(
            8,
            100,
            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
            LabelCommand.ROTATION.ROTATION_0,
            LabelCommand.FONTMUL.MUL_1,
            LabelCommand.FONTMUL.MUL_1,
            goodsSpec
        )

        labelCmd.addText(
            8,
            127,
            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
            LabelCommand.ROTATION.ROTATION_0,
            LabelCommand.FONTMUL.MUL_1,
            LabelCommand.FONTMUL.MUL_1,
            "售价:${goodsPrice}元"
        )

        // The copy count comes from the head of the queue; with countArray [20, 20, 5], the first
        // call prints 20 labels.
        labelCmd.addPrint(1, countArray[0])
        labelCmd.addCashdrwer(
            LabelCommand.FOOT.F5,
            255,
            255
        )
        val labelBytes = labelCmd.command
        // When slot 0 is empty, the head batch is not removed and stays queued.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0) == null) {
            Log.d("TAG", "sendLabel: 打印机为空")
        } else {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0)?.sendDataImmediately(labelBytes)
            // The head is removed only after its send, so the next broadcast picks up the
            // following batch.
            countArray.removeAt(0)
        }

    }




    /**
     * A missing adapter means no Bluetooth. If Bluetooth is enabled, the user picks from the
     * device list when no device is remembered, or else is offered the remembered device. If it is
     * disabled, the user is first asked to turn it on.
     */
    private fun chooseBluetoothDevice() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            ToastUtils.showToast(this, "Bluetooth is not supported by the device")
        } else {
            if (adapter.isEnabled) {
                if (UserInfo.getInstance().bluetoothName.isEmpty()) {
                    showBluetoothListDialog()
                } else {
                    showOldBluetoothDialog()
                }
            } else {
                // The dialog's confirm starts the system enable request, and onActivityResult then
                // makes the same remembered-or-list choice.
                BluetoothOpenDialog().apply {
                    arguments = Bundle()
                    callback = object : BluetoothOpenDialog.Callback {
                        override fun onConfirm() {
                            dismiss()
                            requestBluetoothEnable()
                        }
                    }
                    show(supportFragmentManager, "open")
                }
            }
        }
    }

    private fun showBluetoothListDialog() {
        // Stored so that stateReceiver can notify or dismiss the dialog.
        listDialog = BluetoothListDialog().apply {
            arguments = Bundle()
            callback = object : BluetoothListDialog.Callback {
                override fun onDeviceSelected(bluetoothBean: BluetoothBean) {
                    connectBluetooth(bluetoothBean.mac)
                    // Kept only locally until CONN_STATE_CONNECTED arrives, so a failed connect
                    // leaves the remembered device unchanged.
                    deviceName = bluetoothBean.name ?: ""
                    macAddress = bluetoothBean.mac
                }
            }
            show(supportFragmentManager, "list")
        }
    }

    private fun showOldBluetoothDialog() {
        oldDialog = BluetoothOldDialog().apply {
            arguments = Bundle()
            callback = object : BluetoothOldDialog.Callback {
                // Declining the remembered device forgets it, so the next chooseBluetoothDevice
                // goes straight to the list.
                override fun onCancel() {
                    oldDialog?.dismiss()
                    showBluetoothListDialog()
                    UserInfo.getInstance().bluetoothName = ""
                    UserInfo.getInstance().bluetoothMac = ""
                }

                // Reconnects without touching deviceName or macAddress, which keep the last
                // selected or remembered values.
                override fun onConfirm(macAddress: String) {
                    connectBluetooth(macAddress)
                }
            }
            show(supportFragmentManager, "old")
        }
    }

    override fun showLoading() {
        // Loading here means fetching the list again.
        loadData()
    }

    private fun loadData() {
        HttpHelper.getStockList(goodsId, object : MyCallback<GoodsStockBean>() {
            override fun onResponse(bean: GoodsStockBean) {
                val content = bean.content
                // Rows are appended to stockList, the same list handed to the adapter in initData,
                // so notifyDataSetChanged is enough to show them.
                stockList.addAll(content.list)
                adapter.notifyDataSetChanged()
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@StockTagActivity, msg)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Bluetooth enable request is handled; a refusal ends the flow with a toast.
        if (requestCode == 44444) {
            if (resultCode == Activity.RESULT_OK) {
                if (UserInfo.getInstance().bluetoothName.isEmpty()) {
                    showBluetoothListDialog()
                } else {
                    showOldBluetoothDialog()
                }
            } else {
                ToastUtils.showToast(this, "蓝牙没有开启")
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == tvConnect) {
            // The button text doubles as the connection state: stateReceiver sets 断开连接 on connect
            // and 立即连接 on disconnect.
            if (tvConnect.text.toString() == "断开连接") {
                // The disconnect goes through handler, which closes the port and shows the toast.
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0) != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0)!!.getConnState()) {
                    // 发送断开连接的指令
                    handler.obtainMessage(msgDisconnect).sendToTarget()
                } else {
                    ToastUtils.showToast(this@StockTagActivity, getString(R.string.str_cann_printer))
                }
            } else {
                chooseBluetoothDevice()
            }
        } else if (v == vSave) {
            // Any row missing stock or price stops the whole save with a toast naming that row's
            // size, so nothing is sent. For two complete rows, goodsDetailStr becomes a JSON array
            // of two {id, stock, price} objects.
            val map = LinkedHashMap<String, String>()
            map["goodsId"] = goodsId
            val array = JSONArray()
            for (item in stockList) {
                if (item.stock.isEmpty()) {
                    ToastUtils.showToast(this, "请填写${item.size}的库存")
                    return
                }
                if (item.price.isEmpty()) {
                    ToastUtils.showToast(this, "请填写${item.size}的价格")
                    return
                }
                val obj = JSONObject()
                obj.put("id", item.id)
                obj.put("stock", item.stock)
                obj.put("price", item.price)
                array.put(obj)
            }
            map["goodsDetailStr"] = array.toString()
            HttpHelper.saveStock(map, object : StringCallback() {
                override fun onResponse(json: JSONObject, msg: String) {
                    ToastUtils.showToast(this@StockTagActivity, msg)
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(this@StockTagActivity, msg)
                }
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "库存标签"
        adapter.callback = object : GoodsStockAdapter.Callback {
            override fun onPrintClick(position: Int) {
                // Without a connection, the tap opens device choice instead of printing, and the
                // user must tap print again once connected.
                if (connected) {
                    //打印
                    val item = stockList[position]
                    val name = item.size
                    val goodsNo = item.goodsNo
                    val code = item.code
                    val price = item.price
                    val size = item.size
                    // The dialog is prefilled from the row and returns the values to print; those
                    // values, not the row, go to startContinuityPrint.
                    PrintTipDialog().apply {
                        arguments = Bundle().apply {
                            putString("name", name)
                            putString("goodsNo", goodsNo)
                            putString("goodsCode", code)
                            putString("goodsPrice", price)
                            putString("goodsSpec", size)
                        }
                        callback = object : PrintTipDialog.Callback {
                            override fun onConfirm(
                                goodsNo: String,
                                goodsCode: String,
                                goodsSpec: String,
                                goodsPrice: String,
                                count: String
                            ) {
                                dismiss()
                                startContinuityPrint(goodsNo, goodsCode, goodsSpec, goodsPrice, count)
                            }

                        }
                        show(supportFragmentManager, "print")
                    }
                } else {
                    chooseBluetoothDevice()

                }
            }

        }
        adapter.setItems(stockList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tvConnect.setOnClickListener(this)
        vSave.setOnClickListener(this)
        loadData()
    }

    /**
     * 批量打印
     */
    fun startContinuityPrint(goodsNo: String, goodsCode: String, goodsSpec: String, goodsPrice: String, count: String) {
        // With count 45 and batchSize 20, batchCount is 2 and the remainder is 5, so [20, 20, 5]
        // is appended after any batches still queued. count.toInt() throws NumberFormatException
        // on non-numeric text.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0) != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(0)!!.getConnState()) {
            totalCount = count.toInt()
            batchCount = totalCount / batchSize
            for (i in 0 until batchCount) {
                countArray.add(batchSize)
            }
            val remainder = totalCount % batchSize
            if (remainder > 0) {
                countArray.add(remainder)
            }
            // These fields must be set before the send is scheduled, because printLabel reads them
            // on another thread.
            this.goodsNo = goodsNo
            this.goodsCode = goodsCode
            this.goodsSpec = goodsSpec
            this.goodsPrice = goodsPrice
            // The pool task checks the connection again, then a one-thread scheduler runs the
            // first send 100 ms later; stateReceiver starts the later batches.
            ThreadPool.getInstance().addTask(Runnable {
                val printer = DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(printerId)
                if (printer != null && printer.getConnState()) {
                    val builder = ThreadFactoryBuilder("MainActivity_sendContinuity_Timer")
                    val scheduledExecutorService = ScheduledThreadPoolExecutor(1, builder)
                    // The Thread from builder is passed as a plain Runnable, so the executor's own
                    // thread calls its run() and the Thread itself is never started.
                    scheduledExecutorService.schedule(builder.newThread(Runnable {
                        val newPrinter = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId]
                        // Only TSC mode sends; in any other mode the batch stays queued.
                        when (newPrinter.getCurrentPrinterCommand()) {
                            PrinterCommand.TSC -> {
                                printLabel()
                            }
                            else -> {}
                        }
                    }), 100, TimeUnit.MILLISECONDS)
                    // Its one thread ends once the scheduled send has run.
                    scheduledExecutorService.shutdown()
                }
            })
        } else {
            ToastUtils.showToast(this, getString(R.string.str_cann_printer))
        }
    }

    /**
     * Closes every manager port, not just slot 0, and stops the pool only if connectBluetooth
     * fetched it here.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("TAG", "onDestroy()")
        DeviceConnFactoryManager.closeAllPort()
        threadPool?.run {
            this.stopThreadPool()
            threadPool = null
        }
    }


    /**
     * Registered only from onStart to onStop, so connection updates and batch sends happen only
     * while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction(DeviceConnFactoryManager.ACTION_QUERY_PRINTER_STATE)
        intentFilter.addAction(DeviceConnFactoryManager.ACTION_CONN_STATE)
        registerReceiver(stateReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(stateReceiver)
    }


    /**
     * 更新蓝牙连接Dialog UI
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                DeviceConnFactoryManager.ACTION_CONN_STATE -> {
                    val state = intent.getIntExtra("state", -1)
                    // A missing id becomes -1, which never equals printerId, so for such
                    // broadcasts the views below are not reset.
                    val deviceId = intent.getIntExtra("id", -1)
                    when (state) {
                        DeviceConnFactoryManager.CONN_STATE_DISCONNECT -> {
                            if (listDialog != null && listDialog!!.isVisible) {
                                listDialog!!.onDisconnect()
                            }
                            if (oldDialog != null && oldDialog!!.isVisible) {
                                oldDialog!!.onDisconnect()
                            }
                            // Cleared for any device id, while the views are reset only for this
                            // activity's slot.
                            connected = false
                            if (printerId == deviceId) {
                                tvStatus.text = "打印机未连接"
                                tvConnect.text = "立即连接"
                                tvConnect.setBackgroundResource(R.drawable.bg_black_2dp)
                            }
                        }
                        DeviceConnFactoryManager.CONN_STATE_CONNECTED -> {

                            if (listDialog != null && listDialog!!.isVisible) {
                                listDialog!!.dismiss()
                            }
                            if (oldDialog != null && oldDialog!!.isVisible) {
                                oldDialog!!.dismiss()
                            }
                            // The device is remembered only once the connection has actually
                            // succeeded.
                            UserInfo.getInstance().bluetoothName = deviceName
                            UserInfo.getInstance().bluetoothMac = macAddress
                            connected = true
                            tvStatus.text = "打印机已连接：" + deviceName
                            tvConnect.text = "断开连接"
                            tvConnect.setBackgroundResource(R.drawable.bg_out_black_in_white_2dp)
                        }
                        DeviceConnFactoryManager.CONN_STATE_FAILED -> {
                            ToastUtils.showToast(this@StockTagActivity, getString(R.string.str_conn_fail))
                        }
                    }
                }
                DeviceConnFactoryManager.ACTION_QUERY_PRINTER_STATE -> {
                    // Each query broadcast starts at most one batch, through the same delayed
                    // single-thread path as startContinuityPrint; an empty queue means the print
                    // run is over.
                    if (countArray.size > 0) {
                        ThreadPool.getInstance().addTask(Runnable {
                            val printer = DeviceConnFactoryManager.getDeviceConnFactoryManagers()?.get(printerId)
                            if (printer != null && printer.getConnState()) {
                                val builder = ThreadFactoryBuilder("MainActivity_sendContinuity_Timer")
                                val scheduledExecutorService = ScheduledThreadPoolExecutor(1, builder)
                                scheduledExecutorService.schedule(builder.newThread(Runnable {
                                    val newPrinter = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId]
                                    when (newPrinter.getCurrentPrinterCommand()) {
                                        PrinterCommand.TSC -> {
                                            printLabel()
                                        }
                                        else -> {}
                                    }
                                }), 100, TimeUnit.MILLISECONDS)
                                // A ScheduledThreadPoolExecutor still runs already-scheduled
                                // delayed tasks after shutdown by default, so this call does not
                                // cancel the send.
                                scheduledExecutorService.shutdown()
                            }
                        })
                    } else {
                        printing = false
                    }

                }
            }
        }
    }
}
