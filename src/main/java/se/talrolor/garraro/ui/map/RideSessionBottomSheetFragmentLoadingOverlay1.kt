/*
 * A callback that does nothing when invoked.
 */
package se.talrolor.garraro.ui.map

internal object RideSessionBottomSheetFragmentLoadingOverlay1 : Function0<Unit> {
    override fun invoke() {
        Unit
    }
}
