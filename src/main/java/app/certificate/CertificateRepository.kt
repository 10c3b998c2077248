/*
 * Downloads a client certificate file from Firebase Storage and reads its password from the
 * Realtime Database, each wrapped in Result. Both suspend functions block on a Firebase task with
 * Tasks.await, which is why they run inside withContext(Dispatchers.IO). Every failure path
 * returns the same Failure message, so callers cannot tell the causes apart.
 */
package app.certificate

import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import app.resource.Failure
import app.resource.Result
import app.resource.Success

class CertificateRepository {

    /**
     * Created once per repository; its root reference is fetched at construction.
     */
    val database: DatabaseHolder = DatabaseHolder()

    suspend fun loadCertificate(): Result<File> =
        withContext(Dispatchers.IO) {
            val output = File.createTempFile("certificate", ".p12")
            val storageReference = FirebaseStorage.getInstance().reference.child("clientCert.p12")
            val result = try {
                // Tasks.await throws when the download task fails or is interrupted; any such
                // exception is logged and becomes Failure.
                Tasks.await(storageReference.getFile(output))
            } catch (e: Exception) {
                Logger2.logger.debug(e)
                return@withContext Failure("Certification not found")
            }

            Logger2.logger.info("Download file error ${result.error}")
            if (result.error == null) {
                if (output.length() < 0) return@withContext Failure("Certification not found")
                Success(output)
            } else {
                Failure("Certification not found")
            }
        }

    suspend fun loadPassword(): Result<String> =
        withContext(Dispatchers.IO) {
            val reference = database.rootReference
                .child("clouflareCertif")
                .child("password")

            val t = try {
                Tasks.await(reference.get())
            } catch (e: Exception) {
                Logger2.logger.debug(e)
                return@withContext Failure("Certification not found")
            }

            if (t.exists()) {
                var password: String? = null
                try {
                    // A stored value that cannot convert to String throws here; the password then
                    // stays null and is rejected below.
                    password = t.getValue(String::class.java)
                } catch (e: Exception) {
                    Logger2.logger.debug(e)
                }
                if (password.isNullOrEmpty()) return@withContext Failure("Certification not found")
                Success(password)
            } else {
                Failure("Certification not found")
            }
        }
}
