/*
 * Declares a popup-window holder with private item-click and dismiss listener types, whose
 * handlers have empty bodies, plus an empty Listener interface.
 */
package com.dorraro.tuxiaoliu.weight

import android.view.View
import android.widget.PopupWindow
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import kotlin.properties.Delegates

class StoreOptionDialog {
    /**
     * Delegates.notNull makes any read before assignment throw IllegalStateException.
     */
    private var mPopupWindow: PopupWindow by Delegates.notNull()

    private class ItemClickOne : OnItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
        }
    }

    private class ItemClickTwo : OnItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
        }
    }

    private class DismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
        }
    }

    interface Listener
}
