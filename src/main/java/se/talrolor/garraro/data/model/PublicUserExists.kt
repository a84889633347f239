/*
 * Reports whether a possibly null PublicUser is present, by a null check alone.
 */
package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.model.PublicUser

fun publicUserExists(publicUser: PublicUser?): Boolean = publicUser != null
