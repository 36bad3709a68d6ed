/*
 * Shows one of the user's notes as bare content in the shared text page, fetched over Retrofit.
 * The pk comes through the arguments. fillPage either shows the cached note, reports being
 * offline, or shows the spinner and starts a single request, which is guarded by loading. The
 * callback caches the note and draws it only while a view exists. Scroll changes from the base go
 * to the host as hideView and showView.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import api.ApiClient;
import api.ApiInterface;

import objects.ChaptersModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.Constants;
import utilities.Utils;

/**
 * One of the user's notes, fetched from the server with the stored token.
 */
public class NoteDetailFragment extends TextPageFragment {

    private String notePk;
    /**
     * Non-null after a response with a body; fillPage then redraws from it without another
     * request.
     */
    private ChaptersModel.Results note;
    /**
     * Guards against queuing a second call while the view is rebuilt during a pending one.
     */
    private boolean loading = false;
    private OnNoteDetailInteractionListener mListener;

    public interface OnNoteDetailInteractionListener {
        void hideView();
        void showView();
    }

    public static NoteDetailFragment newInstance(String pk) {
        NoteDetailFragment fragment = new NoteDetailFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the pk is restored after recreation.
        args.putString("pk", pk);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            notePk = args.getString("pk");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNoteDetailInteractionListener) {
            mListener = (OnNoteDetailInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    void fillPage() {
        if (note != null) {
            // Only the content is shown. The null title, date and description make showTexts hide
            // those three views.
            showTexts(null, null, null, note.getContent());
        } else if (!Utils.isOnline(getActivity())) {
            showMessage(Constants.TIME_OUT_EXCEPTION);
        } else {
            showLoading();
            if (!loading) {
                loading = true;
                getNote();
            }
        }
    }

    private void getNote() {
        String access_token = getActivity().getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getString("access_token", "");
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ChaptersModel.Results> call = apiService.getNote("https://backend.example/coi/note/" + notePk + "/", "token " + access_token);
        call.enqueue(new Callback<ChaptersModel.Results>() {
            @Override
            public void onResponse(Call<ChaptersModel.Results> call, Response<ChaptersModel.Results> response) {
                // Cleared before the result is looked at, so both an empty body and a failure
                // leave the page able to retry.
                loading = false;
                // Retrofit yields a null body for a non-2xx response, which shows "No Data Found".
                if (response.body() != null) {
                    note = response.body();
                    // The note stays cached even if the view is gone, so the next view shows it.
                    if (getView() != null) {
                        showTexts(null, null, null, note.getContent());
                    }
                } else if (getView() != null) {
                    showMessage("No Data Found");
                }
            }

            @Override
            public void onFailure(Call<ChaptersModel.Results> call, Throwable t) {
                Log.d("Exception", String.valueOf(t));
                // Reached for network errors and conversion failures alike; each gives the timeout
                // message.
                loading = false;
                if (getView() != null) {
                    showMessage(Constants.TIME_OUT_EXCEPTION);
                }
            }
        });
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
