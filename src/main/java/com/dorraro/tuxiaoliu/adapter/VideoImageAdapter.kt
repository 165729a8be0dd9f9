/*
 * Feeds BannerBean items into a banner as pages, each showing an image, plus a play icon when the
 * item has a video. Tapping a video page opens VideoActivity. Tapping any other page follows
 * jumpUrl through JumpProtocolsHelper, or opens ImagePagerActivity over all items' images when
 * jumpEnabled is false. Set radius before pages bind so they are rounded.
 */
package com.dorraro.tuxiaoliu.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorraro.tuxiaoliu.util.load
import androidx.recyclerview.widget.RecyclerView
import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.dorraro.tuxiaoliu.activity.VideoActivity
import com.dorraro.tuxiaoliu.bean.BannerBean
import com.dorraro.tuxiaoliu.util.JumpProtocolsHelper
import com.dorraro.tuxiaoliu.weight.RoundImageView
import com.youth.banner.adapter.BannerAdapter
import com.dorraro.tuxiaoliu.R

class VideoImageAdapter(
  mDatas: List<BannerBean>,
  private val jumpEnabled: Boolean = true
) :
  BannerAdapter<BannerBean, VideoImageAdapter.BannerViewHolder>(mDatas) {

  // fromLocal and usedType change nothing here; taps keep the default jumpEnabled.
  constructor(mDatas: List<BannerBean>, fromLocal: Boolean, usedType: Int) : this(mDatas)

  @JvmField var radius = 0

  override fun onCreateHolder(parent: ViewGroup, viewType: Int): VideoImageAdapter.BannerViewHolder {
    // Inflated without a parent, so the XML root's layout params are dropped; the next step makes
    // each page fill the banner.
    var view = View.inflate(
      parent.context,
      R.layout.layout_goods_detail, null
    )
    view.layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    return BannerViewHolder(view)
  }


  override fun onBindView(
    holder: VideoImageAdapter.BannerViewHolder,
    data: BannerBean,
    position: Int,
    size: Int
  ) {
    var ivPlay =
      holder.view.findViewById<ImageView>(R.id.ivPlay)
    val image = holder.view.findViewById<RoundImageView>(R.id.image)

    // Holders are reused, so both branches reset the play icon's visibility and the click listener
    // on every bind.
    if (TextUtils.isEmpty(data.video)) {
      ivPlay.visibility = View.GONE
      image.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          // 如果允许跳转，使用 JumpProtocolsHelper
          if (jumpEnabled) {
            JumpProtocolsHelper.handleProtocol(v.context, data.jumpUrl)
          } else {
            // 否则使用图片查看器
            val photoUrls = ArrayList<String>()
            // The viewer gets every item's image, video items included, and
            // getRealPosition(position) picks the page it opens on.
            photoUrls.addAll(mDatas.map { it.image })
            val pictureConfig = PictureConfig.Builder()
              .setListData(photoUrls)
              .setPosition(getRealPosition(position))
              .setIsShowNumber(true)
              .build()
            ImagePagerActivity.startActivity(v.context, pictureConfig)
          }
        }
      })
    } else {
      ivPlay.visibility = View.VISIBLE
      image.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          VideoActivity.startActivity(v.context, data.video, data.image)
        }
      })
    }
    // radius is read at bind time, so a later setRadius only affects pages bound afterwards.
    image.corner = radius
    image.load(data.image)
    val specImage = holder.view.findViewById<ImageView>(R.id.specImage)
    // A blank clickImage hides this view. Visibility is set in both branches so a recycled page
    // does not keep an old image.
    if (data.clickImage.isEmpty()) {
      specImage.visibility = View.GONE
    } else {
      specImage.visibility = View.VISIBLE
      specImage.load(data.clickImage)
    }
    specImage.setOnClickListener {
      
    }
  }

  fun setRadius(radius: Int) {
    this.radius = radius
  }


  inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var view: View

    init {
      this.view = view
    }
  }

  interface Callback {
  }
}
