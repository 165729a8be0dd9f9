/*
 * Plays a single video from the URL passed in the intent, using a MyJzvdStd player. initData sets
 * the data source, installs a state callback and then starts or resumes playback; onDestroy
 * releases every player.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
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
		StatusBarCompat.changeToLightStatusBar(this)
		video.setUp(JZDataSource(videoUrl, ""), 0, JZMediaSystem::class.java)
		video.setStateCallback(object : MyJzvdStd.VideoStateCallback {
			override fun onPlay() {
				// vCancel gets its back action only once onPlay is reported.
				vCancel.setOnClickListener {
					onBackPressed()
				}
			}

			override fun onPause() {}

		})
		// A player already prepared is resumed directly; otherwise playback starts with preloading
		// cleared.
		if (video.state == Jzvd.STATE_PREPARED) {
			video.mediaInterface.start()
		} else {
			video.preloading = false
			video.startVideo()
		}
	}

	override fun getTitleBarLayoutId(): Int = 0

	override fun getContentLayoutId(): Int = R.layout.activity_video

	override fun onDestroy() {
		super.onDestroy()
		// Runs on every destroy, so no player keeps playing after the screen closes.
		Jzvd.releaseAllVideos()
	}

	companion object {
		/**
		 * Both URLs are put into the intent, where the lazy properties read them.
		 */
		fun startActivity(context: Context, videoUrl: String?, thumbUrl: String?) {
			context.startActivity(Intent(context, VideoActivity::class.java).putExtra("videoUrl", videoUrl).putExtra("thumbUrl", thumbUrl))
		}
	}
}
