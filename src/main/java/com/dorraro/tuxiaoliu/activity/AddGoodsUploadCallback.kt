/*
 * Reports the outcome of one OSS put-object upload to the owning activity's handler: success sends
 * the object's public URL together with the local path, and failure sends the service exception
 * text. Both outcomes then send WHAT_NEXT_UPLOAD, so the handler can start the following upload
 * either way.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Message
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorraro.tuxiaoliu.activity.AddGoodsActivity.MyHandler

class AddGoodsUploadCallback(private val owner: AddGoodsUploadTask) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        val msg = Message.obtain()
        msg.what = MyHandler.WHAT_UPLOAD_FAILED
        msg.obj = serviceException.toString()
        owner.activity.handler.sendMessage(msg)
        owner.activity.handler.sendEmptyMessage(MyHandler.WHAT_NEXT_UPLOAD)
    }

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
        val host = owner.activity.ossBean.content.info.host
        // With host h and object key k.jpg the URL is h/k.jpg; the host is read from the
        // activity's OSS info when the callback runs.
        val url = String.format("%s/%s", host, request.objectKey)
        val msg = Message.obtain()
        msg.what = MyHandler.WHAT_UPLOADED
        // URL and local path travel in one string, joined by a fixed separator text that the
        // receiver has to split on.
        msg.obj = url + "分割" + owner.path
        owner.activity.handler.sendMessage(msg)
        owner.activity.handler.sendEmptyMessage(MyHandler.WHAT_NEXT_UPLOAD)
    }
}
