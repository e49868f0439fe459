package app.json3;

import com.fasterxml.jackson.core.JsonParseException;

import java.util.HashSet;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;

/**
 * Detects repeated names. The first two names are kept in fields, and a set is created only when a
 * third distinct name arrives.
 */
public class WriteContext {

    // Generator or parser the names are checked for
    public final Object parent;

    public String currentName;

    public String previousName;

    /**
     * To handle duplicate detection, holds all names seen once more
     * than two have come in.
     */
    public HashSet<String> seenNames;

    public WriteContext(Object context) {
        parent = context;
    }

    public static WriteContext forGenerator(JsonGenerator generator) {
        return new WriteContext(generator);
    }

    public static WriteContext forParser(JsonParser parser) {
        return new WriteContext(parser);
    }

    /**
     * The child shares the same parent but starts with no names seen.
     */
    public WriteContext createChild() {
        return new WriteContext(parent);
    }

    public JsonLocation getParserLocation() {
        return (parent instanceof JsonParser) ? ((JsonParser) parent).getCurrentLocation() : null;
    }

    public Object getCurrentValue() {
        return parent;
    }

    /**
     * @return True, if the name was already seen
     */
    public boolean checkDuplicate(String name) throws JsonParseException {
        // First, the current name
        if (currentName == null) {
            currentName = name;
            return false;
        }
        // Once a name is stored, a null name throws here.
        if (name.equals(currentName)) {
            return true;
        }
        // Second, the previous name
        if (previousName == null) {
            previousName = name;
            return false;
        }
        if (name.equals(previousName)) { // yes, even two back is duplicate
            return true;
        }
        if (seenNames == null) {
            // The set is seeded with both earlier names so they are still caught. E.g. with a, b,
            // c, a: c creates the set {a, b, c}, then add(a) returns false and a is reported as a
            // duplicate.
            seenNames = new HashSet<>(16);
            seenNames.add(currentName);
            seenNames.add(previousName);
        }
        return !seenNames.add(name);
    }

    public void reset() {
        currentName = previousName = null;
        seenNames = null;
    }
}
