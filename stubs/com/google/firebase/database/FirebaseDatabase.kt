/*
 * Stand-in for com.google.firebase.database (Firebase Realtime Database, served by no registry):
 * only the members app.certificate calls (getInstance, reference, child, get, DataSnapshot.exists,
 * getValue), plus setValue to put data in. The database is one tree kept in memory.
 */
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDatabase private constructor() {
    internal val root = HashMap<String, Any?>()
    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    companion object {
        private val instance = FirebaseDatabase()
        @JvmStatic fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(db, path + pathString.split('/').filter { it.isNotEmpty() })

    /** Reads the node at this path once. */
    fun get(): Task<DataSnapshot> = synchronized(db) {
        var node: Any? = db.root
        for (key in path) node = (node as? Map<*, *>)?.get(key)
        Tasks.forResult(DataSnapshot(path.lastOrNull(), node))
    }

    /** Writes [value] at this path (null removes the node), creating the parents. */
    fun setValue(value: Any?): Task<Void?> = synchronized(db) {
        var node = db.root
        for (key in path.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            node = node.getOrPut(key) { HashMap<String, Any?>() } as? HashMap<String, Any?> ?: HashMap<String, Any?>().also { node[key] = it }
        }
        if (path.isEmpty()) { db.root.clear(); (value as? Map<*, *>)?.forEach { (k, v) -> db.root[k.toString()] = v } }
        else if (value == null) node.remove(path.last()) else node[path.last()] = value
        Tasks.forResult(null)
    }
}

/**
 * getValue casts without converting, unlike Firebase, which maps numbers and objects to the class
 * asked for.
 */
class DataSnapshot internal constructor(val key: String?, private val value: Any?) {
    fun exists(): Boolean = value != null

    /** The value as [valueType]; a value of another type fails, as a failed conversion does. */
    fun <T> getValue(valueType: Class<T>): T? = value?.let { valueType.cast(it) }
}
