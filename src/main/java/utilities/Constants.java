package utilities;

/**
 * Values shared by the screens: the kind of list a law opens at (parts, chapters or sections) and
 * the messages shown when a request fails or a search finds nothing.
 */
public class Constants {

    public static final int PARTS = 1;
    public static final int CHAPTER = 2;
    public static final int SECTION = 3;

    public static final String TIME_OUT_EXCEPTION = "Could not connect. Please check your internet connection and try again.";
    public static final String NO_MATCHES = "No matches found";
}
