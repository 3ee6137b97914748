package unnamed;

/**
 * Where the code hides its strings. Nothing is decoded here: the text comes back as it was given.
 */
public class a {

    public static String a(String text) {
        return text;
    }
}
