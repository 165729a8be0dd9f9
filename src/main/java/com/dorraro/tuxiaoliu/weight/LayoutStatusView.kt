/*
 * Groups an empty Listener interface and two internal callback classes under LayoutStatusView: one
 * handles list item clicks and the other handles a PopupWindow closing.
 */
package com.dorraro.tuxiaoliu.weight

import android.view.View
import android.widget.PopupWindow
import com.dorraro.tuxiaoliu.listener.OnItemClickListener

class LayoutStatusView {
     interface Listener{

     }

     internal class ItemClickListener:OnItemClickListener{
          override fun onItemClick(view: View,pos:Int){
               throw NullPointerException()
          }
     }

     internal class PopupDismissListener: PopupWindow.OnDismissListener{
          override fun onDismiss(){
               throw NullPointerException()
          }
     }
}
