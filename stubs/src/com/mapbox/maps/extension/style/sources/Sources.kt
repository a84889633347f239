// Stand-in for Mapbox Maps' style source extension (not served): the source base class and the
// Style extension that adds a source.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String)

fun Style.addSource(source: Source) = addStyleSource(source)

fun Style.getSource(sourceId: String): Source? = sources[sourceId]
