/*
 * Reasons a feed post can be reported for, and the field names of a report document.
 */
package se.talrolor.garraro.data.model.SocialFeedModels

/**
 * reason holds the lowercase string form of each entry.
 */
enum class ReportReason(val reason: String) {
    SPAM("spam"),
    INAPPROPRIATE("inappropriate"),
    OTHER("other"),
}

enum class FeedPostReportFields(val field: String) {
    REPORTER_USER_ID("reporterUserId"),
    REPORTER_USER_NAME("reporterUserName"),
    REPORTED_POST_ID("reportedPostId"),
    ADDITIONAL_INFORMATION("additionalInformation"),
    TYPES("types"),
    CREATED("created"),
    UPDATED("updated"),
}
