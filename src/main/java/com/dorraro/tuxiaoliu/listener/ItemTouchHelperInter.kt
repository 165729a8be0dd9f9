package com.dorraro.tuxiaoliu.listener

/**
 * An adapter whose items can be dragged to another position.
 */
interface ItemTouchHelperInter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
