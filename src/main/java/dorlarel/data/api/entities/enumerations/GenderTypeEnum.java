/*
 * Maps the strings "male" and "female" to constants. toString gives back the string, and fromValue
 * looks it up ignoring letter case.
 */
package dorlarel.data.api.entities.enumerations;

import java.util.HashMap;
import java.util.Map;

import dorlarel.data.api.entities.base.YujianEnumeration;

public enum GenderTypeEnum implements YujianEnumeration {

    MALE("male"),
    FEMALE("female");

    private static final Map<String, GenderTypeEnum> STRING_MAPPING =
            new HashMap<>();

    static {
        // Runs after the constants and the empty map exist, since static initializers run in
        // textual order.
        for (final GenderTypeEnum gte : GenderTypeEnum.values()) {
            // Upper-cased keys let fromValue("Female") match FEMALE once its input is upper-cased
            // too.
            STRING_MAPPING.put(gte.toString().toUpperCase(), gte);
        }
    }

    private final String value;

    GenderTypeEnum(final String v) {
        value = v;
    }

    @Override
    public String toString() {
        return value;
    }

    public static GenderTypeEnum fromValue(String s) {
        // Returns null for any other string, and a null s throws NullPointerException.
        return STRING_MAPPING.get(s.toUpperCase());
    }

}
