/*
 * Stand-in for com.google.firebase.storage (Firebase Cloud Storage, served by no registry): only the
 * members app.certificate calls (getInstance, reference, child, getFile and the snapshot's error),
 * plus putBytes to put a file in. Files are kept in memory by path.
 */
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor() {
    internal val files = HashMap<String, ByteArray>()
    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val instance = FirebaseStorage()
        @JvmStatic fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {
    fun child(pathString: String): StorageReference =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Copies the stored file into [destinationFile]; fails when nothing is stored at this path. */
    fun getFile(destinationFile: File): Task<FileDownloadTask.TaskSnapshot> {
        // A missing file fails with FileNotFoundException, where Firebase gives a
        // StorageException.
        val bytes = synchronized(storage) { storage.files[path] }
            ?: return Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))
        destinationFile.writeBytes(bytes)
        return Tasks.forResult(FileDownloadTask.TaskSnapshot(null, bytes.size.toLong()))
    }

    fun putBytes(bytes: ByteArray): Task<Void?> {
        synchronized(storage) { storage.files[path] = bytes.copyOf() }
        return Tasks.forResult(null)
    }
}

class FileDownloadTask private constructor() {
    class TaskSnapshot(val error: Exception?, val totalByteCount: Long)
}
