package se.talrolor.garraro.ui.components

import kotlin.jvm.functions.Function0

// No-op click handler used by the ride session button preview.
internal object RideSessionButtonPreviewAction : Function0<Unit> {
	/**
	 * Does nothing, so taps on the preview button have no effect.
	 */
	override fun invoke() {
	}
}
