/*
 * Shows one schedule's title and content in the shared text page, with no loading step.
 * newInstance copies the two strings into the arguments, onCreate reads them back, and fillPage
 * draws them each time the base builds the view. Scroll changes go to the host as hideView and
 * showView.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;

import objects.ScheduleObject;

/**
 * One schedule: its title and content.
 */
public class ScheduleFragment extends TextPageFragment {

    private String title;
    private String content;
    private FromScheduleFragmentInterface mListener;

    public interface FromScheduleFragmentInterface {
        void hideView();
        void showView();
    }

    public static ScheduleFragment newInstance(ScheduleObject schedule) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        // Only the two strings are stored, not the object, so both survive the fragment being
        // recreated.
        args.putString("title", schedule.getTitle());
        args.putString("content", schedule.getContent());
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
        if (context instanceof FromScheduleFragmentInterface) {
            mListener = (FromScheduleFragmentInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    void fillPage() {
        // Date and description are null, so showTexts hides those views.
        showTexts(title, null, null, content);
    }

    @Override
    void scrolledDown() {
        // The base calls this once per change of scroll direction.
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
