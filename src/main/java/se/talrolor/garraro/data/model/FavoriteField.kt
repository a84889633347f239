/*
 * Field names of a stored favourite: its type, coordinates and text.
 */
package se.talrolor.garraro.data.model

enum class FavoriteField(val field: String) {
    TYPE("type"),
    COORDINATES("coordinates"),
    TEXT("text"),
}
