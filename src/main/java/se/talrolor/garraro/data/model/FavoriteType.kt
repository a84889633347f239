/*
 * Maps each favorite kind to a stored type name; parsing needs an exact match and returns null
 * otherwise.
 */
package se.talrolor.garraro.data.model

enum class FavoriteType(val typeName: String) {
    HOME("home"),
    WORK("work"),
    CUSTOM("custom");

    companion object {
        fun parseFromFirebaseTypeName(typeName: String): FavoriteType? {
            return values().find { it.typeName == typeName }
        }
    }
}
