/*
 * Lists each backend service with a staging and a production base URL, so callers pick an
 * environment by reading one of the two properties.
 */
package se.talrolor.garraro.data.enums

enum class GarraroApi(val stagingUrl: String, val productionUrl: String) {
    SEGMENTS("https://segments-staging.api.example", "https://segments.api.example"),
    HAZARDS("https://hazards-staging.api.example", "https://hazards.api.example"),
    ROUTE_ENGINE("https://routeengine-staging.api.example", "https://routeengine.api.example"),
    PLACES("https://places-staging.api.example", "https://places.api.example"),
    IMAGES("https://images-staging.api.example", "https://images.api.example"),
    /**
     * Unlike the other entries, both LOCATIONS URLs end with a trailing slash, so joining a path
     * onto them needs one separator fewer.
     */
    LOCATIONS("https://locations-staging.api.example/", "https://locations.api.example/"),
}
