/*
 * Holds a device name, which may be null, and a non-null mac.
 */
package com.dorraro.tuxiaoliu.bean

data class BluetoothBean(var name: String? = "", var mac: String = "")
