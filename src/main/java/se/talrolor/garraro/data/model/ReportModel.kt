package se.talrolor.garraro.data.model

/**
 * A report of content, written as it is to the reports collection.
 */
class ReportModel(val data: Map<String, Any?>)
