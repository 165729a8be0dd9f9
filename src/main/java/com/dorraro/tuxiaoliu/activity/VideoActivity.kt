package com.dorraro.tuxiaoliu.activity

import android.os.Bundle

import cn.jzvd.JZDataSource
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.weight.MyJzvdStd

import kotlinx.android.synthetic.main.activity_video.*

import qiu.niorgai.StatusBarCompat

class VideoActivity : BaseActivity() {

	private val videoUrl by lazy { intent.getStringExtra("videoUrl") }
	private val thumbUrl by lazy { intent.getStringExtra("thumbUrl") }

	override fun initData(savedInstanceState: Bundle?) {
		StatusBarCompat.b(this)
		video.a(JZDataSource(videoUrl, ""), 0, JZMediaSystem::class.java)
		video.setStateCallback(object : MyJzvdStd.VideoStateCallback {
			override fun onPlay() {
				// The close button is wired up only after playback starts, so before that it does
				// nothing.
				vCancel.setOnClickListener {
					onBackPressed()
				}
			}

			override fun onPause() {}

		})
		// A player already in state 4 is resumed directly; otherwise playback starts with flag t
		// cleared.
		if (video.a_4 == 4) {
			video.g.start()
		} else {
			video.t = false
			video.y()
		}
	}

	override fun getTitleBarLayoutId(): Int = 0

	override fun getContentLayoutId(): Int = R.layout.activity_video

	override fun onDestroy() {
		super.onDestroy()
		// Releases the player when the screen closes so playback does not outlive it.
		Jzvd.A()
	}
}
