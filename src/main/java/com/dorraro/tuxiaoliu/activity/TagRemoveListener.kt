/*
 * Click handler that deletes one tag chip, hides the layout once it is empty and refreshes
 * specifications.
 */
package com.dorraro.tuxiaoliu.activity

import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.dorraro.tuxiaoliu.R

class TagRemoveListener(
    private val tagText: String,
    private val tagView: View,
    private val activity: AddGoodsActivity,
    private val layout: FlexboxLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        (if (layout == activity.findViewById<FlexboxLayout>(R.id.flexboxParent)) activity.parentTags else activity.childTags).remove(
            tagText
        )
        layout.removeView(tagView)
        if (layout.childCount == 0) layout.visibility = View.GONE
        activity.refreshSpecifications()
    }
}
