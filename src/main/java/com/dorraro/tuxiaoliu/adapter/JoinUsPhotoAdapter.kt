/*
 * Shows the image slots of a join request. A slot with no uploaded url shows a placeholder and its
 * label. A slot with an uploaded image can show a reject reason and a re-upload button. The
 * adapter-wide status decides whether photos that were not rejected can still be replaced. Upload
 * taps pass the row position to the callback.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.JoinUsImageBean
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.Dimens
import kotlinx.android.synthetic.main.item_join_us.view.*

/**
 * 入驻图片
 */

class JoinUsPhotoAdapter : BaseAdapter<JoinUsImageBean>() {

    // Only "0" keeps re-upload visible for photos that were not rejected; any other value hides it
    // unless the photo is rejected.
    public var status = "0"

    var callback : Callback? = null

    override fun getLayoutId(): Int = R.layout.item_join_us

    override fun createViewHolder(view: View): BaseViewHolder<JoinUsImageBean>? = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<JoinUsImageBean>(itemView) {

        init {
            val params = itemView.image.layoutParams
            // The height follows the screen width: on a 1080 px wide screen where 60 dp is 180 px,
            // this gives 900 * 156 / 317, or about 442 px.
            params.height = ((DeviceUtils.getScreenWidth(itemView.context) - Dimens.dp2px(60f)) * 156 / 317).toInt()

            itemView.image.layoutParams = params
        }

        override fun bindData(bean: JoinUsImageBean) {
            // An empty url means nothing has been uploaded, so the slot shows the placeholder
            // resource and its label.
            if(bean.url.isEmpty()){
                itemView.image.load(bean.resId)
                itemView.tvUpload.text = bean.label
                itemView.tvUpload.visibility = View.VISIBLE
                itemView.tvRejectReason.visibility = View.GONE

            }else{

                // A local path, when set, is loaded in place of the url.
                if(bean.path.isEmpty()){
                    itemView.image.load(bean.url)
                }else{
                    itemView.image.load(bean.path)
                }

                // A rejected photo shows its reason plus re-upload; with status "0" an accepted
                // photo shows only re-upload; otherwise both are hidden.
                if(bean.isReject || status == "0"){
                    if(bean.isReject){
                        itemView.tvRejectReason.visibility = View.VISIBLE
                        itemView.tvRejectReason.text = String.format("拒绝理由：%s", bean.reason)
                    }else{
                        itemView.tvRejectReason.visibility = View.GONE
                    }
                    itemView.tvUpload.text = "重新上传"
                    itemView.tvUpload.visibility = View.VISIBLE
                }else{
                    itemView.tvRejectReason.visibility = View.GONE
                    itemView.tvUpload.visibility = View.GONE
                }
            }

            // The listener is set in every case, even when tvUpload is hidden, and it reads the
            // position at click time.
            itemView.tvUpload.setOnClickListener {
                callback?.onUploadClick(adapterPosition)
            }
        }
    }

    interface Callback {
        fun onUploadClick(position : Int)
    }
}
