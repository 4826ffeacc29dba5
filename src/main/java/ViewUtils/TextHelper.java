// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package ViewUtils;

public final class TextHelper {
    private TextHelper() {
    }

    public static String apply(String s, int k) {
        return s;
    }

    public static String decode(String s, int k) {
        return s;
    }

    public static int getSeed() {
        return 1;
    }

    public static int getValue() {
        return 1;
    }

    public static int seed() {
        return 1;
    }
}
