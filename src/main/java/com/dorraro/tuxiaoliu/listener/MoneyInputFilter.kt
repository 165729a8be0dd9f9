/*
 * Filters typed input so a text field only accepts money amounts: "0", or up to seven integer
 * digits with no leading zero, each optionally followed by a point and up to two decimals.
 */
package com.dorraro.tuxiaoliu.listener

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class MoneyInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source.toString().isEmpty()) {
            return ""
        }
        // Builds the text as it would read with the source inserted at dstart.
        val newText = "" + dest.subSequence(0, dstart) + source + dest.subSequence(
            dstart,
            dest.length
        )
        // The outer "?" lets an empty field match; "12.3" plus "4" gives "12.34" and passes,
        // "12.345" fails.
        val pattern = Pattern.compile("(([0]|(0[.]\\d{0,2}))|([1-9]\\d{0,6}(([.]\\d{0,2})?)))?")
        val matcher = pattern.matcher(newText)
        // Returning an empty string drops the typed characters.
        return if (matcher.matches()) source else ""
    }
}
