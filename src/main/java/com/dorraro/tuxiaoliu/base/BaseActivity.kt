/*
 * Builds every screen on one shell layout: an optional title bar, the subclass's content, and a
 * status overlay for the loading, no-network and empty states. Subclasses supply the layout ids
 * and initData. They drive the overlay directly, or by counting pending work in requestCount,
 * which hides the overlay or shows the no-network view once it falls to zero. Resume and pause are
 * reported to MobclickAgent.
 */
package com.dorraro.tuxiaoliu.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.util.CommonToolUtils
import com.dorraro.tuxiaoliu.util.load
import com.umeng.analytics.MobclickAgent
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_base.*
import qiu.niorgai.StatusBarCompat

abstract class BaseActivity : AppCompatActivity() {
  open fun hideStatus() {
    if (layoutStatus.visibility == View.VISIBLE) {
      layoutStatus.findViewById<ImageView>(R.id.ivLoading).setImageDrawable(null)
      layoutStatus.visibility = View.GONE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The theme is set before setContentView so inflated views pick it up; an id of 0 keeps the
    // current theme. The white bar gets the light theme with dark status icons only from API 23,
    // where light status bars exist. Older devices and any other bar id get the black theme.
    if (getTitleBarLayoutId() != 0) {
      when (getTitleBarLayoutId()) {
        R.layout.layout_title_bar -> {
          setTheme(R.style.AppThemeBlack)
          StatusBarCompat.cancelLightStatusBar(this)
        }
        R.layout.layout_title_bar_white -> {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTheme(R.style.AppThemeBlack)
            StatusBarCompat.cancelLightStatusBar(this)
          } else {
            setTheme(R.style.AppTheme)
            StatusBarCompat.changeToLightStatusBar(this)
          }
        }
        else -> {
          setTheme(R.style.AppThemeBlack)
          StatusBarCompat.cancelLightStatusBar(this)
        }
      }
    }

    // Must be set before requestCount changes, because its observer reads context.
    context = this
    setContentView(R.layout.activity_base)

    if (getTitleBarLayoutId() == 0) {
      StatusBarCompat.translucentStatusBar(this, true)
    } else {
      // The title views are assigned only here. With an id of 0, tvTitle, tvTitleLeft and
      // tvTitleRight throw when used, and titleBar stays null.
      val titleView = layoutInflater.inflate(getTitleBarLayoutId(), null, false)
      layoutBarBase.addView(titleView)
      titleBar = findViewById<View>(R.id.titleBar)
      this.tvTitle = findViewById<TextView>(R.id.tvTitle)
      this.tvTitleLeft = findViewById<TextView>(R.id.tvTitleLeft)
      this.tvTitleRight = findViewById<TextView>(R.id.tvTitleRight)
      tvTitleLeft.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          onBackPressed()
        }
      })
    }

    val contentView = layoutInflater.inflate(getContentLayoutId(), null, false)
    // The overlay is added after the content so it draws over it. ButterKnife binds once both are
    // attached, and initData runs last so it can use them.
    this.layoutStatus = layoutInflater.inflate(R.layout.layout_status, null, false)
    layoutContentBase.addView(contentView)
    layoutContentBase.addView(layoutStatus)
    ButterKnife.bind(this, this)
    initData(savedInstanceState)
    Log.d("activity", this.javaClass.name)
  }

  override fun onResume() {
    super.onResume()
    MobclickAgent.onResume(this)
  }

  override fun onPause() {
    super.onPause()
    MobclickAgent.onPause(this)
  }

  /**
   * Every assignment runs this check, but only values of 0 or below act. For example, going from 2
   * to 1 does nothing; going from 1 to 0 hides the overlay when online or shows the no-network
   * view when offline. Raising the count never shows loading.
   */
  var requestCount by Delegates.observable(0) { _, _, newValue ->
    val hasInternet = CommonToolUtils.isNetworkConnected(context)
    if (newValue <= 0) {
      if (hasInternet) hideStatus() else showNoInternet()
    }
  }

  open fun showNoInternet() {
    layoutStatus.visibility = View.VISIBLE
    layoutStatus.findViewById<ImageView>(R.id.ivLoading).visibility =
      View.GONE
    layoutStatus.findViewById<ImageView>(R.id.ivStatus).visibility =
      View.VISIBLE
    layoutStatus.findViewById<ImageView>(R.id.ivStatus).load(R.mipmap.ic_base_no_internet)
    layoutStatus.findViewById<TextView>(R.id.tvStatus).visibility =
      View.VISIBLE
    layoutStatus.findViewById<TextView>(R.id.tvStatus)
      .setText(R.string.no_internet)
    // Tapping the overlay swaps the error for the loading image; showLoading shows it again even
    // when it was shown before.
    layoutStatus.setOnClickListener {
      // The tap only swaps views; it starts no request and leaves requestCount unchanged.
      layoutStatus.findViewById<ImageView>(R.id.ivStatus).visibility =
        View.GONE
      layoutStatus.findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
      needsLoading = true
      showLoading()
    }
  }

  open fun showLoading() {
    // needsLoading starts true and is cleared here. So only the first call, or the first after a
    // no-network tap, shows the loading image; hideStatus does not reset it.
    if (needsLoading) {
      layoutStatus.visibility = View.VISIBLE
      layoutStatus.findViewById<ImageView>(R.id.ivLoading).visibility =
        View.VISIBLE
      layoutStatus.findViewById<ImageView>(R.id.ivLoading).load(R.drawable.loading)
      needsLoading = false
    }
  }

  open fun showEmpty() {
    layoutStatus.visibility = View.VISIBLE
    // Runs whatever needsLoading holds, and releases the loading drawable before showing the
    // no-data image and text.
    layoutStatus.findViewById<ImageView>(R.id.ivLoading).setImageDrawable(null)
    layoutStatus.findViewById<ImageView>(R.id.ivLoading).visibility =
      View.GONE
    layoutStatus.findViewById<ImageView>(R.id.ivStatus).visibility =
      View.VISIBLE
    layoutStatus.findViewById<TextView>(R.id.tvStatus).visibility =
      View.VISIBLE
    layoutStatus.findViewById<ImageView>(R.id.ivStatus).load(R.mipmap.ic_base_no_data)
    layoutStatus.findViewById<TextView>(R.id.tvStatus).setText(R.string.no_data)
  }

  /**
   * 初始化
   */
  abstract fun initData(savedInstanceState: Bundle?)

  /**
   * 获得ContentView布局
   */
  abstract fun getContentLayoutId(): Int

  /**
   * Return 0 from a subclass for a screen with no title bar and a translucent status bar.
   */
  open fun getTitleBarLayoutId(): Int = R.layout.layout_title_bar_white

  override fun getResources(): Resources {
    val res: Resources = super.getResources()
    // A fresh default Configuration is applied on every call, so settings such as the user's font
    // scale are reset for this activity's resources.
    val config = Configuration()
    config.setToDefaults()
    res.updateConfiguration(config, res.displayMetrics)
    return res
  }

  private lateinit var context: Context
  protected var titleBar: View? = null
  protected lateinit var tvTitle: TextView
  protected lateinit var tvTitleLeft: TextView
  protected lateinit var tvTitleRight: TextView
  private lateinit var layoutStatus: View
  private var needsLoading = true
}
