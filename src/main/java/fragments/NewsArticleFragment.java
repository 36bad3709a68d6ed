/*
 * Shows one news post in the shared text page, loaded with an AsyncTask over RestClient rather
 * than Retrofit. fillPage shows the post once content is set, reports being offline, or shows the
 * spinner and starts one FetchPost. FetchPost parses the first element of the returned array into
 * the four public fields, then shows either the post or an error message if the view still exists.
 * When the page becomes the pager's current one, pageShown sends the pk to the host. Scroll
 * changes become hideView and showView.
 */
package fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Constants;
import utilities.RestClient;
import utilities.Utils;

/**
 * One news post, fetched from the news server. heading, dateTime, summary and content stay null
 * until the post has loaded; the host's save action checks that.
 */
public class NewsArticleFragment extends TextPageFragment {

    /**
     * Set both in newInstance and in onCreate, so it can be read before onCreate runs and after
     * recreation.
     */
    public String pk_value;
    public String heading;
    public String dateTime;
    public String summary;
    public String content;
    private boolean loading = false;
    private FromFragmentInterface mListener;

    public interface FromFragmentInterface {
        void HaiKiNahiDatabaseMein(int pk);
        void hideView();
        void showView();
    }

    public static NewsArticleFragment newInstance(String pk, String catPK) {
        NewsArticleFragment fragment = new NewsArticleFragment();
        Bundle args = new Bundle();
        args.putString("pk", pk);
        args.putString("catPK", catPK);
        fragment.setArguments(args);
        fragment.pk_value = pk;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pk_value = args.getString("pk");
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
        // content is the marker for a loaded post. All four fields are assigned together, and only
        // after every field parsed.
        if (content != null) {
            showTexts(heading, dateTime, summary, content);
        } else if (!Utils.isOnline(getActivity())) {
            showMessage(Constants.TIME_OUT_EXCEPTION);
        } else {
            showLoading();
            if (!loading) {
                loading = true;
                new FetchPost("http://news.example/get_post/" + pk_value + "/").execute();
            }
        }
    }

    @Override
    void pageShown() {
        // the host sets the save heart for the post on screen
        if (mListener != null) {
            // pk_value must be a decimal integer string, otherwise parseInt throws
            // NumberFormatException.
            mListener.HaiKiNahiDatabaseMein(Integer.parseInt(pk_value));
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

    /**
     * GETs the post; the answer is a one-element array [{"pk": .., "fields": {title, summary,
     * datetime, content}}].
     */
    private class FetchPost extends AsyncTask<String, Void, String> {
        String URL;

        public FetchPost(String URL) {
            this.URL = URL;
        }

        @Override
        protected String doInBackground(String... urls) {
            RestClient client = new RestClient(URL);
            try {
                // Exceptions are only printed here. Whatever response the client then holds goes
                // to onPostExecute, which checks it for null and for JSON.
                client.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return client.getResponse();
        }

        @Override
        protected void onPostExecute(String response) {
            // Runs on the main thread. loading is cleared before parsing so the next fillPage can
            // retry a failed load.
            loading = false;
            String error = null;
            // Error choice: a null or non-JSON answer is a network error, an empty array means no
            // such post, and a JSONException gives the generic message.
            if (response == null || !Utils.isJson(response)) {
                error = "Network Error Could not Fetch the data";
            } else {
                try {
                    JSONArray list = new JSONArray(response);
                    if (list.length() == 0) {
                        error = "This post could not be found";
                    } else {
                        JSONObject fields = list.getJSONObject(0).getJSONObject("fields");
                        // getString throws JSONException for a missing key, so a post lacking any
                        // of the four fields ends in the generic error with no field changed.
                        String title = fields.getString("title");
                        String postSummary = fields.getString("summary");
                        String datetime = fields.getString("datetime");
                        String postContent = fields.getString("content");
                        // the date part only, as in the news list: "2020-01-15T10:30:00" -> "2020-01-15"
                        if (datetime.length() > 10)
                            datetime = datetime.substring(0, 10);
                        // Stored even if the view is gone, so a rebuilt view shows the post from
                        // fillPage without fetching.
                        heading = title;
                        summary = postSummary;
                        dateTime = datetime;
                        content = postContent;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error = "Error Oops!! There is some network problem. Please try again in some time";
                }
            }
            // No view to draw on after the fragment lost it; the parsed fields stay for later.
            if (getView() == null) {
                return;
            }
            if (error != null) {
                showMessage(error);
            } else {
                showTexts(heading, dateTime, summary, content);
            }
        }
    }
}
