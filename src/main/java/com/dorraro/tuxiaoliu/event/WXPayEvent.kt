/*
 * Read-only pair of an integer code and a message string.
 */
package com.dorraro.tuxiaoliu.event

class WXPayEvent(val code: Int, val msg: String)
