/*
 * Gathers stateless helpers for outside services: opening an Alipay scheme link, uploading a file
 * to Alibaba OSS with STS credentials, formatting timestamps, Gson parsing by reified type, and
 * sending WeChat share and mini-program requests. Each WeChat method builds a new API object from
 * WX_APP_ID and sends one request. The share methods first shrink their bitmap through
 * bmpToByteArray to fit a byte cap.
 */
package com.dorraro.tuxiaoliu.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorraro.tuxiaoliu.bean.OssBean
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    private const val WX_APP_ID = "YOUR_WX_APP_ID"

    /**
     * 唤起支付宝打开指定链接
     * @param url 要打开的链接
     * @return 是否成功唤起
     */
    @JvmStatic
    fun openAlipayScheme(context: Context, url: String): Boolean {
        // The target url is URL-encoded into the scheme's url parameter; if startActivity throws,
        // for example when no app handles the scheme, the exception is printed and false is
        // returned.
        return try {
            val appId = "20000067"
            val schemeUrl = "alipayqr://platformapi/startapp?appId=$appId&url=" + URLEncoder.encode(url, "UTF-8")
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)))
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 上传文件到阿里oss
     */
    fun uploadFile(context: Context, path: String, oss: OssBean.ContentBean.InfoBean, callback: OSSCompletedCallback<PutObjectRequest?, PutObjectResult?>, action_type: String = "avatar", id: String = "") {
        // 对象名只由时间戳、随机字母和文件后缀组成，action_type 与 id 不参与
        val randomStr = String.format("%s%s", System.currentTimeMillis(), getRandomStr(6))
        // Example: time <millis>, letters "qwerty" and path "/x/a.jpg" give "<millis>qwerty.jpg";
        // a path with no dot makes substringAfterLast return the whole path as the suffix.
        val objectKey = String.format("%s.%s", randomStr, path.substringAfterLast("."))
        // The temporary key, secret and token come from the OssBean info, and a fresh client is
        // built on every call, so no client is shared between uploads.
        val credentialProvider = OSSStsTokenCredentialProvider(oss.accessKeyId, oss.accessKeySecret, oss.securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数2次
        OSSLog.enableLog()
        val ossClient = OSSClient(context, oss.endpoint, credentialProvider, conf)
        val put = PutObjectRequest(oss.bucket, objectKey, path)
        val metadata = ObjectMetadata()
        put.metadata = metadata
        // The put runs asynchronously: this method returns at once, and the result or error
        // arrives only through callback.
        ossClient.asyncPutObject(put, callback)
    }

    /**
     * 生成指定位数的随机小写字母串
     */
    private fun getRandomStr(length: Int): String {
        var randomStr = ""
        for (i in 0 until length) {
            // Math.random() * 26 truncates to 0..25; adding 97 maps that onto the char codes of
            // 'a' through 'z'.
            val num = (Math.random() * 26).toInt().plus(97)
            randomStr += num.toChar()
        }
        return randomStr
    }

    /**
     * 格式化时间戳
     */
    @JvmStatic
    @JvmOverloads
    fun formatTimestamp(string: String, type: String = "yyyy.MM.dd HH:mm:ss"): String {
        val dateFormat = SimpleDateFormat(type, Locale.CHINA)
        var formatTime = string

        try {
            // A value shorter than 13 digits is padded with zeros and cut to 13, so a 10-digit
            // seconds value such as "1234567890" becomes "1234567890000" milliseconds; 13 or more
            // digits are used unchanged.
            val time = if (string.length < 13) {
                (string + "000").substring(0, 13)
            } else {
                string
            }
            val times = time.toLong()
            val date = Date(times)
            formatTime = dateFormat.format(date)
        } catch (e: Exception) {
            // 无法解析时返回原字符串
        }
        return formatTime
    }

    /**
     * The anonymous TypeToken subclass keeps T's full generic type, so Gson can deserialize
     * targets such as List<ShareBean>.
     */
    inline fun <reified T> getType(): Type = object : TypeToken<T>() {}.type

    /**
     * A new Gson instance is made on each call.
     */
    inline fun <reified T> getBean(json: String): T = Gson().fromJson(json, getType<T>())

    /**
     * 微信分享图片
     */
    @JvmStatic
    fun shareImageToWx(context: Context, bitmap: Bitmap, isTimeLine: Boolean) {
        val msgApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        // The bitmap itself is the image payload here, with no thumbnail set, unlike the other two
        // share methods.
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val req = SendMessageToWX.Req()
        req.transaction = "share"
        req.message = msg
        req.scene = if (isTimeLine) 1 else 0 // 1: 朋友圈，0: 会话
        msgApi.sendReq(req)
    }

    /**
     * 微信分享网址，并带上指定图片
     */
    @JvmStatic
    fun shareMessageToWx(context: Context, url: String, bitmap: Bitmap, title: String, isTimeLine: Boolean) {
        val msgApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        val req = SendMessageToWX.Req()
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val msg = WXMediaMessage(webPage)
        // The thumbnail goes through bmpToByteArray with a cap of 32768 bytes.
        msg.thumbData = bmpToByteArray(bitmap, 32768)
        msg.title = title
        req.message = msg
        req.transaction = "share"
        req.scene = if (isTimeLine) 1 else 0 // 1: 朋友圈，0: 会话
        msgApi.sendReq(req)
    }

    /**
     * 微信分享小程序
     */
    @JvmStatic
    fun shareMiniProgramToWx(context: Context, url: String, miniId: String, path: String, title: String, bitmap: Bitmap) {
        val msgApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = url // 兼容低版本的网页链接
        miniProgram.miniprogramType = 0 // 正式版
        miniProgram.userName = miniId // 小程序原始id
        miniProgram.path = path // 小程序页面路径
        val msg = WXMediaMessage(miniProgram)
        msg.title = title // 小程序消息title
        msg.thumbData = bmpToByteArray(bitmap, 131072) // 小程序消息封面图片，不超过128k
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgram"
        req.message = msg
        // Mini-program cards always go to a chat; this method has no timeline option.
        req.scene = 0 // 会话
        msgApi.sendReq(req)
    }

    /**
     * 将图片压缩到不超过 maxSize 字节，质量最低降到 10
     */
    private fun bmpToByteArray(bitmap: Bitmap, maxSize: Int): ByteArray {
        // options is the next JPEG quality to try; it starts at 100 because the first encode is
        // PNG, which does not use the quality value.
        var options = 100
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        // The first pass is PNG at full quality; after that JPEG runs at 100, 90 and so on down to
        // 20, and the loop stops once options reaches 10.
        while (output.toByteArray().size > maxSize && options != 10) {
            // reset clears the previous attempt, so the size check measures only the latest
            // encoding.
            output.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output)
            options -= 10
        }
        // Still over maxSize at the lowest quality: the picture is halved and tried again.
        if (output.size() > maxSize && bitmap.width > 1 && bitmap.height > 1) {
            // Each level halves both sides, e.g. 800x600 to 400x300, and restarts from PNG; the
            // width and height checks stop the recursion once a side reaches 1.
            return bmpToByteArray(Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true), maxSize)
        }
        return output.toByteArray()
    }

    /**
     * 唤起微信小程序
     */
    @JvmStatic
    fun launchMiniProgram(context: Context, path: String) {
        val msgApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        val req = WXLaunchMiniProgram.Req()
        // Unlike the share methods, the mini-program id here is a fixed value rather than a
        // parameter; only the page path varies.
        req.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
        req.path = path // 拉起的小程序页面路径
        req.transaction = "share" // 标记请求
        req.miniprogramType = 0 // 正式版
        msgApi.sendReq(req)
    }
}
