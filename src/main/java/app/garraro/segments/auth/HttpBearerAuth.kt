/*
 * Gives the segments client the locations search bearer interceptor.
 */
package app.garraro.segments.auth

typealias HttpBearerAuth = app.garraro.locations_search.auth.HttpBearerAuth
