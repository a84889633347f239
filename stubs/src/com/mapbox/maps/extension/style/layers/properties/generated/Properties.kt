// Stand-in for Mapbox Maps' layer property values (not served).
package com.mapbox.maps.extension.style.layers.properties.generated

enum class IconAnchor { CENTER, BOTTOM }

enum class TextAnchor { TOP }

enum class LineCap { ROUND }

enum class LineJoin { ROUND }
