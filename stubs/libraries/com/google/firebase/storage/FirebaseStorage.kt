// Stand-in for firebase-storage (not served by any registry here): the members the app calls.
// Files are stored under the folder that the system property "firebase.storage.dir" names
// (default: <tmp>/firebase-storage) instead of a Firebase bucket.
package com.google.firebase.storage

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

class FirebaseStorage private constructor(private val root: File) {
    val reference: StorageReference get() = StorageReference(root, "")

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        internal val mainThread = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getInstance() = FirebaseStorage(
            File(System.getProperty("firebase.storage.dir") ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage").path)
        )

        internal fun run(task: Runnable) = executor.execute(task)
    }
}

/** A path in the storage. */
class StorageReference internal constructor(private val root: File, val path: String) {
    fun child(pathString: String) = StorageReference(root, if (path.isEmpty()) pathString else "$path/$pathString")

    /** Copies the file's bytes to this path, reporting progress, then success or failure. */
    fun putFile(uri: Uri): UploadTask {
        val task = UploadTask()
        FirebaseStorage.run {
            try {
                // The URI's path is opened as a local file, unlike Firebase, which reads the URI
                // through the ContentResolver, so content URIs also work there.
                val source = File(uri.path!!)
                val target = File(root, path).apply { parentFile!!.mkdirs() }
                val total = source.length()
                var sent = 0L
                source.inputStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            sent += read
                            task.progress(UploadTask.TaskSnapshot(sent, total))
                        }
                    }
                }
                task.succeed(UploadTask.TaskSnapshot(sent, total))
            } catch (e: Exception) {
                task.fail(e)
            }
        }
        return task
    }
}

/** A running upload; listeners added after an event still get it, as with Firebase's tasks. */
class UploadTask internal constructor() {
    class TaskSnapshot(val bytesTransferred: Long, val totalByteCount: Long)

    private val successListeners = mutableListOf<(TaskSnapshot) -> Unit>()
    private val failureListeners = mutableListOf<(Exception) -> Unit>()
    private val progressListeners = mutableListOf<(TaskSnapshot) -> Unit>()
    private var lastProgress: TaskSnapshot? = null
    private var result: TaskSnapshot? = null
    private var error: Exception? = null

    fun addOnSuccessListener(listener: (TaskSnapshot) -> Unit) = apply {
        onMain { successListeners += listener; result?.let(listener) }
    }

    fun addOnFailureListener(listener: (Exception) -> Unit) = apply {
        onMain { failureListeners += listener; error?.let(listener) }
    }

    fun addOnProgressListener(listener: (TaskSnapshot) -> Unit) = apply {
        onMain { progressListeners += listener; lastProgress?.let(listener) }
    }

    internal fun progress(snapshot: TaskSnapshot) = post { lastProgress = snapshot; progressListeners.forEach { it(snapshot) } }
    internal fun succeed(snapshot: TaskSnapshot) = post { result = snapshot; successListeners.forEach { it(snapshot) } }
    internal fun fail(e: Exception) = post { error = e; failureListeners.forEach { it(e) } }

    private fun post(block: () -> Unit) = FirebaseStorage.mainThread.post(block)
    private fun onMain(block: () -> Unit) = if (Looper.myLooper() == Looper.getMainLooper()) block() else post(block)
}
