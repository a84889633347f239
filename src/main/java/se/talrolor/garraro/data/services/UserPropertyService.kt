/*
 * Writes each user property with its value to the debug log under the UserPropertyService tag.
 */
package se.talrolor.garraro.data.services

import se.talrolor.garraro.data.model.UserProperty
import timber.log.Timber

/**
 * Sets the user's analytics properties, logged.
 */
object UserPropertyService {
    fun set(property: UserProperty, value: String) {
        Timber.tag("UserPropertyService").d("${property.name} = $value")
    }
}
