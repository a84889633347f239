package app.garraro.hazards.infrastructure

/**
 * The hazards API is reached with the same client as the locations search API.
 */
typealias ApiClient = app.garraro.locations_search.infrastructure.ApiClient
