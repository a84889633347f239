package se.talrolor.garraro.ui.routes

/**
 * How the planned route detail screen opens: to save a new or edited route, or to view one.
 */
enum class RouteDetailMode {
    NEW_ROUTE,
    EDIT_ROUTE,
    VIEW_ROUTE,
    VIEW_OWN_ROUTE,
}
