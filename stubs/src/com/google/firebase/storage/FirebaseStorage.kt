// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage is not served): each object is a
// file under the app's files dir ("storage/<path>"); its download URL is that file's URI.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File
import java.io.InputStream

class FirebaseStorage private constructor(private val root: File) {

    val reference: StorageReference get() = StorageReference(root, "")

    companion object {
        private var instance: Pair<FirebaseApp, FirebaseStorage>? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseStorage {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.first === app }?.second
                ?: FirebaseStorage(File(app.applicationContext.filesDir, "storage")).also { instance = app to it }
        }
    }
}

class StorageReference internal constructor(private val root: File, private val relativePath: String) {

    val path: String get() = "/$relativePath"

    val name: String get() = relativePath.substringAfterLast('/')

    private val file get() = File(root, relativePath)

    fun child(pathString: String) =
        StorageReference(root, (relativePath.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putBytes(bytes: ByteArray) = UploadTask(upload { bytes.inputStream() })

    /**
     * metadata is ignored, so no content type is stored with the object, as Cloud Storage would
     * store it.
     */
    @JvmOverloads
    fun putFile(uri: Uri, metadata: StorageMetadata? = null) = UploadTask(upload {
        FirebaseApp.getInstance().applicationContext.contentResolver.openInputStream(uri)
            ?: throw StorageException("Cannot read $uri")
    })

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(notFound())

    val stream: StreamDownloadTask
        get() = StreamDownloadTask(
            if (file.isFile) Tasks.forResult(StreamDownloadTask.TaskSnapshot(file.inputStream())) else Tasks.forException(notFound())
        )

    /**
     * Only files directly under this path become items, and subfolders are left out. Cloud Storage
     * lists subfolders as prefixes.
     */
    fun listAll(): Task<ListResult> =
        Tasks.forResult(ListResult(file.listFiles { f -> f.isFile }.orEmpty().map { child(it.name) }))

    fun delete(): Task<Void> = if (file.isFile && file.delete()) Tasks.forResult(null) else Tasks.forException(notFound())

    /**
     * The copy runs on the calling thread and the task is complete on return, unlike Cloud
     * Storage's background upload.
     */
    private fun upload(source: () -> InputStream): Task<UploadTask.TaskSnapshot> = try {
        file.parentFile!!.mkdirs()
        val size = source().use { input -> file.outputStream().use { input.copyTo(it) } }
        Tasks.forResult(UploadTask.TaskSnapshot(size, size))
    } catch (e: Exception) {
        Tasks.forException(e as? StorageException ?: StorageException(e.toString()))
    }

    private fun notFound() = StorageException("Object does not exist at location $path")
}

class ListResult internal constructor(val items: List<StorageReference>)

class StorageMetadata internal constructor(val contentType: String?) {
    class Builder {
        var contentType: String? = null

        fun build() = StorageMetadata(contentType)
    }
}

fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata = StorageMetadata.Builder().apply(init).build()

class StorageException(message: String) : FirebaseException(message)
