/*
 * Shows one debate in the shared text page and fetches it over Retrofit at most once per fragment
 * instance. The id arrives through the arguments. Each time the base builds the view it calls
 * fillPage, which shows the cached debate, reports being offline, or shows the spinner and starts
 * a single request. The callback caches the result and fills the view only if one still exists.
 * Scroll direction changes reported by the base become hideView and showView calls on the host.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import api.ApiClient;
import api.ApiInterface;

import objects.DebateObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.Constants;
import utilities.Utils;

/**
 * One debate of the Constituent Assembly, fetched from the server with the stored token.
 */
public class DebateFragment extends TextPageFragment {

    private String debateId;
    /**
     * Set by the first response with a body. While it is non-null, fillPage shows it without a new
     * request, for example when the view is rebuilt.
     */
    private DebateObject.Results debate;
    /**
     * Stops a second request when the view is rebuilt while one is still pending; that pending
     * response then fills the new view.
     */
    private boolean loading = false;
    private OnDebateFragmentListener mListener;

    public interface OnDebateFragmentListener {
        void hideView();
        void showView();
    }

    public static DebateFragment newInstance(String id) {
        DebateFragment fragment = new DebateFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        // The id is kept in the arguments so it survives the fragment being recreated; onCreate
        // reads it back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            debateId = args.getString("id");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDebateFragmentListener) {
            mListener = (OnDebateFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    void fillPage() {
        if (debate != null) {
            showTexts(debate.getTitle(), debate.getDate(), null, debate.getContent());
        } else if (!Utils.isOnline(getActivity())) {
            showMessage(Constants.TIME_OUT_EXCEPTION);
        } else {
            showLoading();
            if (!loading) {
                loading = true;
                getDebate();
            }
        }
    }

    private void getDebate() {
        String access_token = getActivity().getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getString("access_token", "");
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DebateObject.Results> call = apiService.getDebate("https://legalarchive.example/coi/debate/" + debateId + "/", "token " + access_token);
        call.enqueue(new Callback<DebateObject.Results>() {
            @Override
            public void onResponse(Call<DebateObject.Results> call, Response<DebateObject.Results> response) {
                // Cleared first in both callbacks, so a later fillPage can try again after an
                // empty or failed answer.
                loading = false;
                // Retrofit gives a null body for a non-2xx answer, which ends here as "No Data
                // Found".
                if (response.body() != null) {
                    debate = response.body();
                    // The result is cached even when the view is gone, so the next fillPage shows
                    // it without fetching.
                    if (getView() != null) {
                        showTexts(debate.getTitle(), debate.getDate(), null, debate.getContent());
                    }
                } else if (getView() != null) {
                    showMessage("No Data Found");
                }
            }

            @Override
            public void onFailure(Call<DebateObject.Results> call, Throwable t) {
                Log.d("Exception", String.valueOf(t));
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
