package app.garraro.routeengine.infrastructure

/**
 * The route engine API is reached with the same client as the locations search API.
 */
typealias ApiClient = app.garraro.locations_search.infrastructure.ApiClient
