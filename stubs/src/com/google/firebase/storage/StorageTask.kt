// Stand-in for Cloud Storage's task types (firebase-storage is not served): a Task that hands every call to a task
// of play-services-tasks, with the progress listener of uploads and the stream of downloads.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import java.io.InputStream
import java.util.concurrent.Executor

abstract class StorageTask<T> internal constructor(private val task: Task<T>) : Task<T>() {

    /** The work is done by the time the task exists, so a listener hears the whole transfer once. */
    fun addOnProgressListener(listener: OnProgressListener<in T>): StorageTask<T> = also {
        // A failed transfer never calls this listener, whereas Cloud Storage reports progress as
        // bytes move, before any failure.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { listener.onProgress(it) }
    }

    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
    override fun isCanceled() = task.isCanceled
    override fun getResult(): T = task.result
    override fun <X : Throwable?> getResult(exceptionType: Class<X>): T = task.getResult(exceptionType)
    override fun getException() = task.exception

    override fun addOnSuccessListener(listener: OnSuccessListener<in T>) = also { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in T>) = also { task.addOnSuccessListener(executor, listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>) = also { task.addOnSuccessListener(activity, listener) }
    override fun addOnFailureListener(listener: OnFailureListener) = also { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = also { task.addOnFailureListener(executor, listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = also { task.addOnFailureListener(activity, listener) }
    override fun addOnCompleteListener(listener: OnCompleteListener<T>) = also { task.addOnCompleteListener(listener) }
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<T>) = also { task.addOnCompleteListener(executor, listener) }
    override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<T>) = also { task.addOnCompleteListener(activity, listener) }
    override fun addOnCanceledListener(listener: OnCanceledListener) = also { task.addOnCanceledListener(listener) }
    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener) = also { task.addOnCanceledListener(executor, listener) }
    override fun addOnCanceledListener(activity: Activity, listener: OnCanceledListener) = also { task.addOnCanceledListener(activity, listener) }

    override fun <R> continueWith(continuation: Continuation<T, R>) = task.continueWith(continuation)
    override fun <R> continueWith(executor: Executor, continuation: Continuation<T, R>) = task.continueWith(executor, continuation)
    override fun <R> continueWithTask(continuation: Continuation<T, Task<R>>) = task.continueWithTask(continuation)
    override fun <R> continueWithTask(executor: Executor, continuation: Continuation<T, Task<R>>) = task.continueWithTask(executor, continuation)
    override fun <R> onSuccessTask(continuation: SuccessContinuation<T, R>) = task.onSuccessTask(continuation)
    override fun <R> onSuccessTask(executor: Executor, continuation: SuccessContinuation<T, R>) = task.onSuccessTask(executor, continuation)
}

fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}

class UploadTask internal constructor(task: Task<TaskSnapshot>) : StorageTask<UploadTask.TaskSnapshot>(task) {
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)
}

class StreamDownloadTask internal constructor(task: Task<TaskSnapshot>) : StorageTask<StreamDownloadTask.TaskSnapshot>(task) {
    class TaskSnapshot internal constructor(val stream: InputStream)
}
