/*
 * Gives the hazards client the locations search bearer interceptor.
 */
package app.garraro.hazards.auth

typealias HttpBearerAuth = app.garraro.locations_search.auth.HttpBearerAuth
