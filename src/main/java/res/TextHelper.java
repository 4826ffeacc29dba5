// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package res;

public final class TextHelper {
    private TextHelper() {
    }

    public static String decode(String s, int k) {
        return s;
    }

    public static int key() {
        return 1;
    }
}
