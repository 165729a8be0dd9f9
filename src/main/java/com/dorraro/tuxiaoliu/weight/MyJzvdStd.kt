/*
 * Passes JzvdStd's playing and paused state changes on to an optional VideoStateCallback, after
 * the player has handled them itself. Passing null to setStateCallback stops the reports.
 */
package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * JzvdStd that tells a VideoStateCallback when playback starts and pauses.
 */
class MyJzvdStd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {
    private var stateCallback: VideoStateCallback? = null

    fun setStateCallback(callback: VideoStateCallback?) {
        stateCallback = callback
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        // The callback runs after super, so it sees the player already in its new state.
        stateCallback?.onPlay()
    }

    override fun onStatePause() {
        super.onStatePause()
        stateCallback?.onPause()
    }

    interface VideoStateCallback {
        fun onPlay()
        fun onPause()
    }
}
