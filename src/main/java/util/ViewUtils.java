// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package util;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static String decode(String s, int k) {
        return s;
    }

    public static int seed() {
        return 1;
    }
}
