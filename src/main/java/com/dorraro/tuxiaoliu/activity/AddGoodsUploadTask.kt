/*
 * Starts one asynchronous OSS upload of the local file at path into the bucket named in the
 * activity's OSS info, under a generated key, with AddGoodsUploadCallback receiving the result; as
 * a function object it can be queued and invoked later.
 */
package com.dorraro.tuxiaoliu.activity

import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest

class AddGoodsUploadTask(val activity: AddGoodsActivity, val path: String) : () -> Unit {
    override fun invoke() {
        val client = activity.ossClient
        val info = activity.ossBean.content.info
        val callback = AddGoodsUploadCallback(this)
        val millis = System.currentTimeMillis()
        // six random lowercase letters appended to the timestamp
        var random = ""
        // Each code lies in 97..122, 'a'..'z', because random*26 truncates to 0..25.
        repeat(6) { random += (Math.random() * 26 + 97).toInt().toChar() }
        val name = String.format("%s%s", millis, random)
        // The key keeps the file's extension, so /x/p.jpg becomes millis, letters, then .jpg; a
        // path with no dot uses the whole path as the extension.
        val request = PutObjectRequest(info.bucket, String.format("%s.%s", name, path.substringAfterLast(".")), path)
        val metadata = ObjectMetadata()
        request.setMetadata(metadata)
        client.asyncPutObject(request, callback)
    }
}
