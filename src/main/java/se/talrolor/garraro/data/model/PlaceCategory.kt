/*
 * Lists the place categories the app knows, each tied to its explorer marker drawable. It maps
 * them to map-style image ids, annotation drawables and titles. parseApiCategory converts the
 * API's Category one to one. parseSearchApiCategory first decodes a search result's string into a
 * Category and then maps it the same way.
 */
package se.talrolor.garraro.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.garraro.places.models.Category
import kotlinx.serialization.Serializable
import se.talrolor.garraro.R

/**
 * kotlinx.serialization writes each entry by its name, so renaming an entry changes what is
 * written and read back.
 */
@Serializable
enum class PlaceCategory(@DrawableRes val explorerPoiImageResource: Int) {
    /**
     * Each entry names its marker drawable. mapImageId for this entry is PLACE_CAFE, built from
     * the entry name.
     */
    CAFE(R.drawable.explorer_marker_place_cafe),
    RESTAURANT(R.drawable.explorer_marker_place_restaurant),
    GAS_STATION(R.drawable.explorer_marker_place_gas_station),
    ACCOMMODATION(R.drawable.explorer_marker_place_accommodation),
    CAMP_SPOT(R.drawable.explorer_marker_place_camp_spot),
    MOTORCYCLE_SHOP(R.drawable.explorer_marker_place_motorcycle_shop),
    TOURIST_ATTRACTION(R.drawable.explorer_marker_place_tourist_attraction),
    SCENIC_SPOT(R.drawable.explorer_marker_place_scenic_spot),
    PIT_STOP(R.drawable.explorer_marker_place_pit_stop),
    MEETUP_SPOT(R.drawable.explorer_marker_place_meetup_spot),
    MOTORCYCLE_CLUB(R.drawable.explorer_marker_place_motorcycle_club),
    /**
     * These entries match the API categories one to one in parseApiCategory. OTHER is a real API
     * category, not a fallback.
     */
    OTHER(R.drawable.explorer_marker_place_other);

    /** The categoryType feature property the place layers match on. */
    val propertyValue: String
        get() = name

    /** Id of this category's marker image in the map style. */
    val mapImageId: String
        get() = "PLACE_$name"

    /**
     * The large annotation images are separate from the smaller explorer marker given in the
     * constructor.
     */
    @get:DrawableRes
    val largeAnnotationImageResource: Int
        get() = when (this) {
            CAFE -> R.drawable.place_annotation_cafe
            RESTAURANT -> R.drawable.place_annotation_restaurant
            GAS_STATION -> R.drawable.place_annotation_gas_station
            ACCOMMODATION -> R.drawable.place_annotation_accommodation
            CAMP_SPOT -> R.drawable.place_annotation_camp_spot
            MOTORCYCLE_SHOP -> R.drawable.place_annotation_motorcycle_shop
            TOURIST_ATTRACTION -> R.drawable.place_annotation_tourist_attraction
            SCENIC_SPOT -> R.drawable.place_annotation_scenic_spot
            PIT_STOP -> R.drawable.place_annotation_pit_stop
            MEETUP_SPOT -> R.drawable.place_annotation_meetup_spot
            MOTORCYCLE_CLUB -> R.drawable.place_annotation_motorcycle_club
            OTHER -> R.drawable.place_annotation_other
        }

    /** The category's name, shown under the place's name in the place sheet. */
    @get:StringRes
    val titleResourceId: Int
        get() = when (this) {
            // Titles come from string resources, so they follow the device language.
            CAFE -> R.string.place_category_cafe
            RESTAURANT -> R.string.place_category_restaurant
            GAS_STATION -> R.string.place_category_gas_station
            ACCOMMODATION -> R.string.place_category_accommodation
            CAMP_SPOT -> R.string.place_category_camp_spot
            MOTORCYCLE_SHOP -> R.string.place_category_motorcycle_shop
            TOURIST_ATTRACTION -> R.string.place_category_tourist_attraction
            SCENIC_SPOT -> R.string.place_category_scenic_spot
            PIT_STOP -> R.string.place_category_pit_stop
            MEETUP_SPOT -> R.string.place_category_meetup_spot
            MOTORCYCLE_CLUB -> R.string.place_category_motorcycle_club
            OTHER -> R.string.place_category_other
        }

    companion object {
        /**
         * This is an exhaustive when over the API enum, so a new API category fails compilation
         * here until it is mapped.
         */
        fun parseApiCategory(apiCategory: Category): PlaceCategory {
            return when (apiCategory) {
                Category.Cafe -> CAFE
                Category.Restaurant -> RESTAURANT
                Category.GasStation -> GAS_STATION
                Category.Accommodation -> ACCOMMODATION
                Category.CampSpot -> CAMP_SPOT
                Category.MotorcycleShop -> MOTORCYCLE_SHOP
                Category.TouristAttraction -> TOURIST_ATTRACTION
                Category.ScenicSpot -> SCENIC_SPOT
                Category.PitStop -> PIT_STOP
                Category.MeetupSpot -> MEETUP_SPOT
                Category.MotorcycleClub -> MOTORCYCLE_CLUB
                Category.Other -> OTHER
            }
        }

        /**
         * Gives null when the category does not decode.
         */
        fun parseSearchApiCategory(category: String): PlaceCategory? {
            // decode returns null for a string that matches no category. That null passes straight
            // through instead of falling back to OTHER.
            return Category.decode(category)?.let { parseApiCategory(it) }
        }
    }
}
