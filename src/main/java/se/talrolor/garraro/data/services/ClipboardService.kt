/*
 * Puts a string on the system clipboard as a plain-text clip, replacing the current primary clip,
 * through the ClipboardManager service.
 */
package se.talrolor.garraro.data.services

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class ClipboardService(private val context: Context) {

    fun copyTextToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
