package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The app's pull-to-refresh layout; the three switches are the names the attention lists use.
 */
class CustomRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs) {
    companion object {
        /**
         * This runs once, when the class is first loaded, so the creators are in place before the
         * first layout builds its header and footer.
         */
        init {
            // The kernel brings no header or footer of its own; these show pull and load-more.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }
    }

    /**
     * The three switches pass straight to SmartRefreshLayout. Auto load-more starts loading when
     * the list reaches its end, without a pull.
     */
    fun setRefreshEnabled(enabled: Boolean) {
        setEnableRefresh(enabled)
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        setEnableLoadMore(enabled)
    }

    fun setAutoLoadMoreEnabled(enabled: Boolean) {
        setEnableAutoLoadMore(enabled)
    }
}
