/*
 * Lists the sceneries a route can be tagged with, each tied to the event parameter key that
 * reports it; sceneries wraps every entry, in declaration order, in a SceneryItem.
 */
package se.talrolor.garraro.data.local

import se.talrolor.garraro.data.model.EventParameterKey

enum class Scenery(private val eventParameterKey: EventParameterKey) {
    COAST(EventParameterKey.sceneryCoast),
    COUNTRYSIDE(EventParameterKey.sceneryCountryside),
    FOREST(EventParameterKey.sceneryForest),
    MOUNTAINS(EventParameterKey.sceneryMountains);

    fun toEventParameterKey() = eventParameterKey
}

/**
 * A scenery a route can be tagged with.
 */
class SceneryItem(val scenery: Scenery)

val sceneries: List<SceneryItem> = Scenery.entries.map { SceneryItem(it) }
