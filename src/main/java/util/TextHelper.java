// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package util;

public final class TextHelper {
    private TextHelper() {
    }

    public static String decode(int k, String s) {
        return s;
    }

    public static int seed() {
        return 1;
    }
}
