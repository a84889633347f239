package se.talrolor.garraro.data.model

/**
 * A comment on a post; parentId is the post it belongs to.
 */
class CommentModel(
    var id: String? = null,
    var userId: String? = null,
    var parentId: String? = null,
    var media: MediaModel? = null,
)
