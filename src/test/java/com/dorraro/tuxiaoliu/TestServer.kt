package com.dorraro.tuxiaoliu

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.PreferenceUtils
import com.yanzhenjie.permission.bridge.BridgeService
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.xutils.common.Callback
import server.ShopServer
import java.net.URI
import java.time.Duration

/**
 * The stand-in shop server, started once in this JVM on the port the build chose (shop.api).
 * Robolectric loads test classes anew per sandbox, so the one instance is kept in the system
 * properties and reached by reflection.
 */
object TestServer {
    /**
     * shop.api must hold a URI; one without a port gives -1 here.
     */
    private val port get() = URI(System.getProperty("shop.api")).port

    /**
     * Started on the first read in this JVM. It is typed Any because each sandbox loads ShopServer
     * anew, so its methods are reached by reflection.
     */
    val server: Any
        get() = System.getProperties().getOrPut("shop.server") { ShopServer.start(port) }

    /** Runs [block] with the stand-in down (connections refused), then starts a fresh one on its port. */
    fun offline(block: () -> Unit) {
        server.javaClass.getMethod("stop").invoke(server)
        try {
            block()
        } finally {
            System.getProperties()["shop.server"] = ShopServer.start(port)
        }
    }

    fun lastCode(phone: String) = server.javaClass.getMethod("lastCode", String::class.java).invoke(server, phone) as String?

    /** The parameters the app last sent to [endpoint] (a path like /api/x), as the stand-in received them. */
    @Suppress("UNCHECKED_CAST")
    fun lastParams(endpoint: String) =
        server.javaClass.getMethod("lastParams", String::class.java).invoke(server, endpoint) as Map<String, String>?

    fun markPaid(paymentNo: String) {
        server.javaClass.getMethod("markPaid", String::class.java).invoke(server, paymentNo)
    }

    /**
     * A first start: the stand-in is up and both preference files are empty (PreferenceUtils keeps
     * the files of the first application it saw, so they are cleared rather than replaced). EventBus's
     * default bus outlives a test in its sandbox and keeps the screens an earlier test opened (they are
     * never destroyed) subscribed, so it is dropped: the app gets a new one, as a new process does.
     */
    fun freshStart() {
        server
        // With the static field null, the next EventBus.getDefault() builds a new bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // commit, not apply: the files are empty before this returns.
        PreferenceUtils.userPreferences.edit().clear().commit()
        PreferenceUtils.systemPreferences.edit().clear().commit()
    }

    /** Plays the host's part for AndPermission: its bridge service is bound in-process. */
    fun hostPermissionBridge() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("${app.packageName}.andpermission.bridge").setPackage(app.packageName)
        val binder = Robolectric.buildService(BridgeService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, BridgeService::class.java), binder)
    }

    /** The latest toast's text: the app's own toasts carry it in their view (R.id.msg_text), others as plain text. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.msg_text)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()?.toString()

    /** Idles the main looper until [done] holds, as the app's callbacks arrive there. */
    /** Idles until [done], letting frame time pass so lists lay out their rows and animations run. */
    fun waitFor(done: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); done() }

    /**
     * Polls every 20 ms for at most seconds, running what the main looper holds between checks.
     */
    fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checked once more, so a condition met at the deadline still passes; otherwise fails with
        // "timed out".
        check(done()) { "timed out" }
    }

    /** Runs one request with a plain callback and returns the raw answer (or the error). */
    fun call(request: (Callback.CommonCallback<String>) -> Unit): String {
        server
        var answer: String? = null
        request(object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) { answer = result }
            // Errors and cancels come back as text rather than being thrown, so a caller must look
            // at the answer.
            override fun onError(ex: Throwable, isOnCallback: Boolean) { answer = "error: $ex" }
            override fun onCancelled(cex: Callback.CancelledException) { answer = "cancelled" }
            override fun onFinished() {}
        })
        idleUntil { answer != null }
        return answer!!
    }
}
