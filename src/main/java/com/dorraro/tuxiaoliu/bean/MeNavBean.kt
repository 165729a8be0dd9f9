/*
 * Plain holder of a name, an int icon and a type string, and not a data class, so equality is by
 * identity.
 */
package com.dorraro.tuxiaoliu.bean

class MeNavBean(val name: String, val icon: Int, val type: String)
