/*
 * Gives the route engine client the locations search bearer interceptor.
 */
package app.garraro.routeengine.auth

typealias HttpBearerAuth = app.garraro.locations_search.auth.HttpBearerAuth
