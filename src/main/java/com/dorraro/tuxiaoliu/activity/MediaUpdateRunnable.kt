/*
 * Applies an upload result to AddGoodsActivity, using the activity's mediaType to choose the
 * target: detail images, a product image slot, the video preview or a specification row. The list
 * carries the uploaded URL at index 0 and a second string at index 1. A mediaType value not listed
 * here changes nothing.
 */
package com.dorraro.tuxiaoliu.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.bean.UploadImageBean
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.weight.RoundImageView

class MediaUpdateRunnable(val activity: AddGoodsActivity, val list: List<*>) : Runnable {
    override fun run() {
        when (activity.mediaType) {
            "big" -> {
                val uploadImageBean = UploadImageBean()
                uploadImageBean.url = list[0] as String
                uploadImageBean.path = list[1] as String
                activity.bigImageAdapter.addItem(uploadImageBean)
                // The size is checked after the add, so the add control is hidden once the list
                // reaches 20 entries.
                if (activity.bigImageList.size >= 20) {
                    activity.findViewById<LinearLayout>(R.id.vAddBigImage).visibility = View.GONE
                }
            }
            "goods" -> {
                // clickPosition selects which existing slot is replaced, so it must be a valid
                // index.
                activity.goodsImageList[activity.clickPosition].url =
                    list[0] as String
                activity.goodsImageList[activity.clickPosition].path =
                    list[1] as String
                activity.goodsImageAdapter.notifyDataSetChanged()
            }
            "video" -> {
                // The tag keeps the first list value uncast, while the image is loaded from the
                // second value.
                activity.findViewById<RoundImageView>(R.id.ivGoodsVideo).tag =
                    list[0]
                activity.findViewById<RoundImageView>(R.id.ivGoodsVideo).load(list[1] as String)
                activity.findViewById<ImageView>(R.id.ivVideoDel).visibility = View.VISIBLE
            }
            "spec" -> {
                activity.specificationList[activity.clickPosition].gurl =
                    list[0] as String
                activity.specificationList[activity.clickPosition].path =
                    list[1] as String
                activity.specificationsAdapter.notifyItemChanged(activity.clickPosition)
            }
        }

    }
}
