/*
 * Gives the app one place to reach its Firestore data: it builds collection, document and query
 * references for users, routes, planned routes, the social feed, friend chats, safety tracking and
 * ride sessions, and it writes the data that belongs to the signed-in user. No state is kept here;
 * the database handle comes from FirebaseFirestore.getInstance() and the user from AuthManager at
 * each call, so every path reflects whoever is signed in at that moment. Saves that carry an image
 * first upload it through StorageManager, and only the upload callback writes the document.
 * Callback methods report through UpdateCallback or lambdas, while suspend methods await the task
 * and turn failures into null, false or a log line.
 */
package se.talrolor.garraro.data.managers

import android.net.Uri
import android.os.Build

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.mapbox.geojson.Point

import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.tasks.await

import se.talrolor.garraro.data.extensions.roundTo
import se.talrolor.garraro.data.model.ChatMessageField
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.IceField
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.MCField
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.Message
import se.talrolor.garraro.data.model.PartField
import se.talrolor.garraro.data.model.PartModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlannedRouteField
import se.talrolor.garraro.data.model.PlannedRouteMediaModel
import se.talrolor.garraro.data.model.ReportModel
import se.talrolor.garraro.data.model.RideSession
import se.talrolor.garraro.data.model.RideSessionMediaModel
import se.talrolor.garraro.data.model.RouteField
import se.talrolor.garraro.data.model.RouteMediaModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostFields
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedLocationFields
import se.talrolor.garraro.data.model.SosAlarmModel
import se.talrolor.garraro.data.model.SubscriptionSaleMetadataField
import se.talrolor.garraro.data.model.UserField
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.getEmergencyAddMethod
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.getConvertedUpdateData
import se.talrolor.garraro.data.utils.getNameString
import se.talrolor.garraro.data.utils.save

import timber.log.Timber

object FirestoreManager {
    /**
     * Stored into the user's VERSION field by setUserVersion.
     */
    private const val USER_VERSION = 2
    private const val ROUTES_COLLECTION = "v3_routes"
    private const val ROUTE_DECODING_COLLECTION = "v3_routeDecoding"
    private const val USER_COLLECTION = "v3_users"
    private const val VEHICLES = "vehicles"
    private const val IAP = "iap"
    private const val SECRET = "secret"
    private const val PARTS = "parts"
    private const val USER_CONTACT = "contact"
    private const val CONTACTS = "contacts"
    private const val FAVORITES = "favorites"
    private const val ALGORITHM_COLLECTION = "algorithm"
    /**
     * Fixed document id that algorithmDocument reads inside ALGORITHM_COLLECTION.
     */
    private const val ALGORITHM_DOCUMENT = "N2T7CJpmZPbLLVBfid34"
    private const val FRIENDS_COLLECTION = "v3_friends"
    private const val DEALS_COLLECTION = "v3_deals"
    private const val BLOCKED_USERS = "blockedUsers"
    private const val BLOCKED_BY_USERS = "blockedByUsers"
    private const val BLOCKED_USER_CONTENT = "blockedUserContent"
    private const val SOCIAL_FEED_COLLECTION = "v3_socialFeed"
    private const val SOCIAL_FEED_REPORTS_COLLECTION = "v3_socialFeedReports"
    private const val ACTIVITIES_COLLECTION = "v3_activities"
    private const val RIDES_COLLECTION = "v3_rides"
    private const val COMMENTS = "comments"
    private const val LIKES = "likes"
    private const val MESSAGES = "messages"
    private const val DEVICE_MODEL = "deviceModel"
    private const val STATISTICS = "statistics"
    private const val SAFETY_TRACKING_COLLECTION = "v3_safetyTracking"
    private const val PRIVATE_SAFETY_TRACKING = "safetyTracking"
    private const val PROPERTIES = "properties"
    private const val SOS_ALARM = "sosAlarm"
    private const val EXTERNAL_IDS = "externalIds"
    private const val FRIENDS = "friends"
    private const val PRIVATE = "private"
    private const val PUBLIC_GPX = "publicGPX"
    private const val PRIVATE_GPX = "privateGPX"
    private const val ROUTE_DETAILS = "details"
    private const val COORDINATE = "coordinate"
    private const val CITY = "city"
    private const val REGION = "region"
    private const val COUNTRY = "country"
    private const val SUBSCRIPTIONS = "subscriptions"
    private const val PREMIUM = "premium"
    private const val PLANNED_ROUTES_COLLECTION = "v3_plannedRoutes"
    private const val PUBLIC_USERS_COLLECTION = "v4_public_users"
    private const val REPORTS = "v4_reports"
    private const val SUBSCRIPTION_SALES_COLLECTION = "v4_subscription_sales"
    private const val POI_SUGGESTION_COLLECTION = "v4_poi_suggestions"
    private const val RIDE_SESSION_COLLECTION = "v4_ride_sessions"
    private const val RIDE_PARTICIPANTS = "ride_participants"
    private const val MIXPANEL_SUPER_PROPERTIES = "mixpanelSuperProperties"

    /**
     * Resolved again on every access, so this object never holds a database instance of its own.
     */
    private val database: FirebaseFirestore
        get() {
            return FirebaseFirestore.getInstance()
        }

    val ridesCollection: CollectionReference
        get() {
            return database.collection(RIDES_COLLECTION)
        }
    val activityCollection: CollectionReference
        get() {
            return database.collection(ACTIVITIES_COLLECTION)
        }
    val socialFeedReportsCollection: CollectionReference
        get() {
            return database.collection(SOCIAL_FEED_REPORTS_COLLECTION)
        }

    val socialFeedCollection: CollectionReference
        get() {
            return database.collection(SOCIAL_FEED_COLLECTION)
        }

    /**
     * The global feed has no filter; it is the whole feed collection exposed as a Query.
     */
    val socialFeedGlobalPostsQuery: Query
        get() {
            return socialFeedCollection
        }

    /**
     * Joins the two field names with "." so Firestore filters on the country entry inside each
     * post's location map. The match is exact, so the caller's country string must be spelled the
     * way posts store it.
     */
    fun getSocialFeedLocalPostsQuery(country: String): Query {
        return socialFeedCollection.whereEqualTo(
            FeedPostFields.LOCATION.fieldName + "." + SocialFeedLocationFields.COUNTRY.fieldName,
            country
        )
    }

    fun getSocialFeedUserPostsQuery(userId: String): Query {
        return socialFeedCollection.whereEqualTo(
            FeedPostFields.USER_ID.fieldName,
            userId
        )
    }

    fun getSocialFeedPostCommentsCollection(postId: String): CollectionReference {
        return database.collection(SOCIAL_FEED_COLLECTION).document(postId).collection(COMMENTS)
    }

    fun getSocialFeedPostCommentRef(postId: String, commentId: String): DocumentReference {
        return database.collection(SOCIAL_FEED_COLLECTION).document(postId)
            .collection(COMMENTS).document(commentId)
    }

    fun getSocialFeedPostLikesCollection(postId: String): CollectionReference {
        return database.collection(SOCIAL_FEED_COLLECTION).document(postId).collection(LIKES)
    }

    /**
     * Root of the per-user tree; the vehicle, part, contact, private and secret paths below all
     * hang off this document.
     */
    fun getUserRef(userId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
    }

    val routeCollection: CollectionReference
        get() {
            return database.collection(ROUTES_COLLECTION)
        }

    fun getRouteRef(routeId: String): DocumentReference {
        return routeCollection.document(routeId)
    }

    val plannedRouteCollection: CollectionReference
        get() {
            return database.collection(PLANNED_ROUTES_COLLECTION)
        }

    fun getPlannedRouteRef(plannedRouteId: String): DocumentReference {
        return plannedRouteCollection.document(plannedRouteId)
    }

    /**
     * The flag is nullable, and only true selects the private GPX document; false and null both
     * select the public one.
     */
    fun getRouteGPXRef(routeRef: DocumentReference, isPrivateRoute: Boolean? = false): DocumentReference {
        return if (isPrivateRoute == true)
            routeRef.collection(ROUTE_DETAILS).document(PRIVATE_GPX)
        else
            routeRef.collection(ROUTE_DETAILS).document(PUBLIC_GPX)
    }

    /**
     * Route decoding data lives in its own top-level collection keyed by route id, not under the
     * route document.
     */
    fun getRouteDecodingRef(routeId: String): DocumentReference {
        return database.collection(ROUTE_DECODING_COLLECTION).document(routeId)
    }

    fun getRouteDetailCollection(routeId: String): CollectionReference {
        return getRouteRef(routeId).collection(ROUTE_DETAILS)
    }

    fun getRouteCommentCollection(routeId: String): CollectionReference {
        return getRouteRef(routeId).collection(COMMENTS)
    }

    fun getGetRouteCommentRef(routeId: String, commentId: String): DocumentReference {
        return getRouteCommentCollection(routeId).document(commentId)
    }

    /**
     * Vehicles are stored in the VEHICLES subcollection of the user document, under the id the
     * caller passes.
     */
    private fun getMCRef(userId: String, mcId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(VEHICLES).document(mcId)
    }

    private fun getPartRef(userId: String, partId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(PARTS).document(partId)
    }

    /**
     * Emergency contacts share the CONTACTS subcollection with getContactsCollection and
     * getContactsQuery.
     */
    private fun getIceRef(userId: String, iceId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(CONTACTS).document(iceId)
    }

    private fun getMCCollection(userId: String): CollectionReference {
        return database.collection(USER_COLLECTION).document(userId).collection(VEHICLES)
    }

    fun getContactsCollection(userId: String): CollectionReference {
        return database.collection(USER_COLLECTION).document(userId).collection(CONTACTS)
    }

    /**
     * Sorted by the literal field "name". Firestore leaves out documents that lack an orderBy
     * field, so a contact without "name" does not show up in this query.
     */
    fun getContactsQuery(userId: String): Query {
        return database.collection(USER_COLLECTION).document(userId).collection(CONTACTS)
            .orderBy("name", Query.Direction.ASCENDING)
    }

    fun getUserFavoriteReference(userId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(PRIVATE).document(FAVORITES)
    }

    /**
     * Returns routes whose FAVORITED_BY array holds the user id, limited to routes whose VERSION
     * equals 1.
     */
    fun getUserFavoriteRoutesQuery(userId: String): Query {
        return database.collection(ROUTES_COLLECTION)
            .whereArrayContains(RouteField.FAVORITED_BY.fieldName, userId)
            .whereEqualTo(RouteField.VERSION.fieldName, 1)
    }

    fun getUserContactRef(userId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(PRIVATE).document(USER_CONTACT)
    }

    /**
     * The owner sees all of their routes. For anyone else a PRIVATE_ROUTE == false filter is
     * added, so routes with that field set to true, or missing it, are left out.
     */
    fun getUserRouteQuery(userId: String, isCurrentUser: Boolean): Query {
        var query = database.collection(ROUTES_COLLECTION)
            .whereEqualTo(RouteField.USER_ID.fieldName, userId)
        if (!isCurrentUser) {
            query = query.whereEqualTo(RouteField.PRIVATE_ROUTE.fieldName, false)
        }
        return query
    }

    fun getUserPlannedRoutesQuery(userId: String): Query {
        return database.collection(PLANNED_ROUTES_COLLECTION)
            .whereEqualTo(PlannedRouteField.USER_ID.fieldName, userId)
    }

    fun getUserPrivatePropertiesReference(userId: String): DocumentReference {
        return getUserRef(userId).collection(PRIVATE).document(PROPERTIES)
    }

    fun getUserStatisticsCollection(userId: String): CollectionReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(STATISTICS)
    }

    val friendsCollection: CollectionReference
        get() {
            return database.collection(FRIENDS_COLLECTION)
        }

    val dealsCollection: CollectionReference
        get() {
            return database.collection(DEALS_COLLECTION)
        }

    val algorithmDocument: DocumentReference
        get() {
            return database.collection(ALGORITHM_COLLECTION).document(ALGORITHM_DOCUMENT)
        }

    /**
     * Reads the signed-in uid at each access and keeps chat documents whose USERS array contains
     * it, ordered by IS_FRIENDS.
     */
    val friendsQuery: Query
        get() {
            return database.collection(FRIENDS_COLLECTION)
                .orderBy(FriendModel.FriendModelField.IS_FRIENDS.fieldName)
                .whereArrayContains(
                    FriendModel.FriendModelField.USERS.fieldName,
                    AuthManager.currentUser?.uid.toString()
                )
        }

    /**
     * Blocked users and blocked content are three subcollections of the user's private properties
     * document, and blockUser, blockRoute and blockPosts write into them.
     */
    fun getBlockedUsersQuery(currentUserId: String): Query {
        return database.collection(USER_COLLECTION).document(currentUserId)
            .collection(PRIVATE).document(PROPERTIES).collection(BLOCKED_USERS)
    }

    fun getBlockedByUsersQuery(currentUserId: String): Query {
        return database.collection(USER_COLLECTION).document(currentUserId)
            .collection(PRIVATE).document(PROPERTIES).collection(BLOCKED_BY_USERS)
    }

    /**
     * Filters on the "type" value that blockRoute writes; blockPosts writes "post" into the same
     * collection.
     */
    fun getBlockedRoutesQuery(currentUserId: String): Query {
        return database.collection(USER_COLLECTION).document(currentUserId)
            .collection(PRIVATE).document(PROPERTIES).collection(BLOCKED_USER_CONTENT)
            .whereEqualTo("type", "route")
    }

    fun getBlockedPostsQuery(currentUserId: String): Query {
        return database.collection(USER_COLLECTION).document(currentUserId)
            .collection(PRIVATE).document(PROPERTIES).collection(BLOCKED_USER_CONTENT)
            .whereEqualTo("type", "post")
    }

    /**
     * Matches chat documents by the literal field "users", so any user's friend list can be read,
     * not only the signed-in user's.
     */
    fun getProfileFriendsListQuery(userId: String): Query {
        return database.collection(FRIENDS_COLLECTION).whereArrayContains(
            "users",
            userId
        )
    }

    /**
     * whereArrayContains needs an exact element match, so the text is only found if the same
     * string was stored in the user's KEYWORDS array. Results are ordered by first name, and users
     * without that field are left out.
     */
    fun getAllUsersQuery(text: String): Query {
        return database.collection(USER_COLLECTION).whereArrayContains(
            UserField.KEYWORDS.fieldName,
            text
        ).orderBy(
            UserField.FIRST_NAME.fieldName
        )
    }

    fun getUserVehiclesCollection(userId: String): CollectionReference {
        return getUserRef(userId).collection(VEHICLES)
    }

    fun getUserPartsCollection(userId: String): CollectionReference {
        return getUserRef(userId).collection(PARTS)
    }

    /**
     * Newest messages come first, because the query sorts by CREATED descending.
     */
    fun getMessagesQuery(chatPath: String): Query {
        return database.collection(FRIENDS_COLLECTION).document(chatPath).collection(MESSAGES)
            .orderBy(ChatMessageField.CREATED.field, Query.Direction.DESCENDING)
    }

    fun getMessagesRef(path: String): CollectionReference {
        return database.collection(FRIENDS_COLLECTION).document(path).collection(MESSAGES)
    }

    /**
     * The chat document that holds lastMessage and updated; its MESSAGES subcollection holds the
     * messages.
     */
    fun getFriendDocumentRef(path: String): DocumentReference {
        return database.collection(FRIENDS_COLLECTION).document(path)
    }

    fun getSafetyTrackingRef(trackingId: String): DocumentReference {
        return database.collection(SAFETY_TRACKING_COLLECTION).document(trackingId)
    }

    fun getSecretPropsPRef(userId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(SECRET).document(PROPERTIES)
    }

    fun getPrivatePropsRef(userId: String): DocumentReference {
        return database.collection(USER_COLLECTION).document(userId)
            .collection(PRIVATE).document(PROPERTIES)
    }

    /**
     * Null when nobody is signed in, so callers must handle a missing reference.
     */
    val privateSafetyTrackingDocumentRef: DocumentReference?
        get() {
            return AuthManager.currentUser?.uid?.let {
                database.collection(USER_COLLECTION).document(it)
                    .collection(PRIVATE).document(PRIVATE_SAFETY_TRACKING)
            }
        }

    val safetyTrackingCollection: CollectionReference
        get() {
            return database.collection(SAFETY_TRACKING_COLLECTION)
        }

    val privateCollection: CollectionReference?
        get() {
            return AuthManager.currentUser?.uid?.let {
                database.collection(USER_COLLECTION).document(it)
                    .collection(PRIVATE)
            }
        }

    /**
     * Inherits null from privateCollection when signed out; saveSosModel and getSosModel both
     * check for this.
     */
    val sosAlarmRef: DocumentReference?
        get() {
            return privateCollection?.document(SOS_ALARM)
        }

    fun getPublicUserRef(userId: String): DocumentReference {
        return database.collection(PUBLIC_USERS_COLLECTION).document(userId)
    }

    /**
     * Fails through callback when signed out. Without an image, the map is converted and merged
     * into the user document, and both callback.onSuccess and onCompletion(true) fire. With an
     * image, the upload runs first and saveUserImageUploadCallback performs the same merge
     * afterwards. onCompletion is only called on success.
     */
    fun saveUser(
        updateData: HashMap<UserField, Any>,
        callback: UpdateCallback,
        image: Uri?,
        onCompletion: ((Boolean) -> Unit)?
    ) {
        if (AuthManager.currentUser == null) {
            callback.onError(Exception("Not logged in"))
        } else {
            val currentUser = AuthManager.currentUser?.uid
            if (currentUser != null) {
                val userRef = getUserRef(currentUser)
                if (image != null) {
                    val imageUploadCallback =
                        saveUserImageUploadCallback(userRef, updateData, callback, onCompletion)
                    StorageManager.uploadProfileImage(image, imageUploadCallback)
                } else {
                    userRef.set(updateData.getConvertedUpdateData(), SetOptions.merge())
                        .addOnCompleteListener { task ->
                            if (task.exception != null) {
                                callback.onError(task.exception)
                            } else {
                                if (task.isSuccessful) {
                                    callback.onSuccess(userRef.id)
                                    onCompletion?.invoke(true)
                                } else {
                                    callback.onError(task.exception)
                                }
                            }
                        }
                }
            } else {
                callback.onError(Exception("Not logged in"))
            }
        }
    }

    /**
     * An empty or null mcId means a new vehicle, and a fresh auto id comes from the collection, so
     * for example "" and null both create a document. A non-empty id edits that vehicle. The write
     * then goes either straight through save or through the image upload callback.
     */
    fun saveMC(
        updateData: HashMap<MCField, Any>,
        callback: UpdateCallback,
        mcId: String?,
        uri: Uri?
    ) {
        if (AuthManager.currentUser == null) {
            callback.onError(Exception("Not logged in"))
        } else {
            val currentUser = AuthManager.currentUser?.uid
            if (currentUser != null) {
                val mcCollection = getMCCollection(currentUser)
                val id = mcId
                    ?.takeIf { it.isNotEmpty() }
                    ?: mcCollection.document().id
                val mcRef = getMCRef(currentUser, id)
                // Adds the timestamp to the caller's own map, so the map passed in is changed by
                // this call.
                updateData[MCField.TIMESTAMP] = Timestamp(Calendar.getInstance().time)
                if (!mcId.isNullOrEmpty()) {
                    EventService.logEvent(Event.vehicleEdited)
                } else {
                    // On the add path BRAND, MODEL, CC, MILEAGE and MODELYEAR must be in the map
                    // as String or Long; a missing key or another type makes the cast throw before
                    // anything is written. savePart instead falls back to defaults.
                    val model = MCModel().apply {
                        brand = updateData[MCField.BRAND] as String
                        model = updateData[MCField.MODEL] as String
                        cc = updateData[MCField.CC] as Long
                        mileage = updateData[MCField.MILEAGE] as Long
                        modelYear = updateData[MCField.MODELYEAR] as Long
                    }
                    val parameters = EventParameters(model.eventParameters)
                    EventService.logEvent(Event.vehicleAdded, parameters)
                }
                // The event was already logged above, before and independent of whether the upload
                // or write succeeds.
                if (uri != null) {
                    val imageUploadCallback = saveMCImageUploadCallback(updateData, mcRef, callback)
                    StorageManager.uploadVehicleImage(uri, id, imageUploadCallback)
                } else {
                    mcRef.save(updateData, callback)
                }
            } else {
                callback.onError(Exception("Not logged in"))
            }
        }
    }

    /**
     * Does nothing when signed out. The delete is not awaited and its result is not reported,
     * while the removal event is logged at once.
     */
    fun deleteMc(mcId: String) {
        val currentUser = AuthManager.currentUser?.uid
        if (currentUser != null) {
            val mcRef = getMCRef(currentUser, mcId)
            EventService.logEvent(Event.vehicleRemoved)
            mcRef.delete()
        }
    }

    /**
     * Reports onLoading(true) once signed in. A non-null iceId merges into that contact, and null
     * adds a new document with an auto id, whose id is passed to onSuccess. The analytics event is
     * logged right after the write starts, not after it finishes.
     */
    fun saveIce(
        updateData: HashMap<IceField, Any>,
        callback: UpdateCallback,
        iceId: String?,
        fromPhoneBook: Boolean,
    ) {
        if (AuthManager.currentUser == null) {
            callback.onError(Exception("Not logged in"))
        } else {
            callback.onLoading(true)
            val currentUser = AuthManager.currentUser?.uid
            if (currentUser != null) {
                if (iceId != null) {
                    val iceRef = getIceRef(currentUser, iceId)
                    iceRef.set(updateData.getConvertedUpdateData(), SetOptions.merge())
                        .addOnCompleteListener { task ->
                            if (task.exception != null) {
                                callback.onError(task.exception)
                            } else {
                                if (task.isSuccessful) {
                                    callback.onSuccess(iceRef.id)
                                } else {
                                    callback.onError(task.exception)
                                }
                            }
                        }
                    EventService.logEvent(Event.emergencyContactEdited)
                } else {
                    getContactsCollection(currentUser).add(updateData.getConvertedUpdateData())
                        .addOnCompleteListener {
                            if (it.exception != null) {
                                callback.onError(it.exception)
                            } else {
                                if (it.isSuccessful) {
                                    // The result is only available once the task has succeeded
                                    callback.onSuccess(it.result.id)
                                } else {
                                    callback.onError(it.exception)
                                }
                            }
                        }
                    val parameters = EventParameters(
                        hashMapOf(EventParameterKey.emergencyContactAddMethod to getEmergencyAddMethod(fromPhoneBook))
                    )
                    EventService.logEvent(Event.emergencyContactAdded, parameters)
                }
            } else {
                callback.onError(Exception("Not logged in"))
            }
        }
    }

    /**
     * Skips the delete when signed out or when the model has no id; only a success is logged, and
     * failures are ignored.
     */
    fun deleteIce(item: IceModel) {
        val currentUser = AuthManager.currentUser?.uid
        val id = item.id
        if (currentUser != null && id != null) {
            getContactsCollection(currentUser).document(id).delete()
                .addOnSuccessListener(deleteIceListener())
        }
    }

    /**
     * Stored as language and country joined by "_", e.g. a Swedish locale for Sweden gives
     * "sv_SE". A locale with an empty country still writes the trailing "_".
     */
    fun setRegionCode(locale: Locale) {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val updateData = HashMap<String, Any>()
            updateData["regionCode"] = "${locale.language}_${locale.country}"
            val currentUserId = currentUser.uid
            getUserRef(currentUserId).collection(PRIVATE).document(REGION)
                .set(updateData, SetOptions.merge())
        }
    }

    /**
     * Fire-and-forget merge of build and device details into the private device model document.
     * The device is BRAND and MODEL joined by a space, and the OS version is the numeric SDK level
     * as text.
     */
    fun setDeviceModel() {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val updateData = HashMap<String, Any>()
            updateData["BuildNumber"] = "31801334"
            updateData["BuildVersion"] = "3.18.1"
            updateData["Device"] = Build.BRAND + " " + Build.MODEL
            updateData["OS"] = "Android"
            updateData["OSVersion"] = Build.VERSION.SDK_INT.toString()
            val currentUserId = currentUser.uid
            getUserRef(currentUserId).collection(PRIVATE).document(DEVICE_MODEL)
                .set(updateData, SetOptions.merge())
        }
    }

    /**
     * Writes the same payload as setDeviceModel but suspends until the write completes, and any
     * failure from await reaches the caller.
     */
    suspend fun awaitDeviceModel() {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val updateData = HashMap<String, Any>()
            updateData["BuildNumber"] = "31801334"
            updateData["BuildVersion"] = "3.18.1"
            updateData["Device"] = Build.BRAND + " " + Build.MODEL
            updateData["OS"] = "Android"
            updateData["OSVersion"] = Build.VERSION.SDK_INT.toString()
            val currentUserId = currentUser.uid
            getUserRef(currentUserId).collection(PRIVATE).document(DEVICE_MODEL)
                .set(updateData, SetOptions.merge()).await()
        }
    }

    fun setUserVersion() {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val updateData = HashMap<String, Any>()
            updateData[UserField.VERSION.fieldName] = USER_VERSION
            val currentUserId = currentUser.uid
            getUserRef(currentUserId).set(updateData, SetOptions.merge())
        }
    }

    /**
     * Uses update, which fails when the user document does not exist yet, unlike the merge-based
     * setters in this object.
     */
    fun setFinishedWalkthrough() {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val currentUserId = currentUser.uid
            getUserRef(currentUserId).update(UserField.HAS_FINISHED_WALKTHROUGH.fieldName, true)
        }
    }

    /**
     * Replaces the whole latestLocation map with update, so the user document must already exist.
     * Each coordinate goes through roundTo(6) before it is stored as a GeoPoint.
     */
    fun setLatestLocation(city: String, region: String, country: String, coordinate: Point) {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val updateData = HashMap<String, Any>()
            updateData["latestLocation"] = mapOf(
                CITY to city,
                REGION to region,
                COUNTRY to country,
                COORDINATE to GeoPoint(
                    coordinate.latitude().roundTo(6),
                    coordinate.longitude().roundTo(6)
                )
            )
            val currentUserId = currentUser.uid
            getUserRef(currentUserId).update(updateData)
        }
    }

    /**
     * Adds the message with an auto id, logs the event and then updates lastMessage on the chat.
     * These are separate writes that are not awaited and not combined, so one can succeed while
     * the other fails.
     */
    fun sendChatMessage(text: String, friendsId: String) {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val data = hashMapOf(
                ChatMessageField.CREATED.field to Timestamp.now(),
                ChatMessageField.READ.field to false,
                ChatMessageField.TEXT.field to text,
                ChatMessageField.USER_ID.field to currentUser.uid
            )
            getMessagesRef(friendsId).document().set(data)
            EventService.logEvent(Event.messageSent)
            updateLastMessage(text, currentUser.uid, friendsId)
        }
    }

    /**
     * Only route, planned route and ride session media produce data; any other MediaModel stores
     * null media. Only planned routes and ride sessions attach a disclaimer, and the chat preview
     * shows mediaTypeString instead of the empty text.
     */
    fun sendChatMessage(mediaModel: MediaModel, mediaTypeString: String, friendsId: String) {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            val media = when (mediaModel) {
                is RouteMediaModel -> mediaModel.getData()
                is PlannedRouteMediaModel -> mediaModel.getData()
                is RideSessionMediaModel -> mediaModel.getData()
                else -> null
            }
            val disclaimer = when (mediaModel) {
                is PlannedRouteMediaModel -> PlannedRouteMediaModel.disclaimerMap
                is RideSessionMediaModel -> RideSessionMediaModel.disclaimerMap
                else -> null
            }
            val data = hashMapOf(
                ChatMessageField.CREATED.field to Timestamp.now(),
                ChatMessageField.READ.field to false,
                ChatMessageField.TEXT.field to "",
                ChatMessageField.USER_ID.field to currentUser.uid,
                ChatMessageField.MEDIA.field to media,
                ChatMessageField.DISCLAIMER.field to disclaimer
            )
            getMessagesRef(friendsId).document().set(data)
            EventService.logEvent(Event.messageSent)
            updateLastMessage(mediaTypeString, currentUser.uid, friendsId)
        }
    }

    /**
     * Marks the preview unread and records the sender. Uses update, so the chat document must
     * already exist.
     */
    private fun updateLastMessage(
        lastMessageText: String,
        currentUserId: String,
        friendsId: String
    ) {
        val lastMessageMap = hashMapOf(
            Message.MessageField.READ.fieldName to false,
            Message.MessageField.SENDER.fieldName to currentUserId,
            Message.MessageField.TEXT.fieldName to lastMessageText
        )
        getFriendDocumentRef(friendsId).update(
            "lastMessage", lastMessageMap,
            "updated", Timestamp.now()
        )
    }

    /**
     * Each call adds a new login document with an auto id, so logins build up as a history and are
     * not overwritten.
     */
    fun trackLogin() {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            getUserRef(currentUser.uid).collection(PRIVATE).document(PROPERTIES).collection("logins")
                .add(mapOf("login" to Timestamp.now()))
        }
    }

    /**
     * With merge, FieldValue.increment creates savedRoutes at 1 when the document or field is
     * missing, and otherwise adds 1 on the server.
     */
    fun incrementSavedRoutes() {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            getUserRef(currentUser.uid).collection(PRIVATE).document(PROPERTIES)
                .set(hashMapOf("savedRoutes" to FieldValue.increment(1)), SetOptions.merge())
        }
    }

    /**
     * Returns null when signed out or when the read throws, and the document's data map otherwise,
     * which is also null when the document does not exist.
     */
    suspend fun getSuperProperties(): Map<String, Any>? {
        val currentUser = AuthManager.currentUser ?: return null
        val userId = currentUser.uid ?: return null
        val docRef = getUserRef(userId)
            .collection(PRIVATE)
            .document(MIXPANEL_SUPER_PROPERTIES)
        return try {
            val snapshot = docRef.get().await()
            snapshot?.data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Merged, so keys not in data keep their stored values.
     */
    fun setSuperProperty(data: Map<String, Any>) {
        val currentUser = AuthManager.currentUser
        if (currentUser != null) {
            currentUser.uid?.let {
                getUserRef(it)
                    .collection(PRIVATE)
                    .document(MIXPANEL_SUPER_PROPERTIES)
                    .set(data, SetOptions.merge())
            }
        }
    }

    /**
     * Acts only when memberSince is unset. It uses the auth account creation time, or the current
     * time if that is missing, and saves through saveUser, so the usual signed-in check applies.
     */
    private fun updateMemberSince(user: UserModel?) {
        if (user?.memberSince == null) {
            val updateData: HashMap<UserField, Any> = HashMap()
            updateData[UserField.MEMBER_SINCE] =
                AuthManager.currentUser?.metadata?.creationTimestamp?.let { Date(it) } ?: Date()
            saveUser(updateData, memberSinceCallback(), null, null)
        }
    }

    /**
     * The mcId parameter holds the part id: empty or null creates a part with a new auto id,
     * anything else edits that part. On the add path, missing fields fall back to "" or 0 for the
     * event parameters only.
     */
    fun savePart(
        updateData: HashMap<PartField, Any>,
        callback: UpdateCallback,
        mcId: String?,
        uri: Uri?
    ) {
        if (AuthManager.currentUser == null) {
            callback.onError(Exception("Not logged in"))
        } else {
            val currentUser = AuthManager.currentUser?.uid
            if (currentUser != null) {
                val mcCollection = getUserPartsCollection(currentUser)
                val id = mcId
                    ?.takeIf { it.isNotEmpty() }
                    ?: mcCollection.document().id
                val partRef = getPartRef(currentUser, id)
                if (!mcId.isNullOrEmpty()) {
                    EventService.logEvent(Event.partEdited)
                } else {
                    val model = PartModel().apply {
                        brand = updateData[PartField.BRAND] as String? ?: ""
                        model = updateData[PartField.MODEL] as String? ?: ""
                        modelYear = updateData[PartField.YEAR] as Long? ?: 0
                        notes = updateData[PartField.NOTES] as String? ?: ""
                        connectedToVehicleId = updateData[PartField.CONNECTED_TO_VEHICLE] as String? ?: ""
                    }
                    val parameters = EventParameters(model.eventParameters)
                    EventService.logEvent(Event.partAdded, parameters)
                }
                if (uri != null) {
                    val imageUploadCallback =
                        savePartImageUploadCallback(updateData, partRef, callback)
                    StorageManager.uploadPartImage(uri, id, imageUploadCallback)
                } else {
                    partRef.save(updateData, callback)
                }
            } else {
                callback.onError(Exception("Not logged in"))
            }
        }
    }

    /**
     * Reports true through deletePartListener on success and false on failure, while the removal
     * event is logged before the result is known.
     */
    fun deletePart(mcId: String, onResult: (Boolean) -> Unit) {
        val currentUser = AuthManager.currentUser?.uid!!
        val partRef = getPartRef(currentUser, mcId)
        EventService.logEvent(Event.partRemoved)
        partRef.delete()
            .addOnSuccessListener(deletePartListener(onResult))
            .addOnFailureListener { onResult(false) }
    }

    /**
     * Completes with false at once when signed out; otherwise the model's map is saved and the
     * outcome goes through sosModelUpdateCallback.
     */
    fun saveSosModel(data: SosAlarmModel, completion: (Boolean) -> Unit) {
        val sosAlarmRef = sosAlarmRef
        if (sosAlarmRef == null) {
            completion(false)
            return
        }
        val dataMap = data.toMap()
        sosAlarmRef.save(dataMap, sosModelUpdateCallback(completion))
    }

    /**
     * The completion runs only on a successful read while signed in; when signed out or when the
     * read fails it is never called.
     */
    fun getSosModel(sosAlarmCompletion: (SosAlarmModel) -> Unit) {
        val sosAlarmRef = sosAlarmRef
        if (sosAlarmRef != null) {
            sosAlarmRef.get().addOnSuccessListener {
                return@addOnSuccessListener sosModelListener(sosAlarmCompletion)(it)
            }
        }
    }

    /**
     * The document id is the blocked user's id, so blocking the same user twice replaces one
     * document, and unblockUser deletes it by that id. The literal collection name equals
     * USER_COLLECTION.
     */
    fun blockUser(currentUserId: String, userToBlock: UserModel) {
        val userToBlockId = userToBlock.userId
        if (userToBlockId != null) {
            val data = mapOf(
                "created" to Timestamp.now(),
                "name" to userToBlock.getNameString()
            )
            database.collection("v3_users").document(currentUserId).collection(PRIVATE)
                .document(PROPERTIES).collection(BLOCKED_USERS).document(userToBlockId).set(data)
        }
    }

    /**
     * Each call creates a new auto-id document, so blocking one route twice stores two entries;
     * getBlockedRoutesQuery finds them by the "type" value.
     */
    fun blockRoute(currentUserId: String, routeIdToBlock: String) {
        val data = mapOf(
            "created" to Timestamp.now(),
            "id" to routeIdToBlock,
            "type" to "route"
        )
        database.collection("v3_users").document(currentUserId).collection(PRIVATE)
            .document(PROPERTIES).collection(BLOCKED_USER_CONTENT).document().set(data)
    }

    fun blockPosts(currentUserId: String, postIdToBlock: String) {
        val data = mapOf(
            "created" to Timestamp.now(),
            "id" to postIdToBlock,
            "type" to "post"
        )
        database.collection("v3_users").document(currentUserId).collection(PRIVATE)
            .document(PROPERTIES).collection(BLOCKED_USER_CONTENT).document().set(data)
    }

    /**
     * Each report gets its own auto-id document; nothing is returned or reported back.
     */
    fun postReport(reportModel: ReportModel) {
        database.collection(REPORTS).document().set(reportModel.data)
    }

    fun unblockUser(currentUserId: String, userToUnblockId: String) {
        database.collection(USER_COLLECTION).document(currentUserId).collection(PRIVATE)
            .document(PROPERTIES).collection(BLOCKED_USERS).document(userToUnblockId).delete()
    }

    /**
     * Calls back with null when the read fails or the document has no data, and otherwise builds
     * the model from the data and document id.
     */
    fun getPlannedRoute(plannedRouteId: String, callback: (plannedRoute: PlannedRoute?) -> Unit) {
        getPlannedRouteRef(plannedRouteId).get().addOnCompleteListener {
            if (it.isSuccessful && it.result.data != null) {
                callback(PlannedRoute.createWith(it.result.data, it.result.id))
            } else {
                callback(null)
            }
        }
    }

    /**
     * Null when signed out; the path runs through the user's secret area down to the premium
     * subscription document.
     */
    val userPremiumSubscriptionRef: DocumentReference?
        get() {
            return AuthManager.currentUser?.uid?.let {
                getUserRef(it)
                    .collection(SECRET)
                    .document(IAP)
                    .collection(SUBSCRIPTIONS)
                    .document(PREMIUM)
            }
        }

    /**
     * Null when signed out or when the read throws; a missing document still returns a snapshot
     * whose exists() is false.
     */
    suspend fun getUserPremiumSubscriptionSnap(): DocumentSnapshot? {
        val premiumSubRef = userPremiumSubscriptionRef ?: return null
        return try {
            premiumSubRef.get().await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Finds sales whose CODE equals the code exactly and whose PLATFORMS array contains "android";
     * a failure gives null, not an empty result.
     */
    suspend fun getSubscriptionSaleSnap(code: String): QuerySnapshot? {
        val query = database.collection(SUBSCRIPTION_SALES_COLLECTION)
            .whereEqualTo(SubscriptionSaleMetadataField.CODE.field, code)
            .whereArrayContains(SubscriptionSaleMetadataField.PLATFORMS.field, "android")
        return try {
            query.get().await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the user's own FRIENDS subcollection, which is a different path from the top-level
     * friends and chat collection.
     */
    suspend fun getUserFriends(userId: String): QuerySnapshot? {
        val friendDocument = getUserRef(userId)
            .collection(FRIENDS)
        return try {
            friendDocument.get().await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the new document's auto id, or null if the add fails.
     */
    suspend fun sendPoiSuggestion(
        map: Map<String, Any>
    ): String? {
        return try {
            val documentReference = database.collection(POI_SUGGESTION_COLLECTION).add(map).await()
            documentReference.id
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Merged into the private external ids document; nothing happens when signed out.
     */
    fun setPrivateAppsFlyerId(appsFlyerId: String) {
        AuthManager.currentUser?.uid?.let {
            val updateData = mapOf("appsFlyerId" to appsFlyerId)
            getUserRef(it).collection(PRIVATE).document(EXTERNAL_IDS).set(updateData, SetOptions.merge())
        }
    }

    /**
     * With a given rideSessionId that session document is replaced by a fresh session; otherwise a
     * new auto-id session is created. The participant always gets a new auto id. Both ids are
     * returned on success; on failure the error is logged and null is returned.
     */
    suspend fun createRideSessionAndRideParticipant(
        rideParticipantData: Map<String, Any?>,
        freeParticipantCapacity: Int,
        maxParticipantCapacity: Int,
        rideSessionId: String? = null
    ): RideSessionData? {
        val rideSessionRef = if (rideSessionId != null) {
            database.collection(RIDE_SESSION_COLLECTION).document(rideSessionId)
        } else {
            database.collection(RIDE_SESSION_COLLECTION).document()
        }
        val rideParticipantRef = rideSessionRef.collection(RIDE_PARTICIPANTS).document()
        try {
            // Session and first participant are written together so neither exists without the other
            database.runTransaction {
                it.set(rideSessionRef, RideSession.createNewRideSession(
                    freeParticipantCapacity,
                    maxParticipantCapacity
                ).data)
                it.set(rideParticipantRef, rideParticipantData)
            }.await()
            return RideSessionData(rideSessionRef.id, rideParticipantRef.id)
        } catch (e: Exception) {
            Timber.tag("rideSessionLog").d("batch write failed, e:" + e.localizedMessage)
        }
        return null
    }

    /**
     * Adds a participant to an existing session. If the write fails, a delete is issued for the
     * same participant id without waiting, the error is logged and null is returned.
     */
    suspend fun createRideParticipant(
        rideSessionId: String,
        rideParticipantData: Map<String, Any?>,
    ): RideSessionData? {
        val rideParticipantRef = database
            .collection(RIDE_SESSION_COLLECTION)
            .document(rideSessionId).collection(RIDE_PARTICIPANTS)
            .document()
        try {
            rideParticipantRef.set(rideParticipantData).await()
            return RideSessionData(rideSessionId, rideParticipantRef.id)
        } catch (e: Exception) {
            leaveRideSession(rideSessionId, rideParticipantRef.id)
            Timber.tag("rideSessionLog").d("create Ride Session failed, e:" + e.localizedMessage)
        }
        return null
    }

    /**
     * Fire-and-forget delete; deleting a participant that does not exist is not reported as an
     * error.
     */
    fun leaveRideSession(sessionId: String, participantId: String) {
        database
            .collection(RIDE_SESSION_COLLECTION)
            .document(sessionId)
            .collection(RIDE_PARTICIPANTS)
            .document(participantId)
            .delete()
    }

    fun getRideSessionParticipantsRef(rideSessionId: String): CollectionReference {
        return database
            .collection(RIDE_SESSION_COLLECTION)
            .document(rideSessionId)
            .collection(RIDE_PARTICIPANTS)
    }

    /**
     * Returns false both when the participant is absent and when the read fails, so a caller
     * cannot tell the two apart.
     */
    suspend fun rideParticipantExists(sessionId: String, participantId: String): Boolean {
        return try {
            database
                .collection(RIDE_SESSION_COLLECTION)
                .document(sessionId)
                .collection(RIDE_PARTICIPANTS)
                .document(participantId).get().await().exists()
        } catch (e: Exception) {
            Timber.tag("rideSessionLog").d("ride participant exists failed, e:" + e.localizedMessage)
            false
        }
    }

    /**
     * update fails when the participant document is missing; that error, like any other, is only
     * logged and never reaches the caller.
     */
    suspend fun updateRideParticipant(sessionId: String, participantId: String, updateData: Map<String, Any?>) {
        try {
            database
                .collection(RIDE_SESSION_COLLECTION)
                .document(sessionId)
                .collection(RIDE_PARTICIPANTS)
                .document(participantId).update(updateData).await()
        } catch (e: Exception) {
            Timber.tag("rideSessionLog").d("update Ride Session failed, e:" + e.localizedMessage)
        }
    }

    /**
     * The uploaded image URL is not used here; on upload success only the field map is merged into
     * the user document, and upload errors go straight to callback.
     */
    private fun saveUserImageUploadCallback(
        userRef: DocumentReference,
        updateData: HashMap<UserField, Any>,
        callback: UpdateCallback,
        onCompletion: ((Boolean) -> Unit)?
    ) = object : ImageUploadCallback {
        override fun onSuccess(url: String?) {
            userRef.set(updateData.getConvertedUpdateData(), SetOptions.merge()).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    callback.onSuccess(userRef.id)
                    onCompletion?.invoke(true)
                } else {
                    callback.onError(task.exception)
                }
            }
        }

        override fun onError(e: Exception?) = callback.onError(e)
    }

    /**
     * On upload success the vehicle is written through save with the same map, which already holds
     * the timestamp set in saveMC.
     */
    private fun saveMCImageUploadCallback(
        updateData: HashMap<MCField, Any>,
        mcRef: DocumentReference,
        callback: UpdateCallback
    ) = object : ImageUploadCallback {
        override fun onSuccess(url: String?) = mcRef.save(updateData, callback)

        override fun onError(e: Exception?) = callback.onError(e)
    }

    private fun savePartImageUploadCallback(
        updateData: HashMap<PartField, Any>,
        partRef: DocumentReference,
        callback: UpdateCallback
    ) = object : ImageUploadCallback {
        override fun onSuccess(url: String?) = partRef.save(updateData, callback)

        override fun onError(e: Exception?) = callback.onError(e)
    }

    /**
     * Only logs; a failed contact delete produces no output here.
     */
    private fun deleteIceListener() = OnSuccessListener<Void> {
        Timber.tag("FirestoreManager").d("emergency contact deleted")
    }

    private fun deletePartListener(onResult: (Boolean) -> Unit) = OnSuccessListener<Void> { onResult(true) }

    /**
     * Logs the outcome of the memberSince save; onLoading is ignored.
     */
    private fun memberSinceCallback() = object : UpdateCallback {
        override fun onSuccess(id: String) {
            Timber.tag("FirestoreManager").d("memberSince saved")
        }

        override fun onError(e: Exception?) {
            Timber.tag("FirestoreManager").d("memberSince not saved: ${e?.localizedMessage}")
        }

        override fun onLoading(isLoading: Boolean) = Unit
    }

    /**
     * Turns the UpdateCallback result into a Boolean for saveSosModel's caller, ignoring the error
     * details.
     */
    private fun sosModelUpdateCallback(completion: (Boolean) -> Unit) = object : UpdateCallback {
        override fun onSuccess(id: String) = completion(true)

        override fun onError(e: Exception?) = completion(false)

        override fun onLoading(isLoading: Boolean) = Unit
    }

    /**
     * Parses whatever data the snapshot holds, which may be null when the document does not exist,
     * and hands the result to the completion.
     */
    private fun sosModelListener(completion: (SosAlarmModel) -> Unit): (DocumentSnapshot) -> Unit =
        { completion(SosAlarmModel.parse(it.data)) }
}
