/*
 * Lets a SparseArray of Parcelable values pass through kotlinx.serialization by skipping
 * element-wise encoding. It works only with the bundle-backed encoder and decoder, and it writes
 * or reads the whole array directly in their bundle under their current key.
 */
package app.savedstate.serializers

import android.os.Parcelable
import android.util.SparseArray
import androidx.savedstate.read
import androidx.savedstate.write
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Handles [SparseArray] serialization for [SavedStateWriter.putSparseParcelableArray] and [SavedStateReader.getSparseParcelableArray].
 */
internal object SparseParcelableArraySerializer : KSerializer<SparseArray<Parcelable>> {

    /**
     * Declares no elements, since the value never goes through structured encode or decode calls.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("android.util.SparseArray<android.os.Parcelable>")

    @OptIn(SavedStateUnsafe::class)
    override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
        // Any other encoder, such as a JSON one, gets an IllegalArgumentException instead of
        // output.
        if (encoder !is BundleEncoder) {
            throw IllegalArgumentException(SerializerErrors.unsupportedEncoder(descriptor.serialName, encoder))
        }
        encoder.bundle.write { putSparseParcelableArray(encoder.key, value) }
    }

    @OptIn(SavedStateUnsafe::class)
    override fun deserialize(decoder: Decoder): SparseArray<Parcelable> {
        if (decoder !is BundleDecoder) {
            throw IllegalArgumentException(SerializerErrors.unsupportedDecoder(descriptor.serialName, decoder))
        }
        // Reads back under the same key that serialize used.
        return decoder.bundle.read { getSparseParcelableArray(decoder.key, Parcelable::class) }
    }
}
