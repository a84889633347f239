/*
 * Holds one user's report against a feed post and converts it into two maps: event parameters
 * keyed by EventParameterKey, and a storage record keyed by FeedPostReportFields names.
 */
package se.talrolor.garraro.data.model.SocialFeedModels

import com.google.firebase.Timestamp
import se.talrolor.garraro.data.model.EventParameterKey

/**
 * created defaults to Timestamp.now() when the object is built, not when getData is called, so
 * repeated getData calls share one timestamp.
 */
data class FeedPostReportModel(
    var reporterUserId: String,
    var reporterUserName: String,
    var reportedPostId: String,
    var additionalInformation: String = "",
    val reasons: ArrayList<ReportReason> = arrayListOf(),
    val created: Timestamp = Timestamp.now(),
) {

    fun getEventParameters(): HashMap<EventParameterKey, Any> {
        return hashMapOf(
            EventParameterKey.postId to reportedPostId,
            EventParameterKey.reporterUserId to reporterUserId,
            EventParameterKey.reportType to reasons.sortedBy { reason -> reason }
        )
    }

    fun getData(): HashMap<String, Any> {
        val types = reasons.map { reason -> reason.reason }

        return hashMapOf(
            FeedPostReportFields.REPORTER_USER_ID.field to reporterUserId,
            FeedPostReportFields.REPORTER_USER_NAME.field to reporterUserName,
            FeedPostReportFields.REPORTED_POST_ID.field to reportedPostId,
            FeedPostReportFields.ADDITIONAL_INFORMATION.field to additionalInformation,
            FeedPostReportFields.TYPES.field to types,
            FeedPostReportFields.CREATED.field to created,
            FeedPostReportFields.UPDATED.field to created
        )
    }
}
