// Stand-in for Mapbox Maps' camera change listener (not served): called on every camera change.
package com.mapbox.maps.plugin.delegates.listeners

import com.mapbox.maps.CameraState

fun interface OnCameraChangeListener {
    fun onCameraChanged(cameraState: CameraState)
}
