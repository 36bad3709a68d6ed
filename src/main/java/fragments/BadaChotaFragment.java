/*
 * Forwards every move of the dialog's SeekBar to the host activity. onAttach keeps the activity as
 * the listener if it implements OnSarkayaListener, and onCreateView inflates the layout and hooks
 * the slider. Each progress change is then passed straight to onSliderSarkya, and onDetach drops
 * the reference.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.pridanor.constitution.R;

/**
 * The text size dialog: a slider whose every move is handed to the host's onSliderSarkya.
 */
public class BadaChotaFragment extends DialogFragment {

    /**
     * Null when the activity does not implement the interface, and again after detach. While it is
     * null, slider moves are dropped.
     */
    private OnSarkayaListener mListener;

    public interface OnSarkayaListener {
        void onSliderSarkya(int progress);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSarkayaListener) {
            mListener = (OnSarkayaListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bada_chota, container, false);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.bada_chota_slider);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a progress change made from code also reaches the
                // host.
                if (mListener != null) {
                    mListener.onSliderSarkya(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }
}
