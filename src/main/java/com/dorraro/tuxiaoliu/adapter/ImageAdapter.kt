/*
 * Provides the pages of a banner carousel: each page is an ImageView built in code that fills its
 * parent and shows the image of one BannerBean.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.dorraro.tuxiaoliu.util.load
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.bean.BannerBean
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter protected constructor() : BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder>(null) {
    override fun onBindView(holder: BannerViewHolder, data: BannerBean, position: Int, size: Int) {
        holder.imageView.load(data.image)
    }

    /**
     * The view is built in code, not inflated, with match-parent size in both directions.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // CENTER_CROP scales the image to cover the whole page and trims the overflow, which keeps
        // its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    /**
     * The holder keeps the ImageView, so binding loads into it without a lookup.
     */
    inner class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}
