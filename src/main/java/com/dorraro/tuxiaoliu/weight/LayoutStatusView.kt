package com.dorraro.tuxiaoliu.weight

class LayoutStatusView {
     /**
      * Empty marker interface with no members.
      */
     interface Listener{

     }
}
