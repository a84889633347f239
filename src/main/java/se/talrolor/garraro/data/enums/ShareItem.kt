/*
 * Describes each share target shown to the user as fixed Android resource ids, which are a label,
 * an icon and an optional background colour, plus a flag. The entries form a fixed ordered set, so
 * ordinal and values() follow the declaration order below. packageName is derived from the entry
 * rather than stored, which keeps app package ids beside the targets that open a specific
 * installed app.
 */
package se.talrolor.garraro.data.enums

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.talrolor.garraro.R

/**
 * Share targets offered to the user. isGarraro is true only for CHAT, and backgroundResource is
 * null for items without a brand colour of their own.
 */
enum class ShareItem(
    @StringRes
    val stringResource: Int,
    @DrawableRes
    val iconResource: Int,
    @ColorRes
    val backgroundResource: Int?,
    val isGarraro: Boolean) {
    CHAT(
        stringResource = R.string.Chat,
        iconResource = R.drawable.chat_icon_40_white,
        backgroundResource = R.color.colorPrimary,
        isGarraro = true,
    ),
    FACEBOOK(
        stringResource = R.string.facebook,
        iconResource = R.drawable.facebook_icon,
        backgroundResource = R.color.com_facebook_blue,
        isGarraro = false,
    ),
    MESSAGES(
        stringResource = R.string.sms,
        iconResource = R.drawable.messages_icon_40_white,
        backgroundResource = R.color.color_messages,
        isGarraro = false,
    ),
    MESSENGER(
        stringResource = R.string.facebook_messenger,
        iconResource = R.drawable.messenger_icon,
        backgroundResource = R.color.custom_share_button_background,
        isGarraro = false,
    ),
    WHATSAPP(
        stringResource = R.string.whatsapp,
        iconResource = R.drawable.whatsapp_icon,
        backgroundResource = R.color.color_whatsapp,
        isGarraro = false,
    ),
    SHARE_IMAGE(
        stringResource = R.string.Share_image,
        iconResource = R.drawable.share_image_40_white,
        backgroundResource = null,
        isGarraro = false,
    ),
    COPY_LINK(
        stringResource = R.string.copy_link,
        iconResource = R.drawable.link_icon_40_white,
        backgroundResource = null,
        isGarraro = false,
    ),
    QR_CODE(
        stringResource = R.string.qr_code,
        iconResource = R.drawable.qr_code_icon,
        backgroundResource = null,
        isGarraro = false,
    ),
    MORE(
        stringResource = R.string.more,
        iconResource = R.drawable.falafel_icon_40_white,
        backgroundResource = null,
        isGarraro = false
    );

    /**
     * Computed on every read, with no backing field, by matching the entry against the three
     * targets that launch a named app.
     */
    val packageName: String?
        get() {
            // Only FACEBOOK, MESSENGER and WHATSAPP resolve to a package, so CHAT, MESSAGES,
            // SHARE_IMAGE, COPY_LINK, QR_CODE and MORE give null, and so does any entry added
            // later until it gets its own branch here.
            return when(this) {
                FACEBOOK -> "com.facebook.katana"
                MESSENGER -> "com.facebook.orca"
                WHATSAPP -> "com.whatsapp"
                else -> null
            }
        }
}
