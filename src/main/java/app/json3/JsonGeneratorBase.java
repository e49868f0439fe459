/*
 * Extends jsonbase.GeneratorBase with the escaping and pretty-printing state that JSON writers
 * built on Jackson share. The constructor derives two settings from the standard feature bitmask.
 * Every feature change re-derives the unquoted-field-name flag, whether it comes through enable,
 * disable or _checkStdFeatureChanges, so the flag never lags the mask. Escape settings live in
 * three fields: the escape table, the optional CharacterEscapes that supplied it, and the highest
 * character left unescaped. writeValuePrefix uses the write context's status code to pick which
 * pretty-printer hook runs before a value.
 */
package app.json3;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.StreamWriteCapability;
import com.fasterxml.jackson.core.Version;

import com.fasterxml.jackson.core.io.CharTypes;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.io.IOContext;

import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.core.util.JacksonFeatureSet;
import com.fasterxml.jackson.core.util.VersionUtil;

public abstract class JsonGeneratorBase extends jsonbase.GeneratorBase {
    /**
     * Jackson's escape table for 7-bit characters, used whenever no custom CharacterEscapes is
     * set.
     */
    public static final int[] DEFAULT_ESCAPES = CharTypes.get7BitOutputEscapes();

    public static final JacksonFeatureSet<StreamWriteCapability> WRITE_CAPABILITIES = JsonGenerator.DEFAULT_WRITE_CAPABILITIES;

    public final IOContext ioContext;

    public int[] escapes = DEFAULT_ESCAPES;

    /**
     * Zero unless ESCAPE_NON_ASCII is on at construction, which makes it 127, or unless it is set
     * later through setHighestNonEscapedChar.
     */
    public int highestNonEscapedChar;

    public CharacterEscapes characterEscapes;
    public SerializableString rootValueSeparator = DefaultPrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR;

    /**
     * Holds the inverse of QUOTE_FIELD_NAMES, so writers can test a field instead of the feature
     * mask for each name.
     */
    public boolean fieldNamesUnquoted;

    public JsonGeneratorBase(IOContext ctxt, int stdFeatures, ObjectCodec codec) {
        super(stdFeatures, codec);
        ioContext = ctxt;
        if (Feature.ESCAPE_NON_ASCII.enabledIn(stdFeatures)) {
            highestNonEscapedChar = 127;
        }
        fieldNamesUnquoted = !Feature.QUOTE_FIELD_NAMES.enabledIn(stdFeatures);
    }

    // i is the write context's status for the value about to be written
    public void writeValuePrefix(String str, int i) throws IOException {
        // Status 3 comes before a second or later root value, 2 before a value that follows its
        // field name, and 1 before a later array element. Status 0 marks the first entry of an
        // array or object, and at root it writes nothing. Status 5, a value where a name is due,
        // raises an error.
        switch (i) {
            case 3:
                _cfgPrettyPrinter.writeRootValueSeparator(this);
                return;
            case 2:
                _cfgPrettyPrinter.writeObjectFieldValueSeparator(this);
                return;
            case 0:
                if (_writeContext.inArray()) {
                    _cfgPrettyPrinter.beforeArrayValues(this);
                    return;
                } else if (_writeContext.inObject()) {
                    _cfgPrettyPrinter.beforeObjectEntries(this);
                    return;
                }
                return;
            case 1:
                _cfgPrettyPrinter.writeArrayValueSeparator(this);
                return;
            case 5:
                reportFieldNameExpected(str);
                return;
            default:
                VersionUtil.throwInternal();
                return;
        }
    }

    @Override
    public int getHighestEscapedChar() {
        return highestNonEscapedChar;
    }

    @Override
    public JacksonFeatureSet<StreamWriteCapability> getWriteCapabilities() {
        return WRITE_CAPABILITIES;
    }

    @Override
    public JsonGenerator setCharacterEscapes(CharacterEscapes esc) {
        characterEscapes = esc;
        // Null restores DEFAULT_ESCAPES; otherwise the table is taken from the supplied escapes'
        // ASCII codes.
        if (esc == null) {
            escapes = DEFAULT_ESCAPES;
        } else {
            escapes = esc.getEscapeCodesForAscii();
        }
        return this;
    }

    @Override
    public JsonGenerator setHighestNonEscapedChar(int charCode) {
        // Negative values clamp to 0: setHighestNonEscapedChar(-5) stores 0, while 255 is kept as
        // is.
        highestNonEscapedChar = (charCode < 0) ? 0 : charCode;
        return this;
    }

    @Override
    public JsonGenerator setRootValueSeparator(SerializableString sep) {
        rootValueSeparator = sep;
        return this;
    }

    @Override
    public void _checkStdFeatureChanges(int newMask, int mask) {
        // The flag is recomputed from newMask, the mask after the change, not from the old mask.
        super._checkStdFeatureChanges(newMask, mask);
        fieldNamesUnquoted = !Feature.QUOTE_FIELD_NAMES.enabledIn(newMask);
    }

    @Override
    public JsonGenerator enable(Feature f) {
        super.enable(f);
        if (f == Feature.QUOTE_FIELD_NAMES) {
            fieldNamesUnquoted = false;
        }
        return this;
    }

    @Override
    public JsonGenerator disable(Feature f) {
        super.disable(f);
        if (f == Feature.QUOTE_FIELD_NAMES) {
            fieldNamesUnquoted = true;
        }
        return this;
    }

    @Override
    public Version version() {
        return VersionUtil.versionFor(getClass());
    }

    @Override
    public CharacterEscapes getCharacterEscapes() {
        return characterEscapes;
    }


    public void reportFieldNameExpected(String name) throws IOException {
        _reportError(String.format("Can not %s, expecting field name (context: %s)", name, _writeContext.typeDesc()));
    }
}
