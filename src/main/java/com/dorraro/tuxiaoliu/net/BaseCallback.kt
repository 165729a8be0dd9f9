/*
 * Adapts xUtils callbacks to two hooks: a result goes to onResponse, and a transport error or any
 * exception thrown by onResponse goes to onFail as text.
 */
package com.dorraro.tuxiaoliu.net

import org.xutils.common.Callback

abstract class BaseCallback<T> : Callback.CommonCallback<T> {

    abstract fun onResponse(response: T)

    abstract fun onFail(message: String)

    override fun onSuccess(result: T) {
        try {
            onResponse(result)
        } catch (e: Exception) {
            onFail(e.toString())
        }
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        onFail(ex.message ?: "")
    }

    override fun onFinished() {
    }

    override fun onCancelled(cex: Callback.CancelledException) {
    }
}
