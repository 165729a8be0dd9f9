/*
 * Carries the result of a message request back into MsgActivity. Both outcomes lower its
 * requestCount; a success fills the list and a failure toasts the server message.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.bean.MsgBean
import com.dorraro.tuxiaoliu.net.MyCallback
import org.jetbrains.anko.toast

class MsgDataCallback internal constructor(private val activity: MsgActivity) : MyCallback<MsgBean>() {

    override fun onResponse(bean: MsgBean) {
        --activity.requestCount
        // The empty view is shown only when the first page (offset 0) has no entries, and the list
        // is still passed to setData afterwards.
        if (bean.content.offset == 0 && bean.content.list.isEmpty()) activity.showEmpty()
        activity.refreshHelper.setData(activity.adapter, bean.content.list)

    }

    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        activity.toast(msg)
    }
}
