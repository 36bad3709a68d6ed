package utilities;

import java.util.Comparator;

import objects.ArticleObject;

/**
 * Orders articles by the number in their title, so "Article 2" comes before "Article 10" and
 * "Article 21" before "Article 21A" (the letters after the number order articles of one number).
 * Titles without a number come first; ties fall back to the whole title.
 */
public class MyComparator implements Comparator<ArticleObject> {

    @Override
    public int compare(ArticleObject a, ArticleObject b) {
        String titleA = a.getTitle() == null ? "" : a.getTitle();
        String titleB = b.getTitle() == null ? "" : b.getTitle();
        long numberA = number(titleA);
        long numberB = number(titleB);
        if (numberA != numberB) {
            return numberA < numberB ? -1 : 1;
        }
        int bySuffix = suffix(titleA).compareToIgnoreCase(suffix(titleB));
        if (bySuffix != 0) {
            return bySuffix;
        }
        return titleA.compareTo(titleB);
    }

    // The first run of digits in the title, or -1 when there is none.
    private static long number(String title) {
        int start = firstDigit(title);
        if (start < 0) {
            return -1;
        }
        int end = start;
        while (end < title.length() && Character.isDigit(title.charAt(end))) {
            end++;
        }
        try {
            return Long.parseLong(title.substring(start, end));
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    // The letters right after the first run of digits ("A" of "Article 21A").
    private static String suffix(String title) {
        int start = firstDigit(title);
        if (start < 0) {
            return "";
        }
        int end = start;
        while (end < title.length() && Character.isDigit(title.charAt(end))) {
            end++;
        }
        int letters = end;
        while (letters < title.length() && Character.isLetter(title.charAt(letters))) {
            letters++;
        }
        return title.substring(end, letters);
    }

    private static int firstDigit(String title) {
        for (int i = 0; i < title.length(); i++) {
            if (Character.isDigit(title.charAt(i))) {
                return i;
            }
        }
        return -1;
    }
}
