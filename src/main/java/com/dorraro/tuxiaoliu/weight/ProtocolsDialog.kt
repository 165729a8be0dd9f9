/*
 * Shows the user agreement and privacy policy consent dialog. The two bracketed titles in the text
 * are coloured links that open web pages through the two span classes. The caller must set the
 * callback with showWithCallback, which also shows the dialog. Both buttons report to the callback
 * and then close the dialog. Back and outside taps are disabled, so only the buttons can close it.
 */
package com.dorraro.tuxiaoliu.weight

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_protocols.*

class ProtocolsDialog :BaseDialog() {
     override fun onActivityCreated(savedInstanceState: Bundle?) {
          super.onActivityCreated(savedInstanceState)
          // The transparent window background and the wrap_content size let the layout's own
          // background and size show, without the default dialog frame.
          dialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
          dialog?.getWindow()?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
     }

     override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?):View? {
          return inflater.inflate(R.layout.dialog_protocols,group)
     }

     override fun onViewCreated(view: View, bundle: Bundle?){
          super.onViewCreated(view, bundle)

          // A TextView only passes taps to ClickableSpans when it has LinkMovementMethod, so this
          // is what makes the two links work.
          tvContent.movementMethod = LinkMovementMethod.getInstance()
          tvContent.text = SpannableString(getString(R.string.protocols)).apply {val strUserAgreement = getString(R.string.protocols)
               // The span ranges come from indexOf, so the protocols string resource must contain
               // both titles exactly. The end is the start plus the title length: a start at 10
               // with the 8-character agreement title gives the range 10 to 18.
               val indexUserAgreement = strUserAgreement.indexOf("《用户使用协议》")
               val indexUserAgreementEnd = indexUserAgreement + "《用户使用协议》".length
               val strPrivacy = getString(R.string.protocols)
               val indexPrivacy = strPrivacy.indexOf("《隐私政策》")
               val indexPrivacyEnd = indexPrivacy + "《隐私政策》".length
               // Each title gets two spans over the same range: one that handles taps and one that
               // sets the text colour.
               setSpan(ProtocolsUserAgreementSpan(this@ProtocolsDialog), indexUserAgreement, indexUserAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
               setSpan(ForegroundColorSpan(Color.parseColor("#A6986F")), indexUserAgreement, indexUserAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
               setSpan(ProtocolsPrivacySpan(this@ProtocolsDialog), indexPrivacy, indexPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
               setSpan(ForegroundColorSpan(Color.parseColor("#A6986F")), indexPrivacy, indexPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

          vCancel.setOnClickListener() {
               callback?.onCancel()
               dismiss()
          }
          tvOk.setOnClickListener() {
               callback?.onConfirm()
               dismiss()
          }
          // The user must answer with one of the two buttons.
          disableCancel()
     }

     interface Callback {
          fun onConfirm()
          fun onCancel()
     }

     var callback: Callback? = null
          // The private setter makes showWithCallback the only place that assigns the callback.
          private set
     override fun onDestroyView(){super.onDestroyView()}

     companion object{
     }

     // The callback is stored before show, so it is already set when the buttons are tapped.
     fun showWithCallback(fm:FragmentManager, tag:String, callback: ProtocolsDialog.Callback) {
          this.callback = callback
          show(fm, tag)
     }
}
