/*
 * Writes each event's name to the debug log under the EventService tag, followed by its parameter
 * map when one is given.
 */
package se.talrolor.garraro.data.services

import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameters
import timber.log.Timber

/**
 * Logs the app's analytics events.
 */
object EventService {
    fun logEvent(event: Event) {
        Timber.tag("EventService").d(event.name)
    }

    fun logEvent(event: Event, parameters: EventParameters) {
        Timber.tag("EventService").d("${event.name} ${parameters.parameters}")
    }
}
