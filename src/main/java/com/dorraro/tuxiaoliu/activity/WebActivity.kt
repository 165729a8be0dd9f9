/*
 * Hosts a single web page. The url and title come from the launching intent, a token is added for
 * app hosts, the scheme is forced to https, and the page is loaded. A WebViewClient sets the title
 * bar when each page finishes and keeps only app-host or same-host links inside the WebView. A
 * WebChromeClient handles fullscreen video and file choosers: the chooser callback is stored in
 * uploadMessageArray, a picker is launched, and onActivityResult answers the callback and then
 * clears it. JsFunction is registered as the bridge named android and writes picker options back
 * into the public fields here.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.util.FileUtils
import com.dorraro.tuxiaoliu.util.PickMediaHelper
import com.dorraro.tuxiaoliu.weight.LollipopFixedWebView
import java.io.File
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

class WebActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_web

    private var uploadMessage: ValueCallback<Uri>? = null

    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null

    /**
     * The notNull delegate throws if url is read before initData assigns it.
     */
    private var url: String by Delegates.notNull()

    var cameraEnabled = true
    var columnCount = 4
    var maxSelectCount = 3
    val appName = "sampleapp"
    /**
     * The path always ends with a separator, so callers can append a file name directly.
     */
    val cameraDir: String = FileUtils.getRootDir().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator

    companion object {
        /**
         * action is always put as an empty string here.
         */
        @JvmStatic fun newIntent(context: Context, title: String, url: String): Intent {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("action", "")
            return intent
        }

        fun getTitleView(activity: WebActivity): TextView {
            return activity.tvTitle
        }

        fun pickMedia(activity: WebActivity, filePathCallback: ValueCallback<Array<Uri>>?, type: String) {
            activity.uploadMessageArray = filePathCallback
            if (type == "video/*") {
                PickMediaHelper.create(activity).pickVideo(true)
            } else {
                val maxSelectCount = activity.maxSelectCount
                PickMediaHelper.create(activity).startGallery(maxSelectCount, activity.cameraEnabled, false)
            }
        }
    }

    override fun initData(bundle: Bundle?) {

        url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        // 获取webview实例
        val webview: LollipopFixedWebView = findViewById(R.id.webView)
        // 设置缓存
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 设置缓存可用
        webview.settings.setAppCacheEnabled(true)
        // https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // NEVER_ALLOW blocks http subresources on an https page, which matches the https
            // rewrite applied to the url below.
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // 支持文件操作
        webview.settings.allowFileAccess = true
        // 设置是否允许webview使用JavaScript
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.allowFileAccess = true
        webview.settings.domStorageEnabled = true
        webview.settings.databaseEnabled = true
        webview.settings.builtInZoomControls = false
        webview.settings.setSupportZoom(false)
        webview.settings.useWideViewPort = true
        webview.settings.setLoadWithOverviewMode(true)
        //默认加token
        if (isAppHost(url)) {
            val token = if (url.contains("token")) {
                ""
            } else {
                if (url.contains("?")) {
                    "&token=${UserInfo.getInstance().token}"
                } else {
                    "?token=${UserInfo.getInstance().token}"
                }

            }
            url += token + "&appType=android"

        }

        url = if (url.indexOf("https") == 0) {
            url
        } else {
            url.replaceFirst("http", "https")
        }

        webview.loadUrl(url)


        webview.webChromeClient = MyChromeClient()
        //处理title switch
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Falls back to the title from the intent when the loaded page has no title of its
                // own.
                if (TextUtils.isEmpty(view.title)) {
                    getTitleView(this@WebActivity).text = title
                } else {
                    getTitleView(this@WebActivity).text = view.title
                }


            }

            // 仅本应用与当前页面站点的http/https链接在WebView内加载（页面可调用android桥），其他站点交给浏览器
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true cancels the load, so a null url is simply dropped.
                if (url == null) {
                    return true
                }

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the link itself. The comparison host
                    // comes from the activity's url field, which by now carries the https and
                    // token rewrites.
                    if (isAppHost(url) || Uri.parse(url).host == Uri.parse(this@WebActivity.url).host) return false
                    // Links to other sites go to an external app. Non-http schemes skip this block
                    // and reach return true, so they are cancelled without being opened.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                return true
            }
        }
        var jsFunction = JsFunction(this)
        // The page reaches the JsFunction methods through this name, for example
        // android.saveImage(url).
        webview.addJavascriptInterface(jsFunction, "android")

    }

    private val requestCodeSingle = 45
    private val requestCodeMulti = 55

    private fun isAppHost(url: String): Boolean {
        // A url with no host never counts. With HOST h, both h and a.h match, but xh does not,
        // because the suffix check includes the dot.
        val host = Uri.parse(url).host ?: return false
        return host.equals(HttpHelper.HOST, ignoreCase = true) ||
                host.endsWith("." + HttpHelper.HOST, ignoreCase = true)
    }


    inner class MyChromeClient : WebChromeClient() {
        private var customView: View? = null
        private var customViewCallback: WebChromeClient.CustomViewCallback? = null
        private var systemUiVisibility: Int = 0

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            // If a custom view is already showing, the new one is not added: the old one is hidden
            // instead and the new callback is not kept.
            this@WebActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            if (customView != null) {
                onHideCustomView()
                return
            }
            customView = view
            // The current UI flags are saved so onHideCustomView can restore them.
            systemUiVisibility = window.decorView.systemUiVisibility
            customViewCallback = callback
            (this@WebActivity.window.decorView as FrameLayout).addView(customView,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The decor view is cast to FrameLayout so the video view can cover the whole window
            // on top of the normal content.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        }

        override fun onHideCustomView() {
            this@WebActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            (this@WebActivity.window.decorView as FrameLayout).removeView(customView)
            // Clearing customView lets the next onShowCustomView add a fresh view rather than take
            // the hide path.
            customView = null
            this@WebActivity.window.decorView.setSystemUiVisibility(systemUiVisibility)
            // Notifies WebView that the fullscreen view is gone, so the page can leave its
            // fullscreen state.
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null


        }


        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsAlert(view, url, message, result)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            // Only the first accept type decides between video and image picking.
            val type = fileChooserParams.acceptTypes[0]
            pickMedia(this@WebActivity, filePathCallback, type)
            // Returning true tells WebView the callback will be answered later, from
            // onActivityResult.
            return true
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK goes to the else branch, which answers the pending
        // callbacks with null.
        if (resultCode == RESULT_OK) {
            if (data == null) return
            if (requestCode == requestCodeSingle) {
                val uploadMessage = uploadMessage ?: return
                uploadMessage.onReceiveValue(data.data)
                this.uploadMessage = null
            } else if (requestCode == requestCodeMulti) {
                val uploadMessageArray = uploadMessageArray ?: return
                // This path returns at most one uri; when none is given, an empty array still
                // answers the page.
                val uri = data.data
                if (uri != null) {
                    uploadMessageArray.onReceiveValue(arrayOf(uri))
                } else {
                    uploadMessageArray.onReceiveValue(arrayOf())
                }

                this.uploadMessageArray = null

            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // For each media item, cutPath is used if set, else compressPath, else path, so a
                // cropped copy is preferred over a compressed one and both over the original.
                val selectList = PictureSelector.obtainMultipleResult(data)
                val uris = ArrayList<Uri>()
                for (media in selectList) {
                    var path = media.cutPath
                    if (path == null) {
                        path = media.compressPath
                    }
                    if (path == null) {
                        path = media.path
                    }

                    uris.add(Uri.fromFile(File(path)))
                }
                // every picked file goes back to the page in one answer
                val uploadMessageArray = uploadMessageArray ?: return
                uploadMessageArray.onReceiveValue(uris.toTypedArray())
                // Clearing the field after answering keeps a later result from reusing this
                // callback.
                this.uploadMessageArray = null

            }

        } else {
            if (uploadMessage != null) {
                // A null value answers the chooser with no files selected.
                uploadMessage!!.onReceiveValue(null)
            }
            if (uploadMessageArray != null) {
                uploadMessageArray!!.onReceiveValue(null)
            }
        }

    }

    override fun onBackPressed() {
        val webview: LollipopFixedWebView = findViewById(R.id.webView)
        // Back first walks the page history, and only leaves the activity when there is no page
        // left to go back to.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }


}
