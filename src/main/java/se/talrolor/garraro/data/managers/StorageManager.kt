/*
 * Builds Firebase Cloud Storage references from a directory name, ids and an image-size suffix,
 * then uploads, deletes or downloads files at those references. Single-file uploads report through
 * an ImageUploadCallback, which gets the file's download URL only after the upload and a second
 * download-URL request both succeed. Batch uploads combine their tasks with Tasks.whenAll and
 * report one Boolean. Many paths include the signed-in user's uid, read from AuthManager at call
 * time. Profile image URLs are cached in memory per user and size until
 * clearCurrentProfileImageUri drops them together with the matching Coil cache entries.
 */
package se.talrolor.garraro.data.managers

import android.net.Uri
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import coil3.ImageLoader
import coil3.memory.MemoryCache
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.storageMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.ImagesMediaModel
import se.talrolor.garraro.data.model.LightMode
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel
import se.talrolor.garraro.data.utils.getByteArrayFromBitmap
import timber.log.Timber
import java.util.Locale

object StorageManager {
    private val TAG = this::class.java.simpleName

    /**
     * Every path below is resolved as a child of this default instance's root reference.
     */
    private var storage = FirebaseStorage.getInstance()
    private var storageReference = storage.reference
    /**
     * Keys are a user id followed by an ImageSize suffix. getAndCacheUserProfileImageUrl fills
     * this map and clearCurrentProfileImageUri empties it.
     */
    private val profileImageUris = mutableMapOf<String, Uri>()

    val SCALED_IMAGE_WIDTH = 1600
    val SCALED_IMAGE_HEIGHT = 1600

    // Reports the download URL of the uploaded file, or the upload error
    private fun getOnCompleteListener(
        storageRef: StorageReference,
        callback: ImageUploadCallback
    ) = OnCompleteListener<UploadTask.TaskSnapshot> {
        // The callback runs once: onSuccess with the URL string (null if the result is null), or
        // onError with the exception from whichever stage failed.
        if (it.isSuccessful) {
            storageRef.downloadUrl.addOnCompleteListener { uriTask ->
                if (uriTask.isSuccessful)
                    callback.onSuccess(uriTask.result?.toString())
                else
                    callback.onError(uriTask.exception)
            }
        } else callback.onError(it.exception)
    }

    /**
     * Writes to "<dirName>/<id>.jpg" and replaces any file already at that path. A null byteArray
     * throws at the !! before an upload starts.
     */
    fun uploadImage(
        byteArray: ByteArray?,
        directory: StorageDirectory,
        id: String,
        callback: ImageUploadCallback
    ) {
        val path = "${directory.dirName}/$id.jpg"
        val storRef = storageReference.child(path)
        storRef.putBytes(byteArray!!).addOnCompleteListener(getOnCompleteListener(storRef, callback))
    }

    /**
     * Same path rule as the byte-array overload, but streams a local file through putFile; a null
     * uri throws at the !!.
     */
    fun uploadImage(
        uri: Uri?,
        directory: StorageDirectory,
        id: String,
        callback: ImageUploadCallback
    ) {
        val path = "${directory.dirName}/$id.jpg"
        val storRef = storageReference.child(path)
        storRef.putFile(uri!!).addOnCompleteListener(getOnCompleteListener(storRef, callback))
    }

    /**
     * Each image goes to "<comment dir>/<userId>/<postId>/<commentId>/<imageId>" plus the NONE
     * suffix. The cast throws ClassCastException if comment.media is not an ImagesMediaModel.
     */
    fun uploadCommentImages(postId: String, comment: CommentModel, callback: (Boolean) -> Unit) {
        val tasks = mutableListOf<UploadTask>()
        val uploadDirectoryRef = storageReference.child(StorageDirectory.SOCIAL_FEED_COMMENT.dirName)
        for (image in (comment.media as ImagesMediaModel).images) {
            tasks.add(
                uploadDirectoryRef.child("/${comment.userId}/$postId/${comment.id}/${image.id}${ImageSize.NONE.suffix}").putFile(image.uri)
            )
        }

        // whenAll succeeds only when every upload succeeds, and any single failure yields false.
        // An empty list completes at once, so the callback gets true.
        Tasks.whenAll(tasks)
            .addOnSuccessListener { callback(true) }
            .addOnFailureListener { callback(false) }
    }

    /**
     * Lists the folder keyed by comment.parentId in the postId position that uploadCommentImages
     * uses, then deletes each file in it. listAll returns only direct files, not nested folders,
     * and the caller gets no result.
     */
    fun deleteCommentImages(comment: CommentModel) {
        val deleteDirectoryRef = storageReference.child(StorageDirectory.SOCIAL_FEED_COMMENT.dirName)
        deleteDirectoryRef.child("/${comment.userId}/${comment.parentId}/${comment.id}").listAll().addOnSuccessListener { result ->
            for (item in result.items) {
                item.delete().addOnCompleteListener {
                    if(it.isSuccessful) {
                        Timber.tag("fisk").d("deleted")
                    }
                }
            }
        }
    }

    /**
     * Used by uploadMapImage and uploadRouteImage, which build the full reference themselves.
     */
    fun uploadImage(byteArray: ByteArray?, ref: StorageReference, callback: ImageUploadCallback) {
        ref.putBytes(byteArray!!).addOnCompleteListener(getOnCompleteListener(ref, callback))
    }

    /**
     * Post images go to "<SOCIAL_FEED>/<uid>/<postId>/<imageId>.jpg". When no user is signed in,
     * the null uid is interpolated as the text "null".
     */
    fun uploadImages(postId: String, images: ArrayList<SocialFeedMediaModel>, callback: (Boolean) -> Unit) {
        val tasks = mutableListOf<UploadTask>()
        val uploadDirectoryRef = storageReference.child(StorageDirectory.SOCIAL_FEED.dirName)
        for (image in images) {
            tasks.add(
                uploadDirectoryRef.child("/${AuthManager.getCurrentUser()?.uid}/$postId/${image.id}.jpg").putFile(image.uri)
            )
        }

        Tasks.whenAll(tasks)
            .addOnSuccessListener { callback(true) }
            .addOnFailureListener { callback(false) }
    }

    /**
     * Rebuilds the same path that uploadImages uses, so the ids passed here must be the media ids
     * used at upload.
     */
    fun deleteMedia(postId: String, media: ArrayList<String>) {
        for (id in media) {
            // Create a reference to the file to delete
            val path = "${StorageDirectory.SOCIAL_FEED.dirName}/${AuthManager.getCurrentUser()?.uid}/$postId/$id.jpg"
            val imageRef = storageReference.child(path)

            // Delete the file
            removeImage(imageRef)
        }
    }

    /**
     * The deletion is started without a listener, so neither success nor failure reaches the
     * caller.
     */
    fun removeImage(ref: StorageReference) {
        ref.delete()
    }

    /**
     * Throws at uid!! when no user is signed in.
     */
    fun uploadProfileImage(byteArray: ByteArray?, callback: ImageUploadCallback) {
        val uid = AuthManager.getCurrentUser()?.uid
        uploadImage(byteArray, StorageDirectory.PROFILE, uid!!, callback)
    }

    /**
     * Returns without calling the callback when no user is signed in or the uri is null.
     */
    fun uploadProfileImage(uri: Uri?, callback: ImageUploadCallback) {
        val uid = AuthManager.getCurrentUser()?.uid ?: return
        val path = "${StorageDirectory.PROFILE.dirName}/$uid.jpg"
        val storRef = storageReference.child(path)
        storRef.putFile(uri ?: return).addOnCompleteListener(getOnCompleteListener(storRef, callback))
    }

    fun uploadVehicleImage(byteArray: ByteArray?, vehicleId: String, callback: ImageUploadCallback) {
        uploadImage(byteArray, StorageDirectory.VEHICLE, vehicleId, callback)
    }

    fun uploadVehicleImage(uri: Uri?, vehicleId: String, callback: ImageUploadCallback) {
        uploadImage(uri, StorageDirectory.VEHICLE, vehicleId, callback)
    }

    fun uploadPartImage(byteArray: ByteArray?, partId: String, callback: ImageUploadCallback) {
        uploadImage(byteArray, StorageDirectory.PART, partId, callback)
    }

    fun uploadPartImage(uri: Uri?, partId: String, callback: ImageUploadCallback) {
        uploadImage(uri, StorageDirectory.PART, partId, callback)
    }

    /**
     * The id is appended unchanged. The wrappers below substitute "" for a null id, so the final
     * path segment is then just the size suffix.
     */
    fun getImageRef(storageDirectory: StorageDirectory, id: String?): StorageReference {
        return storageReference.child("${storageDirectory.dirName}/$id")
    }

    /**
     * Default sizes differ by kind: profile images use XS, while vehicle and part images use
     * LARGE.
     */
    fun getUserImageRef(id: String?, size: ImageSize = ImageSize.XS) = getImageRef(StorageDirectory.PROFILE, "${id ?: ""}${size.suffix}")

    fun getVehicleImageRef(id: String?, size: ImageSize = ImageSize.LARGE) = getImageRef(StorageDirectory.VEHICLE, "${id ?: ""}${size.suffix}")

    fun getPartImageRef(id: String?, size: ImageSize = ImageSize.LARGE) = getImageRef(StorageDirectory.PART, "${id ?: ""}${size.suffix}")

    /**
     * For example, routeId "r1" gives "<MAP_IMAGES>/<userId>/r1_<type>.jpg". The thumbnail variant
     * inserts "_thumbnail" before the light-mode type.
     */
    fun getMapImageRef(userId: String, routeId: String, lightMode: LightMode): StorageReference {
        val fileName = "${routeId}_${lightMode.type}.jpg"
        val path = "${StorageDirectory.MAP_IMAGES.dirName}/$userId/$fileName"
        return storageReference.child(path)
    }

    fun getMapThumbnailImageRef(userId: String, routeId: String, lightMode: LightMode): StorageReference {
        val fileName = "${routeId}_thumbnail_${lightMode.type}.jpg"
        val path = "${StorageDirectory.MAP_IMAGES.dirName}/$userId/$fileName"
        return storageReference.child(path)
    }

    /**
     * Uploads to the full map image path only; the thumbnail reference is not written here.
     */
    fun uploadMapImage(bitmap: Bitmap, userId: String, routeId: String, lightMode: LightMode, callback: ImageUploadCallback) {
        val byteArray = getByteArrayFromBitmap(bitmap)
        val storageRef = getMapImageRef(userId, routeId, lightMode)
        uploadImage(byteArray, storageRef, callback)
    }

    fun getRouteImageRef(userId: String, routeId: String, name: String, size: ImageSize = ImageSize.LARGE): StorageReference {
        val path = "${StorageDirectory.ROUTE_IMAGES.dirName}/$userId/$routeId/$name${size.suffix}"
        return storageReference.child(path)
    }

    /**
     * Uploads with the NONE suffix, while getRouteImageRef and getRouteImageRefs default to LARGE
     * when reading.
     */
    fun uploadRouteImage(byteArray: ByteArray?, userId: String, routeId: String, name: String, callback: ImageUploadCallback) {
        val storageRef = getRouteImageRef(userId, routeId, name, ImageSize.NONE)
        uploadImage(byteArray, storageRef, callback)
    }

    fun getRouteImageRefs(route: Route): ArrayList<StorageReference> {
        val refs = ArrayList<StorageReference>()
        val photos = route.photos
        for(photo in photos) {
            // A route with a null id yields an empty list, because every photo is skipped. A null
            // photo entry throws at photo!!.
            val routeId = route.id ?: continue
            val ref = getRouteImageRef(route.userId, routeId, photo!!)
            refs.add(ref)
        }
        return refs
    }

    fun getSocialFeedPostImageRef(userId: String, postId: String, name: String, size: ImageSize = ImageSize.XL): StorageReference {
        val path = "${StorageDirectory.SOCIAL_FEED.dirName}/$userId/$postId/$name${size.suffix}"
        return storageReference.child(path)
    }

    fun getPostCommentImageRef(userId: String, postId: String, commentId: String, name: String, size: ImageSize = ImageSize.XL): StorageReference {
        val path = "${StorageDirectory.SOCIAL_FEED_COMMENT.dirName}/$userId/$postId/$commentId/$name${size.suffix}"
        return storageReference.child(path)
    }

    /**
     * If post.id is null every entry is skipped, and media with a null id are skipped too. A null
     * userId gives an empty user segment, and the size defaults to XL.
     */
    fun getSocialFeedPostImageRefs(post: FeedPostModel): ArrayList<StorageReference> {
        val refs = arrayListOf<StorageReference>()
        post.content.media?.forEach {
            val postId = post.id ?: return@forEach
            val mediaId = it.id ?: return@forEach
            refs.add(getSocialFeedPostImageRef(post.userId ?: "", postId, mediaId))
        }
        return refs
    }

    fun getChatMessageImageRef(friendsId: String, messageId: String, name: String, size: ImageSize = ImageSize.LARGE): StorageReference {
        val path = "${StorageDirectory.CHAT_MEDIA.dirName}/$friendsId/$messageId/$name${size.suffix}"
        return storageReference.child(path)
    }

    /**
     * When no user is signed in nothing is uploaded and the callback never runs. Otherwise the
     * callback runs on completion whether the upload succeeded or failed.
     */
    fun uploadLogFile(fileName: String, fileUri: Uri, callback: () -> Unit) {
        val uid = AuthManager.getCurrentUser()?.uid

        if (uid != null) {
            val metadata = storageMetadata {
                contentType = "text/csv"
            }
            val storageRef = storageReference.child(StorageDirectory.DATALOGS.dirName).child(uid).child(fileName)
            storageRef.putFile(fileUri, metadata).addOnCompleteListener {
                callback()
            }
        }
    }

    /**
     * Falls back to the supplied userId when nobody is signed in. If both are null, the callback
     * is never invoked.
     */
    fun uploadLogFile(fileName: String, userId: String?, fileUri: Uri, callback: (Boolean) -> Unit) {
        val uid = AuthManager.getCurrentUser()?.uid ?: userId

        if (uid != null) {
            val metadata = storageMetadata {
                contentType = "text/csv"
            }
            val storageRef = storageReference.child(StorageDirectory.DATALOGS.dirName).child(uid).child(fileName)
            storageRef.putFile(fileUri, metadata).addOnCompleteListener {
                callback.invoke(it.isSuccessful)
            }
        }
    }

    fun uploadTrackingFile(fileName: String, fileUri: Uri, onFinishCallback: (Boolean) -> Unit, onProgressChangedCallback: ((Int) -> Unit)? = null) {
        val uid = AuthManager.getCurrentUser()?.uid

        if (uid != null) {
            val metadata = storageMetadata {
                contentType = "text/csv"
            }
            val storageRef = storageReference.child(StorageDirectory.ROUTE_TRACKING.dirName).child(uid).child(fileName)
            storageRef.putFile(fileUri, metadata)
                .addOnCompleteListener {
                    onFinishCallback.invoke(it.isSuccessful)
                }
                .apply {
                    // addOnCompleteListener returns the same upload task, so the progress listener
                    // attaches to that task. For example, 512 of 2048 bytes transferred reports
                    // 25.
                    if (onProgressChangedCallback != null) addOnProgressListener { snapshot ->
                        // Progress in percent of the uploaded bytes
                        onProgressChangedCallback((100.0 * snapshot.bytesTransferred / snapshot.totalByteCount).toInt())
                    }
                }
        }
    }

    /**
     * Only the language is used, and a null locale falls back to "en". For example, Swedish and
     * tag "x" give "<SUBSCRIPTION_SALES>/x/sv.jpg".
     */
    fun getSubscriptionSalePath(locale: Locale?, saleTag: String): String {
        return "${StorageDirectory.SUBSCRIPTION_SALES.dirName}/$saleTag/${locale?.language ?: "en"}.jpg"
    }

    suspend fun getSubscriptionSaleBitmap(locale: Locale?, saleTag: String): Bitmap? {
        val ref = storageReference.child(getSubscriptionSalePath(locale, saleTag))

        return try {
            // The stream is read and decoded on the IO dispatcher. Any failure, including a
            // missing file, returns null, and decodeStream may itself return null for data it
            // cannot decode.
            withContext(Dispatchers.IO) {
                ref.stream.await().stream.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAndCacheUserProfileImageUrl(userId: String, imageSize: ImageSize): Uri? {
        // A cached URI is returned without a network call. Only successful lookups are stored, so
        // a failed lookup is retried on the next call.
        return profileImageUris[userId + imageSize.suffix] ?: try {
            val result = getUserImageRef(userId, imageSize).downloadUrl.await()
            profileImageUris[userId + imageSize.suffix] = result
            result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Does nothing when no user is signed in. For each size, only a URI that was cached here leads
     * to Coil cache removal, keyed by that URI's path.
     */
    fun clearCurrentProfileImageUri(imageLoader: ImageLoader) {
        AuthManager.getCurrentUser()?.uid?.let { userId ->
            for (size in ImageSize.entries) {
                profileImageUris.remove(userId + size.suffix)?.let { uri ->
                    uri.path?.let { path ->
                        imageLoader.diskCache?.remove(path)
                        imageLoader.memoryCache?.remove(MemoryCache.Key(path))
                    }
                }
            }
        }
    }
}
