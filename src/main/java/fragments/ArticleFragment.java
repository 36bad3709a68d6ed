/*
 * Shows one constitution article as a text page: newInstance stores id, title, description and
 * content in the arguments, onCreate reads them back, and fillPage hands title, description and
 * content to showTexts. When the page is shown it passes the article id to the host's
 * HaiKiNahiDatabaseMein, and scrolling forwards to hideView and showView. Each host call happens
 * only if the attached context implements FromFragmentInterface.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;

import objects.ArticleObject;

/**
 * One article of the constitution: its title, description and content. The host reads the
 * article's id from the public field id.
 */
public class ArticleFragment extends TextPageFragment {

    /**
     * Set directly in newInstance so the host can read it before onCreate runs; after the fragment
     * is recreated it comes back from the arguments in onCreate.
     */
    public int id;
    private String title;
    private String description;
    private String content;
    private FromFragmentInterface mListener;

    public interface FromFragmentInterface {
        void HaiKiNahiDatabaseMein(int pk);
        void hideView();
        void showView();
    }

    public static ArticleFragment newInstance(ArticleObject article) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putInt("id", article.getId());
        args.putString("title", article.getTitle());
        args.putString("description", article.getDescription());
        args.putString("content", article.getContent());
        fragment.setArguments(args);
        fragment.id = article.getId();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt("id");
            title = args.getString("title");
            description = args.getString("description");
            content = args.getString("content");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FromFragmentInterface) {
            mListener = (FromFragmentInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    void fillPage() {
        // The second slot is left null, so an article page fills only title, description and
        // content.
        showTexts(title, null, description, content);
    }

    @Override
    void pageShown() {
        // the host sets the bookmark heart for the article on screen
        if (mListener != null) {
            mListener.HaiKiNahiDatabaseMein(id);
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
