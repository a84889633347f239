/*
 * Gives the places client the locations search bearer interceptor.
 */
package app.garraro.places.auth

typealias HttpBearerAuth = app.garraro.locations_search.auth.HttpBearerAuth
