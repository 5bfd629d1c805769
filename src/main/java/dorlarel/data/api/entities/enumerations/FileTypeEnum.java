/*
 * Maps the strings "image" and "video" to constants. toString gives back the string, and fromValue
 * looks it up ignoring letter case.
 */
package dorlarel.data.api.entities.enumerations;

import java.util.HashMap;
import java.util.Map;

import dorlarel.data.api.entities.base.YujianEnumeration;

public enum FileTypeEnum implements YujianEnumeration {

    IMAGE("image"),
    VIDEO("video");

    private static final Map<String, FileTypeEnum> STRING_MAPPING =
            new HashMap<>();

    static {
        // Runs after the constants and the empty map exist, since static initializers run in
        // textual order.
        for (final FileTypeEnum fte : FileTypeEnum.values()) {
            // Stores upper-cased keys so that fromValue("Image") finds IMAGE after upper-casing
            // its argument.
            STRING_MAPPING.put(fte.toString().toUpperCase(), fte);
        }
    }

    private final String value;

    FileTypeEnum(final String v) {
        value = v;
    }

    @Override
    public String toString() {
        return value;
    }

    public static FileTypeEnum fromValue(String s) {
        // Unknown strings yield null, and a null argument throws NullPointerException.
        return STRING_MAPPING.get(s.toUpperCase());
    }

}
