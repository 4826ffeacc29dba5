// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package codec;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(int k, String s) {
        return s;
    }

    public static int seed() {
        return 1;
    }
}
