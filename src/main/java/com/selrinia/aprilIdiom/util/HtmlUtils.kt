/*
 * Converts an HTML string to a Spanned, using legacy mode on Android N and later and the older
 * call before it.
 */
package com.selrinia.aprilIdiom.util

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {

    @JvmStatic
    fun fromHtml(html: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }

}
