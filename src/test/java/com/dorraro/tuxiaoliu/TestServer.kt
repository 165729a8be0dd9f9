package com.dorraro.tuxiaoliu

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.xutils.common.Callback
import server.ShopServer
import java.net.URI

/** The stand-in shop server, started once in this JVM on the port the build chose (shop.api). */
object TestServer {
    val server: ShopServer by lazy { ShopServer.start(URI(System.getProperty("shop.api")).port) }

    /** Idles the main looper until [done] holds, as the app's callbacks arrive there. */
    fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        check(done()) { "timed out" }
    }

    /** Runs one request with a plain callback and returns the raw answer (or the error). */
    fun call(request: (Callback.CommonCallback<String>) -> Unit): String {
        server
        var answer: String? = null
        request(object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) { answer = result }
            override fun onError(ex: Throwable, isOnCallback: Boolean) { answer = "error: $ex" }
            override fun onCancelled(cex: Callback.CancelledException) { answer = "cancelled" }
            override fun onFinished() {}
        })
        idleUntil { answer != null }
        return answer!!
    }
}
