/*
 * String constants for the two picker modes, plus a membership test.
 */
package dorlarel.mediapicker;

/**
 * What the picker lists, passed as the "loader_mode" argument.
 */
public final class LoaderMode {

    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    private LoaderMode() {
    }

    public static boolean contains(String mode) {
        // A null mode gives false.
        return IMAGE.equals(mode) || VIDEO.equals(mode);
    }
}
