// Stands in for com.google.firebase:firebase-firestore, which no Maven repository here serves: only
// the members AppEventLogger calls. Documents written are kept in memory (per collection, in order),
// so nothing leaves the device and the written data can still be read back.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {
    internal val collections = ConcurrentHashMap<String, CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    /** Stores the document under a new id and completes at once. */
    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val id = UUID.randomUUID().toString()
        firestore.collections.getOrPut(path) { CopyOnWriteArrayList() }.add(id to data.toMap())
        return Tasks.forResult(DocumentReference("$path/$id"))
    }

    /** The documents added so far, oldest first. */
    fun documents(): List<Map<String, Any?>> = firestore.collections[path].orEmpty().map { it.second }
}

class DocumentReference internal constructor(val path: String)

/** Sentinel values of a write. */
class FieldValue private constructor(private val kind: String) {
    override fun toString(): String = kind

    companion object {
        /** Stands for the time the document was written. */
        @JvmStatic
        fun serverTimestamp(): FieldValue = FieldValue("serverTimestamp")
    }
}
