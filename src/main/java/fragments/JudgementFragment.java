/*
 * Shows one court judgement in the shared text page and loads it over Retrofit the first time a
 * view is built. fillPage, run by the base on every view creation, picks one of three paths:
 * cached judgement, offline message, or spinner plus one request. The response is cached whether
 * or not a view exists and is drawn only when getView is non-null. The base's scroll callbacks
 * become hideView and showView on the host.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import api.ApiClient;
import api.ApiInterface;

import objects.JudgementObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.Constants;
import utilities.Utils;

/**
 * One court judgement, fetched from the server with the stored token.
 */
public class JudgementFragment extends TextPageFragment {

    private String judgementId;
    /**
     * Holds the answer for the life of the fragment, so rebuilding the view does not fetch again.
     */
    private JudgementObject.Results judgement;
    /**
     * True from the request's start until either callback runs. It makes repeated fillPage calls
     * show the spinner without queuing another request.
     */
    private boolean loading = false;
    private OnJudgementFragmentListener mListener;

    public interface OnJudgementFragmentListener {
        void hideView();
        void showView();
    }

    public static JudgementFragment newInstance(String id) {
        JudgementFragment fragment = new JudgementFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so it is restored after recreation; onCreate copies it into
        // judgementId.
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            judgementId = args.getString("id");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnJudgementFragmentListener) {
            mListener = (OnJudgementFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    void fillPage() {
        if (judgement != null) {
            showTexts(judgement.getTitle(), judgement.getDate(), null, judgement.getContent());
        } else if (!Utils.isOnline(getActivity())) {
            // The connectivity check comes before the request, so an offline device gets the
            // timeout message at once instead of a failed call.
            showMessage(Constants.TIME_OUT_EXCEPTION);
        } else {
            showLoading();
            if (!loading) {
                loading = true;
                getJudgement();
            }
        }
    }

    private void getJudgement() {
        String access_token = getActivity().getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getString("access_token", "");
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JudgementObject.Results> call = apiService.getJudgement("https://legalarchive.example/coi/judgement/" + judgementId + "/", "token " + access_token);
        call.enqueue(new Callback<JudgementObject.Results>() {
            @Override
            public void onResponse(Call<JudgementObject.Results> call, Response<JudgementObject.Results> response) {
                // Reset before the body is checked, so an empty answer can be retried by the next
                // fillPage.
                loading = false;
                if (response.body() != null) {
                    judgement = response.body();
                    // The fragment may have lost its view while the call ran; the result stays
                    // cached for the next view.
                    if (getView() != null) {
                        showTexts(judgement.getTitle(), judgement.getDate(), null, judgement.getContent());
                    }
                } else if (getView() != null) {
                    showMessage("No Data Found");
                }
            }

            @Override
            public void onFailure(Call<JudgementObject.Results> call, Throwable t) {
                Log.d("Exception", String.valueOf(t));
                // A network error or a failed conversion ends here. loading is cleared so the page
                // can retry later.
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
