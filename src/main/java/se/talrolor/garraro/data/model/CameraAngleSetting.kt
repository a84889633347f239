/*
 * Two named camera angle choices, CLASSIC and DYNAMIC, with no behaviour.
 */
package se.talrolor.garraro.data.model

enum class CameraAngleSetting {
    CLASSIC,
    DYNAMIC,
}
