/*
 * Read-only holder for one code string, with no other state.
 */
package com.dorraro.tuxiaoliu.event

class WXLoginEvent(val code: String)
