/*
 * Shows one section of a law from values given at creation: title, description and content in the
 * shared text page. The id and texts travel in the arguments, so no loading is needed. fillPage
 * draws them each time the view is built. When the page becomes the pager's current one, pageShown
 * sends the section id to the host, and scroll changes become hideView and showView.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;

import objects.SectionOfLawObject;

/**
 * One section of a law: its title, description and content.
 */
public class SectionDescriptionFragment extends TextPageFragment {

    /**
     * Read with getInt, so it is 0 if the arguments lack the key.
     */
    private int sectionId;
    private String title;
    private String description;
    private String content;
    private FromFragmentInterface mListener;

    public interface FromFragmentInterface {
        void HaiKiNahiDatabaseMein(int pk);
        void hideView();
        void showView();
    }

    public static SectionDescriptionFragment newInstance(SectionOfLawObject section) {
        SectionDescriptionFragment fragment = new SectionDescriptionFragment();
        Bundle args = new Bundle();
        args.putInt("id", section.getId());
        args.putString("title", section.getTitle());
        args.putString("description", section.getDescription());
        args.putString("content", section.getContent());
        // Only plain values go in the arguments, so they are restored after the fragment is
        // recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sectionId = args.getInt("id");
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
        // No date is shown; a null or empty description or title hides its view.
        showTexts(title, null, description, content);
    }

    @Override
    void pageShown() {
        // the host is told which section is on screen
        if (mListener != null) {
            // Sent on resume while visible and whenever the pager makes this page visible.
            mListener.HaiKiNahiDatabaseMein(sectionId);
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
