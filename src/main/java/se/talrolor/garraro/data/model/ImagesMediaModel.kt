package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.model.SocialFeedModels.MediaType
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel

/**
 * Images attached to a post or comment; the stored media lists their ids.
 */
class ImagesMediaModel(var images: List<SocialFeedMediaModel> = emptyList()) : MediaModel(MediaType.IMAGE) {

    constructor(data: HashMap<String, Any>) : this(
        (data[IMAGES] as? List<*>)?.mapNotNull { id -> (id as? String)?.let { SocialFeedMediaModel(it) } } ?: emptyList()
    )

    private companion object {
        const val IMAGES = "images"
    }
}
