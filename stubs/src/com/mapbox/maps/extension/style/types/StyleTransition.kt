// Stand-in for Mapbox Maps' style transition options (not served).
package com.mapbox.maps.extension.style.types

class StyleTransition(val duration: Long) {
    class Builder {
        private var duration = 0L

        fun duration(duration: Long) = apply { this.duration = duration }

        fun build() = StyleTransition(duration)
    }
}
