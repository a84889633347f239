package se.talrolor.garraro.data.managers

/**
 * The name ending of each stored size of an image: NONE is the uploaded original, the others are the
 * copies the backend scales from it.
 */
enum class ImageSize(val suffix: String) {
    NONE(".jpg"),
    XS("_200x200.jpg"),
    LARGE("_800x800.jpg"),
    XL("_1600x1600.jpg"),
}
