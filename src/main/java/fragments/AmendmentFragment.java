/*
 * Shows one amendment as a TextPageFragment page: newInstance stores the title and content in the
 * arguments bundle, onCreate reads them back, and fillPage passes them to showTexts. The scroll
 * hooks forward to the host's hideView and showView when the host implements
 * FromAmendFragmentInterface.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;

import objects.AmendmentObject;

/**
 * One amendment: its title and content.
 */
public class AmendmentFragment extends TextPageFragment {

    private String title;
    private String content;
    private FromAmendFragmentInterface mListener;

    public interface FromAmendFragmentInterface {
        void hideView();
        void showView();
    }

    public static AmendmentFragment newInstance(AmendmentObject amendment) {
        AmendmentFragment fragment = new AmendmentFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in fields, because Android restores a fragment's
        // arguments when it recreates the fragment.
        args.putString("title", amendment.getTitle());
        args.putString("content", amendment.getContent());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            content = args.getString("content");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is not an error; the scroll hooks then do
        // nothing.
        if (context instanceof FromAmendFragmentInterface) {
            mListener = (FromAmendFragmentInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    void fillPage() {
        // Only the first and last text slots are filled for an amendment.
        showTexts(title, null, null, content);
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
