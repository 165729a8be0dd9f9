/*
 * Shows the user's invite card from one request: avatar, name, banner, text and QR image. The user
 * can save a snapshot of the card as a JPEG or send it to a WeChat chat or to Moments. initData
 * and showLoading each send the same request and fill the views the same way. Every tap on the
 * three buttons first captures the card view into qrBitmap, which the chosen action then uses, and
 * onDestroy releases that bitmap.
 */
package com.dorraro.tuxiaoliu.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.InviteBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.FileUtils
import com.dorraro.tuxiaoliu.util.ImageUtils
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.util.loadCornerImage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_invite_code.*
import java.io.File

class InviteCodeActivity : BaseActivity(), View.OnClickListener {


    companion object {

    }

    /**
     * Holds the latest capture of the card view; it is replaced on each tap and cleared in
     * onDestroy.
     */
    private var qrBitmap: Bitmap? = null

    //图片保存目录
    private val folderName = "czdd"
    private val relativeDir = folderName + File.separator
    /**
     * Built once when the activity is constructed, from FileUtils.getRootDir(), the folder name
     * and a trailing separator, so a file name can be appended directly.
     */
    private val saveDir = FileUtils.getRootDir().toString() + File.separator + relativeDir

    override fun getContentLayoutId(): Int {
        return R.layout.activity_invite_code
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "推广码"

        vSave.setOnClickListener(this)
        vShareFriend.setOnClickListener(this)
        vShareCircle.setOnClickListener(this)

        // The request is sent directly here rather than through showLoading; both paths fill the
        // same views from the returned InviteBean.
        HttpHelper.myInviteCode(object : MyCallback<InviteBean>() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@InviteCodeActivity, msg)
            }

            override fun onResponse(bean: InviteBean) {

                ivHead.loadCornerImage(bean.data.member.header_img)
                tvName.text = bean.data.member.nickname

                ivBanner.load(bean.data.article.image)

                tvContent.text = bean.data.article.content
                ivCode.load(bean.data.member.qr)


            }

        })
    }

    /**
     * Unlike the other screens, this override neither calls the base showLoading nor changes
     * requestCount.
     */
    override fun showLoading() {
        HttpHelper.myInviteCode(object : MyCallback<InviteBean>() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@InviteCodeActivity, msg)
            }

            override fun onResponse(bean: InviteBean) {

                ivHead.loadCornerImage(bean.data.member.header_img)
                tvName.text = bean.data.member.nickname

                ivBanner.load(bean.data.article.image)

                tvContent.text = bean.data.article.content
                ivCode.load(bean.data.member.qr)
            }

        })
    }

    override fun onClick(v: View?) {

        // The card is captured again on every tap, so what has loaded since an earlier tap is in
        // the saved or shared image.
        vCardView.buildDrawingCache();
        qrBitmap = vCardView.drawingCache

        if (v == vSave) {//保存图片


            // Nothing is written or shown if the directory cannot be made, and a save that returns
            // false is also silent.
            if (FileUtils.ensureDir(FileUtils.toFile(saveDir))) {
                // The file name is fixed, so every save targets the same path: saveDir followed by
                // inviteCode.jpg.
                val filePath = StringBuffer().append(saveDir).append("inviteCode.jpg").toString()
                val result = ImageUtils.saveBitmap(qrBitmap, filePath, Bitmap.CompressFormat.JPEG)
                if (result) {
                    val text = "保存成功，图片路径" + filePath
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
                }

            }


        } else if (v == vShareFriend) {//分享朋友
            val bm = qrBitmap!!

            val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            val imgObj = WXImageObject(bm)

            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            val req = SendMessageToWX.Req()
            req.transaction = "share"
            req.message = msg
            // The two share branches build the same request and differ only in scene:
            // WXSceneSession sends to a chat, and WXSceneTimeline posts to Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession
            api.sendReq(req)

        } else if (v == vShareCircle) {//微信朋友圈
            val bm = qrBitmap!!

            val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            val imgObj = WXImageObject(bm)

            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            val req = SendMessageToWX.Req()
            req.transaction = "share"
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            api.sendReq(req)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycling frees the captured bitmap's pixel memory, and clearing the field afterwards
        // stops the recycled bitmap from being used again.
        qrBitmap?.recycle()
        qrBitmap = null
    }
}
