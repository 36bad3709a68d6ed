/*
 * Shows one saved news post from the local database in the shared text page, with no network
 * involved. The pk travels in the arguments. Each time the view is built, fillPage looks the row
 * up and shows it or a message if it is gone. searchInPage toggles the find box instead of only
 * opening it. pageShown sends the pk to the host, and scroll changes become hideView and showView.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;

import com.pridanor.constitution.ConstitutionOfIndia;

import roomdb.NewsArticlesList;

/**
 * One saved news post, read from the database by its pk.
 */
public class SavedArticleFragment extends TextPageFragment {

    /**
     * Set in newInstance and again from the arguments in onCreate. Bundle.getInt gives 0 if the
     * key is missing.
     */
    public int pk_value;
    private FromSavedArticleFragmentInterface mListener;

    public interface FromSavedArticleFragmentInterface {
        void HaiKiNahiDatabaseMein(int bookmarked_id);
        void hideView();
        void showView();
    }

    public static SavedArticleFragment newInstance(int id) {
        SavedArticleFragment fragment = new SavedArticleFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        fragment.pk_value = id;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pk_value = args.getInt("id");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FromSavedArticleFragmentInterface) {
            mListener = (FromSavedArticleFragmentInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    void fillPage() {
        // The lookup runs synchronously on each view creation, so a row deleted meanwhile is
        // noticed.
        NewsArticlesList article = ConstitutionOfIndia.get().getDB().newsArticlesListInterface().getSingleNewsArticle(pk_value);
        // A null row means no saved post has this pk.
        if (article == null) {
            showMessage("This article is no longer saved");
        } else {
            showTexts(article.getHeading(), article.getDateTime(), article.getSummary(), article.getContent());
        }
    }

    /**
     * The host calls this both to open the search and, on back, to close it again.
     */
    @Override
    public void searchInPage() {
        // When the box is open, backPressed closes it, hides the keyboard and clears the marks;
        // otherwise the base opens it.
        if (isSearchOpen()) {
            backPressed();
        } else {
            super.searchInPage();
        }
    }

    @Override
    void pageShown() {
        if (mListener != null) {
            // Sent each time this page becomes the pager's current one.
            mListener.HaiKiNahiDatabaseMein(pk_value);
        }
    }

    @Override
    void scrolledDown() {
        if (mListener != null) {
            mListener.hideView();
        }
    }

    @Override
    void scrolledUp() {
        if (mListener != null) {
            mListener.showView();
        }
    }
}
