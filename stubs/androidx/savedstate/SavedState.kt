// Stand-in for androidx.savedstate's Bundle read/write helpers: run a block with a reader or writer over the Bundle.
@file:JvmName("SavedStateKt")

package androidx.savedstate

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import kotlin.reflect.KClass

class SavedStateReader(val source: Bundle) {
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T : Parcelable> getSparseParcelableArray(key: String, parcelableClass: KClass<T>): SparseArray<T> =
        source.getSparseParcelableArray<T>(key)
            ?: throw IllegalArgumentException("No valid saved state was found for the key '$key'. It may be missing or of a type other than SparseArray<${parcelableClass.qualifiedName}>.")
}

class SavedStateWriter(val source: Bundle) {
    fun <T : Parcelable> putSparseParcelableArray(key: String, value: SparseArray<T>) {
        source.putSparseParcelableArray(key, value)
    }
}

inline fun <T> Bundle.read(block: SavedStateReader.() -> T): T = SavedStateReader(this).block()

inline fun <T> Bundle.write(block: SavedStateWriter.() -> T): T = SavedStateWriter(this).block()
