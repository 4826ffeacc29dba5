// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package codec;

public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String s, int k) {
        return s;
    }

    public static String decode(int k, String s) {
        return s;
    }

    public static int key() {
        return 1;
    }

    public static int seed() {
        return 1;
    }
}
