package com.dorraro.tuxiaoliu.weight

import android.view.View
import com.dorraro.tuxiaoliu.listener.OnItemClickListener

internal class LayoutStatusViewItemClickListener2:OnItemClickListener{
     override fun onItemClick(View: View,pos:Int){
          // Any click routed here always throws.
          throw NullPointerException()
     }
}
