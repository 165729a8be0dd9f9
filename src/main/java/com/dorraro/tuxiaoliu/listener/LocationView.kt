/*
 * Callback contract for delivering a latitude, longitude and address text.
 */
package com.dorraro.tuxiaoliu.listener

/**
 * 经纬度监听接口
 * */
interface LocationView {
    fun onLocation(latitude: Double, longitude: Double, adress: String)
}
