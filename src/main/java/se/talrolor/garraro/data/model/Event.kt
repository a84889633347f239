/*
 * Names the analytics events and the parameter keys that go with them. EventParameters wraps the
 * same kind of key-to-value map that MCModel and PartModel expose as eventParameters.
 */
package se.talrolor.garraro.data.model

/**
 * Analytics events logged through EventService.
 */
@Suppress("EnumEntryName")
enum class Event {
    vehicleAdded,
    vehicleEdited,
    vehicleRemoved,
    partAdded,
    partEdited,
    partRemoved,
    emergencyContactAdded,
    emergencyContactEdited,
    messageSent,
    onboardingBegin,
    emergencyContactFindFriendsBtn,
    premiumPurchased,
    safetyTrackingIconClicked,
}

@Suppress("EnumEntryName")
enum class EventParameterKey {
    emergencyContactAddMethod,
    postId,
    reporterUserId,
    reportType,
    brand,
    model,
    cc,
    mileage,
    modelYear,
    connectedToVehicle,
    sceneryCoast,
    sceneryCountryside,
    sceneryForest,
    sceneryMountains,
    productId,
    beenPremiumFor,
}

/**
 * Values are untyped, so each key's value type is set only by whoever fills the map.
 */
class EventParameters(val parameters: HashMap<EventParameterKey, Any>)
