// Stand-in for Mapbox's bindgen value types (not served): a plain value holder and a
// value-or-error result, as the app and the other Mapbox stand-ins use them.
package com.mapbox.bindgen

/** A style or feature-state value: a Boolean, number, String, list or map of Values. */
class Value(val contents: Any?) {
    override fun equals(other: Any?) = other is Value && other.contents == contents

    override fun hashCode() = contents.hashCode()

    override fun toString() = contents.toString()
}

/** Either a value or an error. */
class Expected<E, V>(val error: E?, val value: V?)
