// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package text;

public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String s, int k) {
        return s;
    }

    public static int getKey() {
        return 1;
    }
}
