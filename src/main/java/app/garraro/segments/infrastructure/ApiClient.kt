package app.garraro.segments.infrastructure

/**
 * The segments API is reached with the same client as the locations search API.
 */
typealias ApiClient = app.garraro.locations_search.infrastructure.ApiClient
