package se.talrolor.garraro.data.model

/**
 * User properties set through UserPropertyService.
 */
@Suppress("EnumEntryName")
enum class UserProperty {
    numberOfContacts,
}
