package se.talrolor.garraro.data.utils

/**
 * The route lists: others' routes to discover, the user's favourites, the user's own.
 */
enum class RoutesQuery {
    DISCOVER,
    FAVORITES,
    MY_ROUTES,
}
