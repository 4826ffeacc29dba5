// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package strings;

public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String s, int k) {
        return s;
    }

    public static int keyBase() {
        return 1;
    }
}
