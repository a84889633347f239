/*
 * Turns raw rider, route and usage values into bucketed string labels, or plain numbers, for use
 * as analytics event parameters. Each function is independent and keeps no state. Time buckets
 * measure from Timestamp.now(), so the same input gives a different label as time passes.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp

import se.talrolor.garraro.data.local.sceneries
import se.talrolor.garraro.data.utils.RoutesQuery
import se.talrolor.garraro.data.utils.SECONDS_PER_DAY
import se.talrolor.garraro.data.utils.SECONDS_PER_HOUR
import se.talrolor.garraro.data.utils.SECONDS_PER_MINUTE
import se.talrolor.garraro.data.utils.SECONDS_PER_MONTH
import se.talrolor.garraro.data.utils.SECONDS_PER_WEEK
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.convertSpeedUnit

/**
 * Integer ranges are contiguous and checked in order. For example, 650 gives "cc_500-700", and
 * anything from 1400 upward gives "cc_1400+". Negative values fall into the first bucket.
 */
fun getCubicValue(cc: Int): String {
    return when (cc) {
        in Int.MIN_VALUE..249 -> "cc_0-249"
        in 250..499 -> "cc_250-500"
        in 500..699 -> "cc_500-700"
        in 700..799 -> "cc_700-800"
        in 800..899 -> "cc_800-900"
        in 900..999 -> "cc_900-1000"
        in 1000..1099 -> "cc_1000-1100"
        in 1100..1199 -> "cc_1100-1200"
        in 1200..1299 -> "cc_1200-1300"
        in 1300..1399 -> "cc_1300-1400"
        else -> "cc_1400+"
    }
}

/**
 * For example, 15000 gives "km_10000-19999". Negative mileage falls into the first bucket.
 */
fun getMileageValue(mileage: Int): String {
    return when (mileage) {
        in Int.MIN_VALUE..249 -> "km_0-249"
        in 250..999 -> "km_250-999"
        in 1000..9999 -> "km_1000-9999"
        in 10000..19999 -> "km_10000-19999"
        in 20000..49999 -> "km_20000-49999"
        in 50000..99999 -> "km_50000-99999"
        else -> "km_100000+"
    }
}

/**
 * Labels whether the emergency contact came from the phone book or was typed in.
 */
fun getEmergencyAddMethod(fromContacts: Boolean): String {
    return when (fromContacts) {
        true -> "phone_book"
        false -> "text_field"
    }
}

/**
 * Age is in whole seconds. A memberSince in the future gives a negative diff and the first bucket.
 * For example, an age of two days gives "member_day_1-day_3".
 */
fun getMemberSinceValue(memberSince: Timestamp): String {
    val diff = Timestamp.now().seconds - memberSince.seconds
    return when {
        (diff < SECONDS_PER_HOUR) -> "member_0-1_hours"
        (diff in SECONDS_PER_HOUR until SECONDS_PER_DAY) -> "member_1-24_hours"
        (diff in SECONDS_PER_DAY until (3 * SECONDS_PER_DAY)) -> "member_day_1-day_3"
        (diff in (3 * SECONDS_PER_DAY) until SECONDS_PER_WEEK) -> "member_day_4-day_7"
        (diff in SECONDS_PER_WEEK until (2 * SECONDS_PER_WEEK)) -> "member_week_1-week_2"
        (diff in (2 * SECONDS_PER_WEEK) until (SECONDS_PER_MONTH)) -> "member_week_2-week_4"
        (diff in SECONDS_PER_MONTH until (6 * SECONDS_PER_MONTH)) -> "member_month_1-month_6"
        else -> "member_after_six_months"
    }
}

/**
 * Uses the same buckets as getMemberSinceValue plus a six-to-twelve-month bucket, so the final
 * label starts after twelve months.
 */
fun getPremiumMemberSinceValue(memberSince: Timestamp): String {
    val diff = Timestamp.now().seconds - memberSince.seconds
    return when {
        (diff < SECONDS_PER_HOUR) -> "0-1_hours"
        (diff in SECONDS_PER_HOUR until SECONDS_PER_DAY) -> "member_1-24_hours"
        (diff in SECONDS_PER_DAY until (3 * SECONDS_PER_DAY)) -> "member_day_1-day_3"
        (diff in (3 * SECONDS_PER_DAY) until SECONDS_PER_WEEK) -> "member_day_4-day_7"
        (diff in SECONDS_PER_WEEK until (2 * SECONDS_PER_WEEK)) -> "member_week_1-week_2"
        (diff in (2 * SECONDS_PER_WEEK) until (SECONDS_PER_MONTH)) -> "member_week_2-week_4"
        (diff in SECONDS_PER_MONTH until (6 * SECONDS_PER_MONTH)) -> "member_month_1-month_6"
        (diff in (6 * SECONDS_PER_MONTH) until (12 * SECONDS_PER_MONTH)) -> "member_member_month_6-month_12"
        else -> "member_after_one_year"
    }
}

/**
 * The converted value is compared against the thresholds. Ranges are half-open, so exactly 100.0
 * gives "km_100-199", and 250.0 gives "km_200-299".
 */
fun getRouteDistanceValue(distance: Double): String {
    val converted = convertLengthUnit(
        defaultUnit = DistanceUnit.KILOMETER,
        value = distance
    )
    return when {
        (converted < 10) -> "km_0-9"
        (converted in 10.0..<100.0) -> "km_10-99"
        (converted in 100.0..<200.0) -> "km_100-199"
        (converted in 200.0..<300.0) -> "km_200-299"
        (converted in 300.0..<400.0) -> "km_300-399"
        (converted in 400.0..<500.0) -> "km_400-499"
        (converted in 500.0..<1000.0) -> "km_500-999"
        else -> "km_1000+"
    }
}

/**
 * Only 0 to 4 match exactly. Any other value, including negatives and values above 5, gives
 * "5_stars".
 */
fun getRatingValue(stars: Int): String {
    return when {
        (stars == 0) -> "0_stars"
        (stars == 1) -> "1_stars"
        (stars == 2) -> "2_stars"
        (stars == 3) -> "3_stars"
        (stars == 4) -> "4_stars"
        else -> "5_stars"
    }
}

/**
 * Duration is divided into minutes before bucketing. For example, 900 seconds gives 15.0 minutes
 * and "minutes_10-29". The upper bounds are exclusive.
 */
fun getDurationValue(duration: Double): String {
    val converted = duration / SECONDS_PER_MINUTE
    return when {
        (converted < 2.0) -> "minutes_0-1"
        (converted in 2.0..<10.0) -> "minutes_2-9"
        (converted in 10.0..<30.0) -> "minutes_10-29"
        (converted in 30.0..<60.0) -> "minutes_30-59"
        (converted in 60.0..<120.0) -> "minutes_60-119"
        (converted in 120.0..<180.0) -> "minutes_120-179"
        (converted in 180.0..<240.0) -> "minutes_180-239"
        (converted in 240.0..<300.0) -> "minutes_240-299"
        else -> "minutes_300+"
    }
}

/**
 * Gives the same minutes as getDurationValue, unbucketed.
 */
fun getNumericeDurationValue(duration: Double): Double {
    return duration / SECONDS_PER_MINUTE
}

/**
 * Returns the converted speed as a number rather than a bucket label.
 */
fun getAverageSpeedValue(speed: Double): Double {
    return convertSpeedUnit(
        defaultUnit = DistanceUnit.KILOMETER,
        value = speed
    )
}

/**
 * Negative counts are not 0 to 4, so they also fall into "pictures_5+".
 */
fun getAmountOfImagesValue(amount: Int): String {
    return when {
        (amount == 0) -> "pictures_0"
        (amount == 1) -> "pictures_1"
        (amount == 2) -> "pictures_2"
        (amount == 3) -> "pictures_3"
        (amount == 4) -> "pictures_4"
        else -> "pictures_5+"
    }
}

/**
 * Keeps only names that match a known scenery. Each match is keyed by that scenery's event
 * parameter key, with the name as the value. Unknown names are dropped, and duplicates collapse
 * into one entry. An empty list gives an empty map.
 */
fun getSceneryValues(routeSceneries: ArrayList<String>): HashMap<EventParameterKey, Any> {
    val sceneryMap = HashMap<EventParameterKey, Any>()
    routeSceneries.forEach { selectedScenery ->
        sceneries.find { it.scenery.name == selectedScenery }?.let {
            sceneryMap[it.scenery.toEventParameterKey()] = selectedScenery
        }
    }
    return sceneryMap
}

/**
 * Any query other than DISCOVER or FAVORITES is reported as "My_routes".
 */
fun getRouteListType(routesQuery: RoutesQuery): String {
    return when (routesQuery) {
        RoutesQuery.DISCOVER -> "Explore"
        RoutesQuery.FAVORITES -> "Favorites"
        else -> "My_routes"
    }
}
