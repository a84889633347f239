package se.talrolor.garraro.data.Analytics

/**
 * Where the screen being opened was opened from, kept for the analytics event it sends.
 */
object MixpanelEntryPoints {
    var viewRouteDetailPageEntryPoint: String? = null
}
