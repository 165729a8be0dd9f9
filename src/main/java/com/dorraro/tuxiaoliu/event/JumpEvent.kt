/*
 * Plain holder for one name string, with no behavior.
 */
package com.dorraro.tuxiaoliu.event

class JumpEvent(val name: String)
