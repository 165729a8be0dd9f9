package com.dorraro.tuxiaoliu.weight

import android.widget.PopupWindow

internal class LayoutStatusViewDismissListener3: PopupWindow.OnDismissListener{
     override fun onDismiss(){
          // Dismissing a popup with this listener always throws.
          throw NullPointerException()
     }
}
