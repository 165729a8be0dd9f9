/*
 * When tapped inside ProtocolsDialog's text, opens the privacy policy page in WebActivity. The URL
 * is built from the app's HTTP host with an h5 subdomain.
 */
package com.dorraro.tuxiaoliu.weight

import android.text.style.ClickableSpan
import android.view.View
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.net.HttpHelper

class ProtocolsPrivacySpan(val dialog: ProtocolsDialog): ClickableSpan(){
     override fun onClick(widget:View){
          val url = "https://h5." + HttpHelper.HOST + "/plugin/app-privacy.html"
          // requireContext throws if the dialog is not attached to a context, so this only works
          // while the dialog is showing.
          val context = dialog.requireContext()
          dialog.startActivity(WebActivity.newIntent(context, "隐私政策", url))
     }


}
