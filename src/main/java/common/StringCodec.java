// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package common;

public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(int k, String s) {
        return s;
    }

    public static int getSeed() {
        return 1;
    }
}
