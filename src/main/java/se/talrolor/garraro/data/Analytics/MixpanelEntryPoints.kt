package se.talrolor.garraro.data.Analytics

/**
 * Where the screen being opened or the action under way was started from, kept until its event is tracked.
 */
object MixpanelEntryPoints {
    var viewRouteDetailPageEntryPoint: String? = null
    private var startNavigationEntryPoint: EntryPoint? = null
    private var savePlannedRouteEntryPoint: EntryPoint? = null
    private var saveRouteEntryPoint: EntryPoint? = null

    fun getStartNavigationEntryPoint() = startNavigationEntryPoint

    fun resetStartNavigationEntryPoint() {
        startNavigationEntryPoint = null
    }

    fun setSavePlannedRouteEntryPoint(entryPoint: EntryPoint) {
        savePlannedRouteEntryPoint = entryPoint
    }

    fun resetSavePlannedRouteEntryPoint() {
        savePlannedRouteEntryPoint = null
    }

    fun resetSaveRouteEntryPoint() {
        saveRouteEntryPoint = null
    }
}
