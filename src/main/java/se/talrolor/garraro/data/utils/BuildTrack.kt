/*
 * Picks the build track on every read. Debug builds win first, then the build type named fish, and
 * every other build counts as release.
 */
package se.talrolor.garraro.data.utils

import se.talrolor.garraro.BuildConfig

enum class BuildTrack {
    DEBUG,
    FISH,
    RELEASE,
}

val currentBuildTrack: BuildTrack
    get() = when {
        BuildConfig.DEBUG -> BuildTrack.DEBUG
        BuildConfig.BUILD_TYPE == "fish" -> BuildTrack.FISH
        else -> BuildTrack.RELEASE
    }
