/*
 * Maps the strings "body" and "cover" to constants. toString gives back the string, and fromValue
 * looks it up ignoring letter case.
 */
package dorlarel.data.api.entities.enumerations;

import java.util.HashMap;
import java.util.Map;

import dorlarel.data.api.entities.base.YujianEnumeration;

public enum PartOfSectionEnum implements YujianEnumeration {

    BODY("body"),
    COVER("cover");

    private static final Map<String, PartOfSectionEnum> STRING_MAPPING =
            new HashMap<>();

    static {
        // Runs after the constants and the empty map exist, since static initializers run in
        // textual order.
        for (final PartOfSectionEnum pose : PartOfSectionEnum.values()) {
            // Upper-cased keys let fromValue("Cover") find COVER after upper-casing its argument.
            STRING_MAPPING.put(pose.toString().toUpperCase(), pose);
        }
    }

    private final String value;

    PartOfSectionEnum(final String v) {
        value = v;
    }

    @Override
    public String toString() {
        return value;
    }

    public static PartOfSectionEnum fromValue(String s) {
        // Returns null for an unknown string, and a null s throws NullPointerException at
        // toUpperCase.
        return STRING_MAPPING.get(s.toUpperCase());
    }

}
