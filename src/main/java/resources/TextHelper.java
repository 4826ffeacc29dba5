// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package resources;

public final class TextHelper {
    private TextHelper() {
    }

    public static String build(int k, String s) {
        return s;
    }

    public static String decode(int k, String s) {
        return s;
    }

    public static int getCode() {
        return 1;
    }

    public static int getKey() {
        return 1;
    }

    public static int key() {
        return 1;
    }

    public static int seed() {
        return 1;
    }
}
