/*
 * Read-only pair of a code string and a tag string, no logic.
 */
package com.dorraro.tuxiaoliu.event

class WXBindEvent(val code: String, val tag: String)
