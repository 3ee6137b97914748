package unnamed;

/**
 * Where the code hides its strings. Nothing is decoded here: each method gives the text back as it was given.
 */
public class StringTable {

    public static String get(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }

    public static String lookup(String text) {
        return text;
    }
}
