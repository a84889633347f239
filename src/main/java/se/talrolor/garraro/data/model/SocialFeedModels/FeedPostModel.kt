package se.talrolor.garraro.data.model.SocialFeedModels

import android.net.Uri
import com.google.firebase.Timestamp
import se.talrolor.garraro.data.model.FieldEnum

enum class FeedPostFields(override val fieldName: String) : FieldEnum {
    USER_ID("userId"),
    TYPE("type"),
    TIMESTAMP("timestamp"),
    CONTENT("content"),
    LOCATION("location"),
    IS_HIDDEN("isHidden"),
}

enum class SocialFeedLocationFields(override val fieldName: String) : FieldEnum {
    COUNTRY("country"),
}

enum class FeedPostType(val type: String) {
    TEXT("text"),
    IMAGE("image"),
    ROUTE("route"),
    PLANNED_ROUTE("plannedRoute"),
    UNKNOWN("unknown"),
}

/**
 * An image of a post: its id, and where it is read from when it is uploaded.
 */
class SocialFeedMediaModel(val id: String?, val uri: Uri = Uri.EMPTY)

class FeedPostContent(val media: List<SocialFeedMediaModel>? = null)

/**
 * A post of the social feed (v3_socialFeed).
 */
class FeedPostModel {
    var id: String? = null
    var userId: String? = null
    var type: FeedPostType = FeedPostType.UNKNOWN
    var timestamp: Timestamp? = null
    var content = FeedPostContent()
    var currentUsersPost = false

    /**
     * An unknown or missing type leaves UNKNOWN; the content's media are read as maps with an id.
     */
    fun parse(data: HashMap<String, Any?>, id: String) {
        this.id = id
        userId = data[FeedPostFields.USER_ID.fieldName] as? String
        type = FeedPostType.entries.find { it.type == data[FeedPostFields.TYPE.fieldName] } ?: FeedPostType.UNKNOWN
        timestamp = data[FeedPostFields.TIMESTAMP.fieldName] as? Timestamp
        val media = ((data[FeedPostFields.CONTENT.fieldName] as? Map<*, *>)?.get("media") as? List<*>)
            ?.mapNotNull { (it as? Map<*, *>)?.let { item -> SocialFeedMediaModel(item["id"] as? String) } }
        content = FeedPostContent(media)
    }
}
