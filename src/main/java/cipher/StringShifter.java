// Plain stand-in for a string-hiding helper: no decoding, returns its input unchanged.
package cipher;

public final class StringShifter {
    private StringShifter() {
    }

    public static String shift(String s, int k) {
        return s;
    }
}
