/*
 * Maps the strings "video" and "picture" to constants. toString returns a constant's string, and
 * fromValue turns a string back into a constant while ignoring letter case.
 */
package dorlarel.data.api.entities.enumerations;

import java.util.HashMap;
import java.util.Map;

import dorlarel.data.api.entities.base.YujianEnumeration;

public enum ContentTypeEnum implements YujianEnumeration {

    VIDEO("video"),
    PICTURE("picture");

    private static final Map<String, ContentTypeEnum> STRING_MAPPING =
            new HashMap<>();

    static {
        // Static initializers run in textual order, so the constants and the empty map already
        // exist when this loop fills it.
        for (final ContentTypeEnum cte : ContentTypeEnum.values()) {
            // Keys are upper-cased so that fromValue, which upper-cases its input, matches any
            // case; "Video" becomes "VIDEO" and finds VIDEO.
            STRING_MAPPING.put(cte.toString().toUpperCase(), cte);
        }
    }

    private final String value;

    ContentTypeEnum(final String v) {
        value = v;
    }

    @Override
    public String toString() {
        return value;
    }

    public static ContentTypeEnum fromValue(String s) {
        // Returns null for an unknown string, and a null s throws NullPointerException at
        // toUpperCase.
        return STRING_MAPPING.get(s.toUpperCase());
    }

}
