package se.talrolor.garraro.ui.report

/**
 * What is reported.
 */
enum class ReportType {
    TRACKED_ROUTE,
}
