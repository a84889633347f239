/*
 * Classifies incoming deep-link URIs. A custom-scheme link needs the app scheme plus a host that
 * matches a CustomSchemeHost entry. A web link needs one of two hosts plus a first path segment
 * that matches an AppLinkPath entry.
 */
package se.talrolor.garraro.data.extensions

import android.net.Uri

fun Uri.isSupportedDeepLink() = isCustomScheme() || isAppLink()

fun Uri.isCustomScheme() = (scheme == GARRARO_SCHEME && CustomSchemeHost.entries.any { it.host == host })

private const val GARRARO_SCHEME = "rideapp"
private const val DETECHTAPP_URL = "www.rideapp.example"
private const val GARRARO_SE_URL = "www.rideapp-se.example"

fun Uri.isAppLink() =
    if (host == DETECHTAPP_URL || host == GARRARO_SE_URL) {
        AppLinkPath.entries.any { it.path == pathSegments.firstOrNull() }
    } else {
        false
    }

/**
 * Matches only the first path segment and does not check the host.
 */
fun Uri.getAppLinkPath(): AppLinkPath? {
    return AppLinkPath.entries.firstOrNull { it.path == pathSegments.firstOrNull() }
}

fun Uri.getCustomSchemeHost(): CustomSchemeHost? {
    return CustomSchemeHost.entries.firstOrNull { it.host == host }
}
