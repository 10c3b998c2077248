/*
 * Holds the root reference of the default Firebase Realtime Database instance.
 */
package app.certificate

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class DatabaseHolder {
    val rootReference: DatabaseReference = FirebaseDatabase.getInstance().reference
}
