package se.talrolor.garraro.data.services

/**
 * Cache signatures of stored images by their storage path: a changed signature makes image loaders fetch the image
 * again.
 */
object CacheService {
    val imageRefSignatures: MutableMap<String, Long> = mutableMapOf()
}
