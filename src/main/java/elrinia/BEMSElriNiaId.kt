/*
 * Holds a seven-property record and converts it to and from JSON text through the Serializer
 * object below. Reading goes through d, which fills locals from element indexes before building
 * the instance, and writing goes through a, which hands the work to writeSelf. The descriptor
 * names, the array from e and the indexes in writeSelf and d match properties only by position, so
 * all four must keep the same order.
 */
package elrinia

import app.phone.maskWithEllipsis
import f50.b0_2
import f50.j_2
import g50.a_2
import i50.h_2
import j50.c3_2
import j50.i_2
import j50.k2_2
import j50.n2_2
import j50.o0_2
import k50.a0_2
import k50.c_2
import k50.g_2
import kotlinx.serialization.UnknownFieldException
import kotlin.Deprecated
import kotlin.DeprecationLevel

/**
 * Every property has a default, so a no-argument instance has six null strings and valid false,
 * which are also the values d yields for any element that never arrives.
 */
@b0_2
data class BEMSElriNiaId(
    val changeKey: String? = null,
    val uniqueId: String? = null,
    val folderName: String? = null,
    val mailbox: String? = null,
    val xmlElementName: String? = null,
    val valid: Boolean = false,
    val namespace: String? = null
) {
    companion object {
        /**
         * Builds its configuration anew on each call through createJson, while toJson uses c_2.d,
         * which createJson does not touch, so those settings affect reading only.
         */
        fun fromJson(json: String): BEMSElriNiaId =
            a0_2.b(null, ::createJson, 1, null).d(serializer(), json)

        // Configures the Json instance created by fromJson.
        private fun createJson(g: g_2) {
            g.c = true
        }

        // Writes every property, in declaration order, to the encoder.
        @s30.o_2
        fun writeSelf(self: BEMSElriNiaId, output: i50.e_2, serialDesc: h50.f_2) {
            // One serializer is shared by the six String? slots, and index 5 goes through F
            // because valid is a non-null Boolean.
            val stringSerializer = c3_2.a
            output.t(serialDesc, 0, stringSerializer, self.changeKey)
            output.t(serialDesc, 1, stringSerializer, self.uniqueId)
            output.t(serialDesc, 2, stringSerializer, self.folderName)
            output.t(serialDesc, 3, stringSerializer, self.mailbox)
            output.t(serialDesc, 4, stringSerializer, self.xmlElementName)
            output.F(serialDesc, 5, self.valid)
            output.t(serialDesc, 6, stringSerializer, self.namespace)
        }

        fun serializer(): j_2<BEMSElriNiaId> = Serializer
    }

    fun toJson(): String = c_2.d.b(serializer(), this)

    /**
     * Only folderName passes through maskWithEllipsis with the given flag, and the other six
     * fields are copied unchanged, so with changeKey "A" the copy still has "A".
     */
    fun withMaskedFolderName(hideSensitiveData: Boolean): BEMSElriNiaId {
        return BEMSElriNiaId(
            changeKey = changeKey,
            uniqueId = uniqueId,
            folderName = folderName.maskWithEllipsis(hideSensitiveData),
            mailbox = mailbox,
            xmlElementName = xmlElementName,
            valid = valid,
            namespace = namespace
        )
    }

    /**
     * WARNING level flags direct uses of Serializer from source; use serializer() instead.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "This synthesized declaration should not be used directly")
    object Serializer : o0_2<BEMSElriNiaId> {
        override fun b(): Array<j_2<*>> {
            return n2_2.a
        }

        /**
         * Element names are PascalCase forms of the properties, matched by position; for example,
         * index 2 is "FolderName", read into folderName in d and written from self.folderName in
         * writeSelf.
         */
        override val descriptor: h50.f_2 =
            k2_2("com.example.app.ui.database.api.bems.contact_folder.BEMSElriNiaId", Serializer, 7)
                .apply {
                    q("ChangeKey", true)
                    q("UniqueId", true)
                    q("FolderName", true)
                    q("Mailbox", true)
                    q("XmlElementName", true)
                    q("Valid", true)
                    q("Namespace", true)
                }

        /**
         * Gives one serializer per descriptor element in the same order, and only slot 5 differs,
         * matching the Boolean valid.
         */
        override fun e(): Array<j_2<*>> {
            return arrayOf(
                a_2.v(c3_2.a),
                a_2.v(c3_2.a),
                a_2.v(c3_2.a),
                a_2.v(c3_2.a),
                a_2.v(c3_2.a),
                i_2.a,
                a_2.v(c3_2.a)
            )
        }

        override fun d(decoder: i50.f_2): BEMSElriNiaId {
            val serialDesc = descriptor
            val compositeDecoder: i50.d_2 = decoder.c(serialDesc)
            var changeKey: String? = null
            var uniqueId: String? = null
            var folderName: String? = null
            var mailbox: String? = null
            var xmlElementName: String? = null
            var valid = false
            var namespace: String? = null
            var shouldContinue = true
            // Elements may arrive in any order, and a repeated index overwrites its local, with
            // the earlier value passed as the last argument of y. Any index other than -1 through
            // 6, such as 7, throws UnknownFieldException.
            while (shouldContinue) {
                when (val index = compositeDecoder.r(serialDesc)) {
                    -1 -> shouldContinue = false
                    0 -> changeKey = compositeDecoder.y(serialDesc, 0, c3_2.a, changeKey)
                    1 -> uniqueId = compositeDecoder.y(serialDesc, 1, c3_2.a, uniqueId)
                    2 -> folderName = compositeDecoder.y(serialDesc, 2, c3_2.a, folderName)
                    3 -> mailbox = compositeDecoder.y(serialDesc, 3, c3_2.a, mailbox)
                    4 -> xmlElementName = compositeDecoder.y(serialDesc, 4, c3_2.a, xmlElementName)
                    5 -> valid = compositeDecoder.z(serialDesc, 5)
                    6 -> namespace = compositeDecoder.y(serialDesc, 6, c3_2.a, namespace)
                    else -> throw UnknownFieldException(index)
                }
            }
            compositeDecoder.b(serialDesc)
            return BEMSElriNiaId(changeKey, uniqueId, folderName, mailbox, xmlElementName, valid, namespace)
        }

        /**
         * Mirrors d by getting a composite encoder from c, letting writeSelf emit all seven
         * elements, null ones included, and then calling b once.
         */
        override fun a(encoder: h_2, value: BEMSElriNiaId) {
            val serialDesc = descriptor
            val compositeEncoder: i50.e_2 = encoder.c(serialDesc)
            BEMSElriNiaId.writeSelf(value, compositeEncoder, serialDesc)
            compositeEncoder.b(serialDesc)
        }
    }
}
