/*
 * When run, it uses reflection to set the playBeep field declared on the fragment's class to
 * false.
 */
package com.dorraro.tuxiaoliu.activity

import androidx.fragment.app.Fragment

class CaptureResumeTask(private val fragment: Fragment) : Runnable {
    override fun run() {
        val playBeepField = fragment.javaClass.getDeclaredField("playBeep")
        playBeepField.isAccessible = true
        playBeepField.set(fragment, false)
    }
}
