package utilities;

/**
 * Implemented by the fragments that search in the page: searchInPage opens (or closes) the search,
 * backPressed ends it when back is pressed while it is open.
 */
public interface InPageSearchInterface {

    void searchInPage();

    void backPressed();
}
