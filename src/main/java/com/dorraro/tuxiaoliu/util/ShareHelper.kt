/*
 * Runs a share flow for an activity: it shows a loading dialog, asks the server for share info by
 * share code and turns each returned entry into a ShareBean. The list goes to a bottom share
 * dialog, and picking an entry loads its image through Glide. Once the bitmap is ready, it goes to
 * the matching WeChat call in Utils. Failures close the loading dialog and show a toast, and one
 * dialog error type also opens a coupon detail screen.
 */
package com.dorraro.tuxiaoliu.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.bean.ShareBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.weight.BottomShareDialog
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import java.util.HashMap
import org.json.JSONObject

object ShareHelper {
    fun share(appCompatActivity: AppCompatActivity, shareType: String, jsonData: String?) {
        val loadingDialog = LoadingDialog.newInstance("加载中")
        loadingDialog.show(appCompatActivity.supportFragmentManager, "loading")
        // shareCode is always sent; jsonData is added only when the caller passes a non-null
        // value.
        val params = HashMap<String, String>()
        params["shareCode"] = shareType
        jsonData?.let {
            params["jsonData"] = it
        }
        HttpHelper.getShareInfo(params, object : StringCallback() {
            override fun onResponse(json: JSONObject, msg: String) {
                // The loading dialog is closed first in both callbacks, so it does not stay up
                // once the request has answered.
                loadingDialog.dismiss()
                val activity = appCompatActivity
                // When the response has no shareInfoList array, nothing more happens after the
                // loading dialog closes.
                json.optJSONArray("shareInfoList")?.let { jsonArray ->
                    val shareBeanList = mutableListOf<ShareBean>()
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.optJSONObject(i)
                        // let is inline, so this return leaves onResponse itself: a null entry
                        // stops the parse and no share dialog appears.
                        jsonObject ?: return
                        val scene = jsonObject.optString("scene")
                        val shareType = jsonObject.optString("shareType")
                        val title = jsonObject.optString("title")
                        val imageUrl = jsonObject.optString("imageUrl")
                        val webPageUrl = jsonObject.optString("webPageUrl")
                        val desc = jsonObject.optString("desc")
                        val path = jsonObject.optString("path")
                        val appId = jsonObject.optString("appId")
                        shareBeanList.add(ShareBean(scene, shareType, title, imageUrl, webPageUrl, desc, path, appId))
                    }
                    // The dialog receives this same list as JSON, so the index it reports back in
                    // onItemClick is read as a position in shareBeanList.
                    val listJson = Gson().toJson(shareBeanList)
                    val shareDialog = BottomShareDialog.newInstance(listJson)
                    shareDialog.show(activity.supportFragmentManager, "share", object : BottomShareDialog.Callback {
                        override fun onItemClick(which: Int) {
                            val shareBean = shareBeanList[which]
                            // Any scene other than "wx" is sent as a timeline share, and that
                            // includes a missing scene, which optString turns into an empty
                            // string.
                            val isTimeLine = shareBean.scene != "wx"
                            // The share waits for Glide to deliver the image as a Bitmap, because
                            // every branch below needs it as the shared picture or thumbnail.
                            Glide.with(activity).asBitmap()
                                    .load(shareBean.imageUrl)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }

                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            // An unknown shareType sends nothing, yet the share
                                            // dialog is still dismissed; the "let" branch ignores
                                            // isTimeLine because the mini-program share always
                                            // targets a chat.
                                            when (shareBean.shareType) {
                                                "h5" -> {
                                                    Utils.shareMessageToWx(activity, shareBean.webPageUrl, resource, shareBean.title, isTimeLine)
                                                }
                                                "img" -> {
                                                    Utils.shareImageToWx(activity, resource, isTimeLine)
                                                }
                                                "let" -> {
                                                    Utils.shareMiniProgramToWx(activity, shareBean.webPageUrl, shareBean.appId, shareBean.path, shareBean.title, resource)
                                                }
                                            }
                                            shareDialog.dismiss()
                                        }
                                    })
                        }

                        override fun onCancel() {
                        }
                    })
                }
            }

            override fun onFail(code: String, msg: String) {
                loadingDialog.dismiss()
                // For dialog-type errors, msg carries a JSON object whose content holds the type,
                // desc and, for type "7", a coupon id.
                if (code == HttpHelper.DIALOG) {
                    val error = JSONObject(msg)
                    val content = error.optJSONObject("content")
                    val type = content.optString("type")
                    val desc = content.optString("desc")
                    if (type == "7") {
                        val id = content.optString("id")
                        // The coupon screen is opened before the toast, and the desc toast is
                        // still shown for type "7".
                        appCompatActivity.startActivity(CouponDetailActivity.newIntent(appCompatActivity, id))
                    }
                    Toast.makeText(appCompatActivity, desc, Toast.LENGTH_SHORT).show()
                } else {
                    // Any other failure code shows msg as plain text.
                    Toast.makeText(appCompatActivity, msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
