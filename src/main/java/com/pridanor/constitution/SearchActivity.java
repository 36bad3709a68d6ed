/*
 * Provides one search screen over two kinds of source, picked with a radio group. Articles,
 * schedules and amendments are queried from the local Room database on a worker thread, and the
 * results go back to the UI thread where a fresh adapter is set on the shared RecyclerView.
 * Debates, judgements and laws are fetched from a remote search endpoint through Retrofit, using
 * the access token stored in the BOOT_PREF preferences. Results come in pages of 20, tracked by
 * FROM/TO, nextUrl and isLoading, and a scroll listener asks for the next page when the last row
 * is fully visible. Theme and language are also read from BOOT_PREF; changing either restarts the
 * activity. A Google sign-in client is connected between onStart and onStop so that an
 * unauthorized reply can sign the user out.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiInterface;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import objects.AmendmentAdapter;
import objects.AmendmentObject;
import objects.ArticleAdapter;
import objects.ArticleObject;
import objects.DebateAdapter;
import objects.DebateObject;
import objects.IpcSectionsAdapter;
import objects.JudgementAdapter;
import objects.JudgementObject;
import objects.NewsList;
import objects.NewsListAdapter;
import objects.ScheduleAdapter;
import objects.ScheduleObject;
import objects.SearchDebatesAdapter;
import objects.SearchDebatesAndJudgementsModel;
import objects.SearchDebatesOrJudgementsAdapter;
import objects.SearchLawModel;
import objects.SearchLawsAdapter;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import roomdb.AmendmentsHindiModel;
import roomdb.AmendmentsModel;
import roomdb.ArticlesHindiModel;
import roomdb.ArticlesModel;
import roomdb.IpcSectionsModel;
import roomdb.ScheduleHindiModel;
import roomdb.ScheduleModel;

import utilities.Constants;
import utilities.SpacesItemDecoration;
import utilities.Utils;

/**
 * Implements View.OnClickListener so that onClick can handle taps on the clear button (cancleBtn)
 * and on the search box (searchText). onClickListeners registers both of them.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    //Global objects
    private RadioGroup radioGroup;
    //TODO change the name of radio buttons
    private RadioButton radioA, radioB, radioC, radioE, radioF, radioH, radioI;
    /**
     * Shows Constants.TIME_OUT_EXCEPTION text when a remote search fails, returns no body, or runs
     * while offline. It is hidden again when a first page with hits arrives.
     */
    public TextView emptyTextView;
    public Toolbar toolbar;
    private Context context;
    /**
     * Made visible when the stored token is empty or the server answers "Unauthorized". Tapping it
     * opens LoginActivity; any successful remote response hides it again.
     */
    private SignInButton googleSignInBtn;

    /**
     * One RecyclerView serves every category. Each search swaps in its own adapter and scroll
     * listener, so whatever set the list's adapter last decides what is on screen.
     */
    private RecyclerView list;
    /**
     * Replaced wholesale on the UI thread by the list a worker thread built. Rows are never
     * appended, so each local search shows only its own results.
     */
    private List<ArticleObject> articleList = new ArrayList<>();
    private List<AmendmentObject> amendmentList = new ArrayList<>();
    private List<ScheduleObject> scheduleList = new ArrayList<>();
    /**
     * Law hits. The first page becomes this list by reference in setLawsDataToAdapter, and
     * loadMoreLaws appends later pages to that same object, which the adapter also holds.
     */
    ArrayList<SearchLawModel.Hits> lawsList = new ArrayList<>();
    private ArrayList<NewsList> newsList = new ArrayList<>();
    private NewsListAdapter newsListAdapter = null;
    public LinearLayoutManager layoutManager;
    public ArticleAdapter articleAdapter;
    public ScheduleAdapter scheduleAdapter;
    public AmendmentAdapter amendmentAdapter;
    public SearchLawsAdapter lawsAdapter;
    public JSONArray jsonArrayList;
    private String searchString;
    public JSONArray jArray;
    /**
     * Each field keeps the in-flight Retrofit call for its category: allLaws is set by
     * fetchJudgements and debates by fetchDebates. cancelApiCall and the submit handler cancel
     * them through these references.
     */
    Call<SearchDebatesAndJudgementsModel> allLaws,debates;
    public ArrayList<String> pkArray = new ArrayList<>();
    /**
     * Judgement hits. When this list is empty, the next judgement response is handled as a first
     * page (new adapter and listener); otherwise the hits are appended as a further page.
     */
    public ArrayList<SearchDebatesAndJudgementsModel.Hits> fetchedList = new ArrayList<>();
    /**
     * Debate hits. As with fetchedList, emptiness decides whether fetchDebates builds a new
     * adapter or appends a page to this list.
     */
    public ArrayList<SearchDebatesAndJudgementsModel.Hits> debatesList = new ArrayList<>();
    public List<JudgementObject.Results> judgementList = new ArrayList<>();
    public ArrayList<DebateObject> debateList = new ArrayList<>();
    public List<IpcSectionsModel> sectionsList = new ArrayList<>();

    public JudgementAdapter judgementAdapter;
    public DebateAdapter debateAdapter;
    public ProgressBar searchJudgementProgressBar;

    public int startIndex = 0,endIndex = 0;
    public Integer pageNumber = 0;
    /**
     * Style resource id of the active theme. 0 means none was saved yet; onCreate then stores
     * AppTheme_Base, so later reads always return a real style id.
     */
    public int mThemeId = 0;
    /**
     * Stays 0 until the first onResume. That way the resume that follows onCreate skips the theme
     * comparison, since onCreate has already applied the stored theme.
     */
    public int bypass = 0;
    /**
     * Value 1 selects the Hindi tables and labels; any other value uses the English ones. It is
     * read from BOOT_PREF in onCreate and compared with the saved value in onResume.
     */
    public int language = 0;

    /**
     * True only when language is 1, that is, the Hindi data set.
     */
    public boolean selectedLanguage() {
        return language == 1;
    }

    /**
     * Built anew in every onStart and disconnected in onStop. signingOut passes it to the sign-out
     * API, so sign-out only works while the activity is started.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Reads theme and language before inflating, wires views and listeners, then installs the two
     * search triggers: the keyboard search action and the live TextWatcher. Both branch on the
     * checked radio button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current field values (0) are the defaults, so a fresh install reads theme 0 and
        // language 0 (English).
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        // setTheme has to run before setContentView, because views already inflated keep the old
        // theme's attributes.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).apply();
            setTheme(mThemeId);
        }
        setContentView(R.layout.search);

        pb = findViewById(R.id.progress);
        searchJudgementProgressBar = findViewById(R.id.searchJudgementProgressBar);
        googleSignInBtn = findViewById(R.id.googleSignInBtn);
        pb.setVisibility(View.INVISIBLE);
        emptyTextView = findViewById(R.id.textNoNews);
        emptyTextView.setVisibility(View.GONE);
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);
        //Get the context of application for using it in classes where context is required
        context = getApplicationContext();
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.search);
        Utils objUtils = new Utils();
        objUtils.setCustomFontToTollbarTextView(toolbar, this);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //What to do on back clicked
                onBackPressed();
            }
        });

        // In the dark theme the toolbar background is forced to black. setDarkTheme does the same
        // before restarting.
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        // Must run before anything below, since the radio buttons, list, search box, clear icon
        // and noResults are only bound inside it. Using them earlier would throw
        // NullPointerException.
        initializeViews();
        noResults.setVisibility(View.INVISIBLE);

        list.setVisibility(View.INVISIBLE);
        // Installs the layout manager once. Every paging listener casts
        // recyclerView.getLayoutManager() to LinearLayoutManager, so the manager must be of this
        // type.
        setUpRecyclerViewAdapter();

        setFontToRB();

        onClickListeners();

        // Articles is the default category, so a search can run before the user picks one.
        radioA.setChecked(true);
        // The base (light) theme gets black labels and the dark clear icon. Every other theme gets
        // white labels and the white icon. The search box text is black in both branches.
        if (mThemeId == R.style.AppTheme_Base) {
            search.setImageDrawable(getResources().getDrawable(R.drawable.clear_icon));
            radioA.setTextColor(Color.parseColor("#000000"));
            radioB.setTextColor(Color.parseColor("#000000"));
            radioC.setTextColor(Color.parseColor("#000000"));
            radioE.setTextColor(Color.parseColor("#000000"));
            radioF.setTextColor(Color.parseColor("#000000"));
            radioH.setTextColor(Color.parseColor("#000000"));
            radioI.setTextColor(Color.parseColor("#000000"));
            searchBox.setTextColor(Color.parseColor("#000000"));
        } else {
            search.setImageDrawable(getResources().getDrawable(R.drawable.clear_white_icon));
            radioA.setTextColor(Color.parseColor("#FFFFFF"));
            radioB.setTextColor(Color.parseColor("#FFFFFF"));
            radioC.setTextColor(Color.parseColor("#FFFFFF"));
            radioE.setTextColor(Color.parseColor("#FFFFFF"));
            radioF.setTextColor(Color.parseColor("#FFFFFF"));
            radioH.setTextColor(Color.parseColor("#FFFFFF"));
            radioI.setTextColor(Color.parseColor("#FFFFFF"));
            searchBox.setTextColor(Color.parseColor("#000000"));
        }

        //**
        // Hindi Translation
        //**
        if (language == 1) {
            radioA.setText("लेख खोजें");
            radioB.setText("अनुसूची खोजें");
            radioC.setText("संशोधन खोजें");
        } else {
            //**
            // English Translation
            //**
            radioA.setText("Search Articles");
            radioB.setText("Search Schedules");
            radioC.setText("Search Amendments");
            radioH.setText("Search Laws of Sections");
        }

        // Runs a search when the keyboard's search key is pressed. Any other editor action returns
        // false, so the system handles it.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // searchString is shared state. The worker threads, the next-page URL builders
                    // and the item click handlers all read this field later instead of a copy.
                    searchString = searchBox.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    // Swaps the category picker for the result list and hides the sign-in button
                    // until a response says otherwise.
                    radioGroup.setVisibility(View.INVISIBLE);
                    list.setVisibility(View.VISIBLE);
                    noResults.setVisibility(View.INVISIBLE);
                    googleSignInBtn.setVisibility(View.GONE);
                    // An empty query resets paging to the first window (0 to 20), shows a toast
                    // and returns false, so the key event is not consumed.
                    if (searchString.length() == 0) {
                        FROM = 0;
                        TO = 20;
                        Toast.makeText(SearchActivity.this, "please enter some string to search", Toast.LENGTH_LONG).show();
                        searchJudgementProgressBar.setVisibility(View.GONE);
                        return false;
                    } else {
                        // Dispatches on the checked id: 1 articles, 2 schedules, 3 amendments, 5
                        // debates, 6 judgements, 7 laws. radioButton8 (radioH) has no case, so
                        // with it checked the submit only changes visibility.
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.radioButton1:

                                // Removing scroll listeners stops a paging listener left by an
                                // earlier remote search from firing fetches while the list shows
                                // local articles.
                                articleList.clear();
                                list.clearOnScrollListeners();
                                // The Room query runs on a plain new thread, since Room rejects
                                // queries on the main thread by default. Only the finished list is
                                // handed to the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<ArticleObject> found = new ArrayList<>();

                                        // Chooses the Hindi or English article table from the
                                        // language loaded in onCreate. Both branches map rows into
                                        // the same ArticleObject shape.
                                        if (language == 1) {
                                            List<ArticlesHindiModel> list = ConstitutionOfIndia.get().getDB().articlesHindiInterface().searchHndiArticles(searchString);

                                            for (ArticlesHindiModel model : list) {
                                                ArticleObject newArt = new ArticleObject(model.getId(), model.getTitle(), model.getDescription(), model.getContent(), model.getPartid(), model.getChapterid());
                                                found.add(newArt);
                                            }
                                        } else {

                                            List<ArticlesModel> list = ConstitutionOfIndia.get().getDB().articlesInterface().searchArticles(searchString);
                                            for (ArticlesModel model : list) {
                                                ArticleObject newArt = new ArticleObject(model.getId(), model.getTitle(), model.getDescription(), model.getContent(), model.getPartid(), model.getChapterid());
                                                found.add(newArt);
                                            }
                                        }

                                        // Adapter, visibility and list replacement all happen on
                                        // the UI thread, because RecyclerView and views may only
                                        // be touched there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                articleList = found;

                                                // With no matches the list is hidden and the
                                                // no-results panel shown. An adapter over the empty
                                                // list is still attached.
                                                if (articleList.size() == 0) {
                                                    list.setVisibility(View.INVISIBLE);
                                                    noResults.setVisibility(View.VISIBLE);
                                                }

                                                articleAdapter = new ArticleAdapter(context, R.layout.chapter_list_template, articleList);
                                                list.setAdapter(articleAdapter);
                                                articleAdapter.SetOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int position) {

                                                        // The display screen receives status "search", the
                                                        // query and the tapped position, not the item
                                                        // itself. Title articles also carry type "title".
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("status", "search");
                                                        bundle.putString("searchString", searchString);
                                                        bundle.putInt("position", position);
                                                        bundle.putString("type", "title");
                                                        Intent in = new Intent(SearchActivity.this, ArticleDisplayFragmentActivity.class);
                                                        in.putExtras(bundle);
                                                        // The theme id travels with every detail intent, so
                                                        // the opened screen can match this one.
                                                        in.putExtra("mThemeId", mThemeId);
                                                        startActivity(in);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                }).start();
                                break;
                            // Schedules use the same worker-thread pattern as articles, with the
                            // Hindi or English schedule query and ScheduleObject rows of id, title
                            // and content.
                            case R.id.radioButton2:

                                scheduleList.clear();
                                list.clearOnScrollListeners();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<ScheduleObject> found = new ArrayList<>();
                                        if (language == 1) {
                                            List<ScheduleHindiModel> searchList = ConstitutionOfIndia.get().getDB().scheduleHindiInterface().fetchSearchedScheduleHindiData(searchString);
                                            for (ScheduleHindiModel model : searchList) {
                                                ScheduleObject item = new ScheduleObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }
                                        } else {
                                            List<ScheduleModel> searchList = ConstitutionOfIndia.get().getDB().scheduleInterface().fetchSearchedScheduleData(searchString);
                                            for (ScheduleModel model : searchList) {
                                                ScheduleObject item = new ScheduleObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                scheduleList = found;
                                                // An empty result hides the list and shows
                                                // noResults; the adapter is still replaced with an
                                                // empty one.
                                                if (scheduleList.size() == 0) {
                                                    list.setVisibility(View.INVISIBLE);
                                                    noResults.setVisibility(View.VISIBLE);
                                                }
                                                scheduleAdapter = new ScheduleAdapter(context, R.layout.schedules_template, scheduleList);
                                                list.setAdapter(scheduleAdapter);

                                                scheduleAdapter.SetOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int postion) {

                                                        // Like the article click, this passes status, query
                                                        // and position to the schedule display screen.
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("status", "search");
                                                        bundle.putString("searchString", searchString);
                                                        bundle.putInt("position", postion);
                                                        Intent i = new Intent(SearchActivity.this, ScheduleDisplayFragmentActivity.class);
                                                        i.putExtras(bundle);
                                                        i.putExtra("mThemeId", mThemeId);
                                                        startActivity(i);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }).start();
                                break;
                            // Amendments follow the same pattern, querying the Hindi or English
                            // amendments table by searchString.
                            case R.id.radioButton3:
                                amendmentList.clear();
                                list.clearOnScrollListeners();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<AmendmentObject> found = new ArrayList<>();

                                        if (language == 1) {
                                            List<AmendmentsHindiModel> searchList = ConstitutionOfIndia.get().getDB().amendmentsHindiInterface().fectchSearchingData(searchString);
                                            for (AmendmentsHindiModel model : searchList) {
                                                AmendmentObject item = new AmendmentObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }

                                        } else {
                                            List<AmendmentsModel> searchList = ConstitutionOfIndia.get().getDB().amendmentsInterface().fectchSearchingData(searchString);
                                            for (AmendmentsModel model : searchList) {
                                                AmendmentObject item = new AmendmentObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                amendmentList = found;
                                                // Zero amendments switches to the no-results panel
                                                // before the adapter is attached.
                                                if (amendmentList.size() == 0) {
                                                    list.setVisibility(View.INVISIBLE);
                                                    noResults.setVisibility(View.VISIBLE);
                                                }
                                                amendmentAdapter = new AmendmentAdapter(context, R.layout.amendments_template, amendmentList);
                                                list.setAdapter(amendmentAdapter);
                                                amendmentAdapter.SetOnItemClickListener(new AmendmentAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int position) {
                                                        // Opens the amendment display screen with the query
                                                        // and position, as the other local categories do.
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("status", "search");
                                                        bundle.putString("searchString", searchString);
                                                        bundle.putInt("position", position);
                                                        Intent in = new Intent(SearchActivity.this, AmendmentDisplayFragmentActivity.class);
                                                        in.putExtras(bundle);
                                                        in.putExtra("mThemeId", mThemeId);
                                                        startActivity(in);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }).start();
                                break;

                            // Starts a debate search from the first window (FROM 0, TO 20).
                            // debatesList is emptied so the reply is handled as a first page, and
                            // intentType is set for the adapter code. A pending judgement call is
                            // cancelled.
                            case R.id.radioButton5:
                                FROM = 0;
                                TO = 20;
                                pb.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                debatesList.clear();
                                intentType = "DEBATES";
                                if(allLaws!=null){
                                    allLaws.cancel();
                                }
                                // The query is encoded by SearchImplentationActivity.encodeQuery
                                // and sent with category debate_index and the from/to window as
                                // query parameters.
                                fetchDebates("/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=debate_index&from=" + FROM + "&to=" + TO);
                                break;

                            // Judgement search: same reset, but it clears fetchedList, sets
                            // intentType "JUDGEMENTS" and cancels any pending debate call.
                            case R.id.radioButton6:
                                FROM = 0;
                                TO = 20;
                                pb.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                fetchedList.clear();
                                intentType = "JUDGEMENTS";
                                if(debates!=null){
                                    debates.cancel();
                                }
                                // Requests the first judgement window (from 0 to 20) with category
                                // judgement_index.
                                fetchJudgements("https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=judgement_index&from=" + FROM + "&to=" + TO);

                                break;

                            // Law search: clears lawsList so the reply counts as a first page,
                            // re-enables paging with isLoading false, and cancels both stored
                            // debate and judgement calls before the request.
                            case R.id.radioButton7:
                                FROM = 0;
                                TO = 20;
                                pb.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                lawsList.clear();
                                isLoading = false;
                                cancelApiCall();
                                fetchLawsData("https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=law_index&from=" + FROM + "&to=" + TO);
                                break;
                        }
                    }
                    // Returning true consumes the search action once a non-empty query has been
                    // dispatched.
                    return true;
                }
                return false;
            }
        });

        // Live search. Every edit re-evaluates the query, and any text of three or more characters
        // starts a new search in the checked category.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Up to three characters cancels the stored remote calls and hides both spinners.
                // onTextChanged runs before afterTextChanged, so at exactly three characters
                // ("abc") the old call is cancelled and afterTextChanged then starts a new one.
                int length = charSequence.toString().length();
                if (length <= 3) {
                    cancelApiCall();
                    searchJudgementProgressBar.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty text switches to the result view and empties every result list.
                // The next response, local or remote, is then treated as a fresh first page.
                searchString = searchBox.getText().toString();
                int length = searchString.length();
                if (length > 0) {
                    radioGroup.setVisibility(View.INVISIBLE);
                    list.setVisibility(View.VISIBLE);
                    noResults.setVisibility(View.INVISIBLE);
                    search.setVisibility(View.VISIBLE);
                    googleSignInBtn.setVisibility(View.GONE);
                    articleList.clear();
                    scheduleList.clear();
                    amendmentList.clear();
                    judgementList.clear();
                    fetchedList.clear();
                    debatesList.clear();
                    lawsList.clear();
                } else {
                    list.setVisibility(View.INVISIBLE);
                    search.setVisibility(View.INVISIBLE);
                    radioGroup.setVisibility(View.VISIBLE);
                    debatesList.clear();
                    fetchedList.clear();
                    cancelApiCall();

                    searchJudgementProgressBar.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.INVISIBLE);
                    googleSignInBtn.setVisibility(View.GONE);

                    isLoading = false;
                }

                // -1 means no radio button is checked. A toast asks for a category and nothing is
                // searched.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(SearchActivity.this, "Please select any one of the options", Toast.LENGTH_LONG).show();
                } else {
                    // At least three characters are needed. "ab" only hides the paging spinner,
                    // while "abc" runs the search below.
                    if (searchString.length() > 2) {

                        switch (radioGroup.getCheckedRadioButtonId()) {
                            // Same article search as the submit handler. It runs again on every
                            // keystroke past two characters, each time on a new thread.
                            case R.id.radioButton1:
                                articleList.clear();
                                list.clearOnScrollListeners();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<ArticleObject> found = new ArrayList<>();

                                        if (language == 1) {
                                            List<ArticlesHindiModel> list = ConstitutionOfIndia.get().getDB().articlesHindiInterface().searchHndiArticles(searchString);

                                            for (ArticlesHindiModel model : list) {
                                                ArticleObject newArt = new ArticleObject(model.getId(), model.getTitle(), model.getDescription(), model.getContent(), model.getPartid(), model.getChapterid());
                                                found.add(newArt);
                                            }
                                        } else {

                                            // English article rows come from searchArticles with
                                            // the current query. The result later replaces
                                            // articleList on the UI thread.
                                            List<ArticlesModel> list = ConstitutionOfIndia.get().getDB().articlesInterface().searchArticles(searchString);
                                            for (ArticlesModel model : list) {
                                                ArticleObject newArt = new ArticleObject(model.getId(), model.getTitle(), model.getDescription(), model.getContent(), model.getPartid(), model.getChapterid());
                                                found.add(newArt);
                                            }
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                articleList = found;

                                                if (articleList.size() == 0) {
                                                    list.setVisibility(View.INVISIBLE);
                                                    noResults.setVisibility(View.VISIBLE);
                                                }

                                                // A new ArticleAdapter is built per keystroke, so
                                                // the click listener is attached to the adapter now
                                                // showing.
                                                articleAdapter = new ArticleAdapter(context, R.layout.chapter_list_template, articleList);
                                                list.setAdapter(articleAdapter);
                                                articleAdapter.SetOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int position) {

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("status", "search");
                                                        bundle.putString("searchString", searchString);
                                                        bundle.putInt("position", position);
                                                        bundle.putString("type", "title");
                                                        Intent in = new Intent(SearchActivity.this, ArticleDisplayFragmentActivity.class);
                                                        in.putExtras(bundle);
                                                        in.putExtra("mThemeId", mThemeId);
                                                        startActivity(in);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                }).start();
                                break;
                            // Schedule search per keystroke. Same worker-thread and UI-thread
                            // handoff as the submit path.
                            case R.id.radioButton2:

                                scheduleList.clear();
                                list.clearOnScrollListeners();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<ScheduleObject> found = new ArrayList<>();
                                        if (language == 1) {
                                            List<ScheduleHindiModel> searchList = ConstitutionOfIndia.get().getDB().scheduleHindiInterface().fetchSearchedScheduleHindiData(searchString);
                                            for (ScheduleHindiModel model : searchList) {
                                                ScheduleObject item = new ScheduleObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }
                                        } else {
                                            List<ScheduleModel> searchList = ConstitutionOfIndia.get().getDB().scheduleInterface().fetchSearchedScheduleData(searchString);
                                            for (ScheduleModel model : searchList) {
                                                ScheduleObject item = new ScheduleObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                scheduleList = found;
                                                if (scheduleList.size() == 0) {
                                                    list.setVisibility(View.INVISIBLE);
                                                    noResults.setVisibility(View.VISIBLE);
                                                }
                                                // The schedule adapter is rebuilt over the found
                                                // list and set on the shared RecyclerView.
                                                scheduleAdapter = new ScheduleAdapter(context, R.layout.schedules_template, scheduleList);
                                                list.setAdapter(scheduleAdapter);

                                                scheduleAdapter.SetOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int postion) {

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("status", "search");
                                                        bundle.putString("searchString", searchString);
                                                        bundle.putInt("position", postion);
                                                        Intent i = new Intent(SearchActivity.this, ScheduleDisplayFragmentActivity.class);
                                                        i.putExtras(bundle);
                                                        i.putExtra("mThemeId", mThemeId);
                                                        startActivity(i);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }).start();
                                break;
                            // Amendment search per keystroke, again replacing amendmentList with
                            // the freshly built list.
                            case R.id.radioButton3:
                                amendmentList.clear();
                                list.clearOnScrollListeners();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<AmendmentObject> found = new ArrayList<>();

                                        if (language == 1) {
                                            List<AmendmentsHindiModel> searchList = ConstitutionOfIndia.get().getDB().amendmentsHindiInterface().fectchSearchingData(searchString);
                                            for (AmendmentsHindiModel model : searchList) {
                                                AmendmentObject item = new AmendmentObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }

                                        } else {
                                            List<AmendmentsModel> searchList = ConstitutionOfIndia.get().getDB().amendmentsInterface().fectchSearchingData(searchString);
                                            for (AmendmentsModel model : searchList) {
                                                AmendmentObject item = new AmendmentObject(model.getId(), model.getTitle(), model.getContent());
                                                found.add(item);
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                amendmentList = found;
                                                if (amendmentList.size() == 0) {
                                                    list.setVisibility(View.INVISIBLE);
                                                    noResults.setVisibility(View.VISIBLE);
                                                }
                                                // Builds a new amendment adapter and routes clicks
                                                // to the amendment display screen with the query and
                                                // position.
                                                amendmentAdapter = new AmendmentAdapter(context, R.layout.amendments_template, amendmentList);
                                                list.setAdapter(amendmentAdapter);
                                                amendmentAdapter.SetOnItemClickListener(new AmendmentAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int position) {

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("status", "search");
                                                        bundle.putString("searchString", searchString);
                                                        bundle.putInt("position", position);
                                                        Intent in = new Intent(SearchActivity.this, AmendmentDisplayFragmentActivity.class);
                                                        in.putExtras(bundle);
                                                        in.putExtra("mThemeId", mThemeId);
                                                        startActivity(in);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                }).start();
                                break;
                            // Debate search per keystroke. It resets the window to 0–20, clears
                            // debatesList and isLoading, and marks intentType "DEBATES". Unlike
                            // the submit path it does not cancel the judgement call itself.
                            case R.id.radioButton5:
                                FROM = 0;
                                TO = 20;
                                pb.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                debatesList.clear();
                                isLoading = false;
                                intentType = "DEBATES";
                                fetchDebates("https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=debate_index&from=" + FROM + "&to=" + TO);
                                break;

                            // Judgement search per keystroke. It clears fetchedList so the reply
                            // rebuilds the adapter, and resets paging state.
                            case R.id.radioButton6:
                                FROM = 0;
                                TO = 20;
                                pb.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                fetchedList.clear();
                                isLoading = false;
                                intentType = "JUDGEMENTS";
                                fetchJudgements("https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=judgement_index&from=" + FROM + "&to=" + TO);

                                break;

                            // Law search per keystroke. lawsList was already cleared above,
                            // because this branch only runs for non-empty text. Pending debate and
                            // judgement calls are cancelled first.
                            case R.id.radioButton7:
                                FROM = 0;
                                TO = 20;
                                pb.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                isLoading = false;
                                cancelApiCall();
                                fetchLawsData("https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=law_index&from=" + FROM + "&to=" + TO);
                                break;
                        }
                    } else {
                        searchJudgementProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Opens LoginActivity with CLEAR_TOP and NEW_TASK flags and an empty extras bundle.
        googleSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(SearchActivity.this, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle loginBundle = new Bundle();

                loginIntent.putExtras(loginBundle);
                startActivity(loginIntent);

            }
        });
    }

    /**
     * Cancels both stored Retrofit calls when they exist. Retrofit reports a cancelled enqueued
     * call to its onFailure callback, so a cancelled search can still run that failure branch.
     */
    private void cancelApiCall() {

        if(debates!=null){
            debates.cancel();
        }

        if(allLaws!=null){
            allLaws.cancel();
        }
    }

    private IpcSectionsAdapter ipcSectionsAdapter;

    /**
     * Paging window shared by debates, judgements and laws. Every full page of 20 advances it:
     * 0–20, then FROM 20 / TO 40, then 40–60. Each new remote search resets it to 0 and 20.
     */
    Integer FROM = 0,TO = 20;
    /**
     * Called once from onCreate. A second call would stack another SpacesItemDecoration and widen
     * the gaps between rows.
     */
    private void setUpRecyclerViewAdapter() {
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.addItemDecoration(new SpacesItemDecoration(2));
    }


    /**
     * search is the clear icon (cancleBtn). It is visible only while the box holds text, and its
     * tap empties the box in onClick.
     */
    public ImageView search;
    public EditText searchBox;
    /**
     * Routes taps on the clear icon and on the search box to this activity's onClick.
     */
    private void onClickListeners() {
        search.setOnClickListener(this);
        searchBox.setOnClickListener(this);
    }

    /**
     * noResults is shown only by the local searches, when a query returns zero rows.
     */
    public LinearLayout noResults;
    /**
     * Binds the views by id. radioH is bound to radioButton8 and radioI to radioButton7, the laws
     * option in the search switches.
     */
    private void initializeViews() {

        radioGroup = findViewById(R.id.radioGroup);
        radioA = findViewById(R.id.radioButton1);
        radioB = findViewById(R.id.radioButton2);
        radioC = findViewById(R.id.radioButton3);
        radioE = findViewById(R.id.radioButton5);
        radioF = findViewById(R.id.radioButton6);
        radioH = findViewById(R.id.radioButton8);
        radioI = findViewById(R.id.radioButton7);
        search = findViewById(R.id.cancleBtn);
        searchBox = findViewById(R.id.searchText);
        noResults = findViewById(R.id.linearNoResults);
        list = (RecyclerView) findViewById(R.id.search_list);

    }
    /**
     * Loads OpenSans from the assets folder and applies it to six of the radio buttons; radioI is
     * not passed here.
     */
    private void setFontToRB() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        radioA.setTypeface(typeface);
        radioB.setTypeface(typeface);
        radioC.setTypeface(typeface);
        radioE.setTypeface(typeface);
        radioF.setTypeface(typeface);
        radioH.setTypeface(typeface);
    }
    /**
     * Saves the dark style with commit, which writes synchronously, so the restarted instance
     * reads it in onCreate. It then relaunches this activity with CLEAR_TOP and NEW_TASK, passing
     * the theme id.
     */
    public void setDarkTheme() {
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
        Intent in = new Intent(this, SearchActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("mThemeId", mThemeId);
        startActivity(in);
    }

    /**
     * Light counterpart of setDarkTheme. It saves AppTheme_Base and restarts the screen without
     * touching the toolbar colour.
     */
    public void setLightTheme() {
        mThemeId = R.style.AppTheme_Base;
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
        Intent in = new Intent(this, SearchActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("mThemeId", mThemeId);
        startActivity(in);

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Compares this instance's theme with the saved nightMode. If they differ, it toggles: an
     * instance built with Base calls setDarkTheme, any other calls setLightTheme. For example,
     * built Base and saved Dark leads to setDarkTheme.
     */
    @Override
    public void onResume() {
        super.onResume();
        int cur = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        if (bypass != 0) {
            if (mThemeId != cur) {
                if (mThemeId == R.style.AppTheme_Base) {
                    setDarkTheme();
                } else {
                    setLightTheme();
                }
            }
        } else {
            // The first resume only arms bypass, since onCreate has just applied the saved theme.
            bypass = 1;
        }
        // A language saved since creation that differs from this instance's value restarts the
        // screen, so that labels and data sources are rebuilt.
        int savedLanguage = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);

        if (language != savedLanguage) {
            Intent i = new Intent(SearchActivity.this, SearchActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("mThemeId", mThemeId);
            startActivity(i);
        }
    }

    /**
     * Reports the start to Google Analytics. It then builds a sign-in client that requests the
     * email scope and connects it, before super.onStart runs.
     */
    @Override
    public void onStart() {
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
        super.onStart();
    }

    /**
     * When the sign-out result arrives, marks the user unregistered and blanks access_token. The
     * fetch methods then see an empty token and show the sign-in button instead of calling the
     * API.
     */
    private void signingOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putBoolean("registered", false).apply();
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putString("access_token", "").apply();
            }
        });
    }


    /**
     * Pairs with onStart: reports the stop and disconnects the client built there.
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        mGoogleApiClient.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    /**
     * The language item flips the saved language between 0 and 1 with a synchronous commit. It
     * restarts this screen and then launches MainActivity with NEW_TASK and CLEAR_TASK.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_language) {

            if (language == 0) {
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 1).commit();
                Intent in = new Intent(SearchActivity.this, SearchActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("mThemeId", mThemeId);
                startActivity(in);
                Intent i = new Intent(SearchActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 0).commit();
                Intent in = new Intent(SearchActivity.this, SearchActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("mThemeId", mThemeId);
                startActivity(in);
                Intent i = new Intent(SearchActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        } else if (id == R.id.action_search) {
            Toast.makeText(SearchActivity.this, "Search", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Main spinner, shown while the first page of a remote search loads.
     * searchJudgementProgressBar is the second spinner, shown while a further page loads.
     */
    public ProgressBar pb;
    /**
     * nextUrl holds the URL of the next page, built after a full page of 20 hits. null means the
     * last reply had fewer than 20, so there is nothing more to load. It is shared by all three
     * remote categories.
     */
    String previousUrl = "",nextUrl = "";
    /**
     * Paging gate. It is set true once a scroll listener requests a page or finds no next page,
     * and reset to false after a page is appended or a new search starts.
     */
    Boolean isLoading = false;

    /**
     * Attaches the judgement paging listener. It calls fetchJudgements with nextUrl once the last
     * row of fetchedList is fully visible.
     */
    private void initScrollListener() {

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // The load fires when the last fully visible position equals the last index.
                    // With 20 hits that is row 19. An empty list also matches, since both sides
                    // are -1 (NO_POSITION).
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == fetchedList.size() - 1) {
                        if (nextUrl != null) {
                            searchJudgementProgressBar.setVisibility(View.VISIBLE);
                            fetchJudgements(nextUrl);
                            isLoading = true;
                        } else {
                            // With no next page, isLoading is latched true so the listener stops
                            // checking until a new search resets it.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of judgements. The request runs only when online and a token is stored; the
     * token goes in the header as "token <value>". The call is kept in allLaws so it can be
     * cancelled. Replies are split into first page or further page by whether fetchedList is
     * empty.
     */
    private void fetchJudgements(String url) {

        String token = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getString("access_token", "");
        boolean isNetworkAvailable = Utils.isOnline(getApplication());
        if (isNetworkAvailable) {

            if (!token.equals("")) {

                ApiInterface JudgementsAPIService;
                JudgementsAPIService = ApiClient.getApiClient().create(ApiInterface.class);
                allLaws = JudgementsAPIService.getJudgementsOrDebates("token " + token,url);
                allLaws.enqueue(new Callback<SearchDebatesAndJudgementsModel>() {
                    @Override
                    public void onResponse(Call<SearchDebatesAndJudgementsModel> call, Response<SearchDebatesAndJudgementsModel> response) {

                        // Any HTTP reply makes the list visible, including error replies and empty
                        // ones.
                        list.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
                            Log.d("Judgements", response.body().getHits().toString());
                        }
                        // The HTTP reason phrase "Unauthorized" means the token was rejected. The
                        // sign-in button is shown and signingOut clears the stored token.
                        if(response.message().equals("Unauthorized")){
                            googleSignInBtn.setVisibility(View.VISIBLE);
                            signingOut();
                        }else {
                            googleSignInBtn.setVisibility(View.GONE);
                            if (response.body() != null) {

                                // Fewer than 20 hits marks the last page: nextUrl becomes null and
                                // the paging spinner hides. A full page advances the window, e.g.
                                // FROM 0 → 20 and TO 40, and builds the next judgement URL from
                                // those values.
                                if (response.body().getHits().size() < 20) {
                                    nextUrl = null;
                                    searchJudgementProgressBar.setVisibility(View.INVISIBLE);
                                } else {
                                    FROM = FROM + 20;
                                    TO = FROM + 20;
                                    nextUrl = "https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=judgement_index&from=" + FROM + "&to=" + TO;
                                }

                                ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList = new ArrayList<>();
                                filteredList = response.body().getHits();
                                // An empty fetchedList means this reply is the first page of a new
                                // search; otherwise the hits are appended as another page.
                                if (fetchedList.size() == 0) {
                                    setFetchedDebatesOrJudgementsDataToAdapter(filteredList);
                                } else {
                                    loadMoreForDebatesOrJudgements(filteredList);
                                }
                                // The first page's adapter is the one the list shows, and load-more notifies it.
                                if (searchDebatesOrJudgementsAdapter == null) {
                                    // Reached when the first-page path built no adapter, as
                                    // happens for an empty first page. This gives load-more an
                                    // adapter bound to the current fetchedList.
                                    searchDebatesOrJudgementsAdapter = new SearchDebatesOrJudgementsAdapter(getApplicationContext(), R.layout.judgement_row, fetchedList);
                                }

                            } else {
                                fetchedList.clear();
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
                            }
                        }
                    }

                    // Runs on network errors and also on a cancelled call. It hides the main
                    // spinner, clears the hits, hides the list and shows the error text.
                    @Override
                    public void onFailure(Call<SearchDebatesAndJudgementsModel> call, Throwable t) {
                        pb.setVisibility(View.GONE);
                        fetchedList.clear();
                        emptyTextView.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
                    }
                });
            } else {
                // With no stored token, no request is made. The user is signed out and offered the
                // sign-in button.
                pb.setVisibility(View.GONE);
                signingOut();
                googleSignInBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Offline: the list is hidden and the error text shown without attempting a request.
            list.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
        }
    }


    /**
     * Appends a further page after a 1000 ms delay. The Handler is created on the main thread,
     * where Retrofit delivers callbacks on Android, so the body runs on the UI thread. Each hit is
     * copied into a new Hits and added to fetchedList, the list the adapter reads.
     */
    private void loadMoreForDebatesOrJudgements(final ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList) {
        //add items one by one
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (SearchDebatesAndJudgementsModel.Hits judgementObj : filteredList) {

                    SearchDebatesAndJudgementsModel.Hits judgement = new SearchDebatesAndJudgementsModel.Hits(judgementObj.get_index(), judgementObj.get_type(), judgementObj.get_id(), judgementObj.get_score(), judgementObj.get_source());
                    fetchedList.add(judgement);
                }
                // Clearing isLoading lets the scroll listener request the next page once the new
                // last row comes into view.
                isLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only a still-active judgement search gets the new rows. If intentType
                        // has since changed, fetchedList is emptied and the adapter notified.
                        if (intentType.equals("JUDGEMENTS")) {
                            searchDebatesOrJudgementsAdapter.notifyDataSetChanged();
                        } else {
                            fetchedList.clear();
                            searchDebatesOrJudgementsAdapter.notifyDataSetChanged();
                        }
                        searchJudgementProgressBar.setVisibility(View.GONE);
                    }
                });

            }
            //TODO change the delay time according to requirement
        }, 1000);
    }

    /**
     * Set to "DEBATES" or "JUDGEMENTS" when a remote search starts; law searches leave it as it
     * was. The adapter and load-more code check it to decide whether a reply still belongs on
     * screen.
     */
    String intentType = "";
    public SearchDebatesOrJudgementsAdapter searchDebatesOrJudgementsAdapter;
    public SearchDebatesAdapter searchDebatesAdapter;
    /**
     * Handles the first judgement page. fetchedList becomes that page by reference, so later
     * appends reach the adapter. A null or empty page skips everything, and no adapter or listener
     * is installed.
     */
    private void setFetchedDebatesOrJudgementsDataToAdapter(ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList) {

        fetchedList = filteredList;

        if (fetchedList != null && fetchedList.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            searchDebatesOrJudgementsAdapter = new SearchDebatesOrJudgementsAdapter(getApplication(), R.layout.judgement_row, fetchedList);
            searchDebatesOrJudgementsAdapter.SetOnItemClickListener(new SearchDebatesOrJudgementsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Reads the tapped hit's source id and opens JudgementDisplayActivity with
                    // that id, the position and the theme.
                    SearchDebatesAndJudgementsModel.Hits.Source data = fetchedList.get(position).get_source();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", data.getId());
                    bundle.putInt("position", position);
                    Intent in = new Intent(SearchActivity.this, JudgementDisplayActivity.class);
                    in.putExtras(bundle);
                    in.putExtra("mThemeId", mThemeId);
                    startActivity(in);

                }
            });

            // For judgements the debates adapter may be set first, but the next setAdapter call
            // replaces it, so the list ends up showing the judgement adapter. isLoading is cleared
            // and the main spinner hidden.
            if (intentType.equals("JUDGEMENTS")) {

                if (!searchString.equals("")) {
                    list.setAdapter(searchDebatesAdapter);
                } else {
                    debatesList.clear();
                }
                list.setAdapter(searchDebatesOrJudgementsAdapter);
                isLoading = false;
                pb.setVisibility(View.INVISIBLE);
            } else {
                // If intentType is not "JUDGEMENTS", the page is discarded by clearing fetchedList
                // and only the spinner is hidden.
                fetchedList.clear();
                pb.setVisibility(View.INVISIBLE);
            }

            // Clearing first keeps a single paging listener on the list. Otherwise listeners from
            // earlier searches would each trigger their own fetch.
            list.clearOnScrollListeners();
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        // Same trigger as in initScrollListener: the last index of fetchedList is
                        // fully visible and no load is pending.
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == fetchedList.size() - 1) {
                            if (nextUrl != null) {
                                searchJudgementProgressBar.setVisibility(View.VISIBLE);
                                fetchJudgements(nextUrl);
                                isLoading = true;
                            } else {
                                isLoading = true;
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Fetches one page of laws with the stored token. The Call lives only in a local variable, so
     * it is not among the calls cancelApiCall cancels. The main spinner is shown before the
     * network check.
     */
    private void fetchLawsData(String url) {

        String token = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getString("access_token", "");
        pb.setVisibility(View.VISIBLE);
        boolean isNetworkAvailable = Utils.isOnline(getApplicationContext());
        if (isNetworkAvailable) {

            if(!token.equals("")){

                ApiInterface lawsAPIService = ApiClient.getApiClient().create(ApiInterface.class);
                Call<SearchLawModel> call = lawsAPIService.getSearchedLaws("token " + token,url);
                call.enqueue(new Callback<SearchLawModel>() {
                    @Override
                    public void onResponse(Call<SearchLawModel> call, Response<SearchLawModel> response) {

                        // Any HTTP reply hides the main spinner, before the authorization and body
                        // checks.
                        pb.setVisibility(View.GONE);

                        if(response.message().equals("Unauthorized")){
                            googleSignInBtn.setVisibility(View.VISIBLE);
                            signingOut();
                        }else {
                            googleSignInBtn.setVisibility(View.GONE);
                            if (response.body() != null) {

                                int size = response.body().getHits().size();
                                Log.d("HITS", String.valueOf(size));

                                // Paging follows the judgement rule: fewer than 20 hits sets
                                // nextUrl to null, and a full page moves FROM/TO ahead by 20 and
                                // builds the next law_index URL.
                                if (response.body().getHits().size() < 20) {
                                    nextUrl = null;
                                    searchJudgementProgressBar.setVisibility(View.INVISIBLE);
                                } else {
                                    FROM = FROM + 20;
                                    TO = FROM + 20;
                                    nextUrl = "https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=law_index&from=" + FROM + "&to=" + TO;
                                }
                                ArrayList<SearchLawModel.Hits> filteredList = new ArrayList<>();
                                filteredList = response.body().getHits();
                                // An empty lawsList marks the first page, which installs the
                                // adapter and listener; otherwise the hits are appended.
                                if (lawsList.size() == 0) {
                                    setLawsDataToAdapter(filteredList);
                                } else {
                                    loadMoreLaws(filteredList);
                                }

                            }
                            else {
                                // A missing body shows the error text. lawsList is left as it was.
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchLawModel> call, Throwable t) {

                        // Logs the throwable, clears the law hits and shows emptyTextView, keeping
                        // whatever text it last had.
                        Log.d("LawsException", String.valueOf(t));
                        lawsList.clear();
                        emptyTextView.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }
                });
            }else{
                // Without a token, the user is signed out and shown the sign-in button instead of
                // sending a request.
                pb.setVisibility(View.GONE);
                signingOut();
                googleSignInBtn.setVisibility(View.VISIBLE);

            }
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
        }
    }

    /**
     * Appends a further page of laws after 1000 ms on the main thread. Each hit is copied into
     * lawsList, the list the adapter holds, and then the adapter is notified.
     */
    private void loadMoreLaws(final ArrayList<SearchLawModel.Hits> filteredList) {

        //add items one by one
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (SearchLawModel.Hits lawObj : filteredList) {

                    SearchLawModel.Hits law = new SearchLawModel.Hits(lawObj.get_index(), lawObj.get_type(), lawObj.get_id(), lawObj.get_score(), lawObj.getSource());
                    lawsList.add(law);
                }
                lawsAdapter.notifyDataSetChanged();
                // Re-enables the law scroll listener so it can request the following page.
                isLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        searchJudgementProgressBar.setVisibility(View.GONE);
                    }
                });
            }
            //TODO change the delay time according to requirement
        }, 1000);
    }

    /**
     * Handles the first law page by making lawsList that page. A null or empty page does nothing,
     * leaving no adapter or listener for this search.
     */
    private void setLawsDataToAdapter(ArrayList<SearchLawModel.Hits> filteredList) {

        lawsList = filteredList;

        if (lawsList != null && lawsList.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            lawsAdapter = new SearchLawsAdapter(getApplication(), R.layout.sample_laws_list, lawsList);
            lawsAdapter.SetOnItemClickListener(new SearchLawsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    SearchLawModel.Hits.Source lawsObj = lawsList.get(position).getSource();
                    Bundle bundle = new Bundle();
                    // The law id must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    bundle.putInt("id", Integer.parseInt(lawsObj.getId()));
                    bundle.putString("law", lawsObj.getTitle());
                    // The status tells ChaptersOrPartsListActivity which level to list first, and
                    // hasPreamble is forwarded unchanged.
                    bundle.putInt("status", checkPartsOrChaptersOrSections(lawsObj));
                    bundle.putBoolean("hasPreamble", lawsObj.isHas_preamble());
                    Intent intent = new Intent(SearchActivity.this, ChaptersOrPartsListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            list.setAdapter(lawsAdapter);
            isLoading = false;

            // Replaces any earlier listener with one that pages through lawsList by calling
            // fetchLawsData(nextUrl).
            list.clearOnScrollListeners();
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        // Same last-row test as the other lists, measured against lawsList. Once
                        // the last page is reached, isLoading latches true.
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == lawsList.size() - 1) {
                            if (nextUrl != null) {
                                searchJudgementProgressBar.setVisibility(View.VISIBLE);
                                fetchLawsData(nextUrl);
                                isLoading = true;
                            } else {
                                isLoading = true;
                            }
                        }
                    }
                }
            });

        }
    }


    /**
     * Picks the first structural level a law has, with parts taking precedence over chapters and
     * chapters over sections. For example, a law with both parts and chapters yields
     * Constants.PARTS, and one with neither yields Constants.SECTION.
     */
    private int checkPartsOrChaptersOrSections(SearchLawModel.Hits.Source model) {

        int status;
        if(model.isHas_part()){
            status = Constants.PARTS;
        }else if(model.isHas_chapter()) {
            status = Constants.CHAPTER;
        }else{
            status = Constants.SECTION;
        }
        return status;
    }

    @Override
    public void onClick(View view) {

        // cancleBtn: setText("") fires the TextWatcher with empty text, which restores the picker
        // and cancels calls; the clear icon is then hidden and calls cancelled once more.
        // searchText: tapping the box returns to the picker and empties most result lists.
        switch (view.getId()){
            case R.id.cancleBtn:

                searchBox.setText("");
                search.setVisibility(View.INVISIBLE);
                cancelApiCall();
                break;
            case R.id.searchText:

                radioGroup.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);
                noResults.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.GONE);
                searchJudgementProgressBar.setVisibility(View.GONE);
                articleList.clear();
                scheduleList.clear();
                amendmentList.clear();
                judgementList.clear();
                fetchedList.clear();
                lawsList.clear();
                // pageNumber is reset along with the lists when the user taps back into the search
                // box.
                pageNumber = 0;
                break;
        }
    }
    /**
     * Debate counterpart of fetchJudgements. It stores the call in debates, checks debatesList to
     * split first page from further pages, and builds next-page URLs with category debate_index.
     */
    private void fetchDebates(String url) {

        String token = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getString("access_token", "");
        boolean isNetworkAvailable = Utils.isOnline(getApplication());
        if (isNetworkAvailable) {

            if (!token.equals("")) {

                ApiInterface JudgementsAPIService;
                JudgementsAPIService = ApiClient.getApiClient().create(ApiInterface.class);
                debates = JudgementsAPIService.getJudgementsOrDebates("token " + token,url);
                debates.enqueue(new Callback<SearchDebatesAndJudgementsModel>() {
                    @Override
                    public void onResponse(Call<SearchDebatesAndJudgementsModel> call, Response<SearchDebatesAndJudgementsModel> response) {

                        list.setVisibility(View.VISIBLE);
                        // An "Unauthorized" reply shows the sign-in button and clears the stored
                        // token through signingOut.
                        if(response.message().equals("Unauthorized")){
                            googleSignInBtn.setVisibility(View.VISIBLE);
                            signingOut();
                        }else {
                            googleSignInBtn.setVisibility(View.GONE);
                            if (response.body() != null) {

                                // Fewer than 20 hits ends paging by setting nextUrl to null. A
                                // full page advances FROM by 20 and sets TO to FROM + 20 for the
                                // next debate request.
                                if (response.body().getHits().size() < 20) {
                                    nextUrl = null;
                                    searchJudgementProgressBar.setVisibility(View.INVISIBLE);
                                } else {
                                    FROM = FROM + 20;
                                    TO = FROM + 20;
                                    nextUrl = "https://search.example/coi/search/?text=" + SearchImplentationActivity.encodeQuery(searchString) + "&category=debate_index&from=" + FROM + "&to=" + TO;
                                }

                                ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList = new ArrayList<>();
                                filteredList = response.body().getHits();
                                // An empty debatesList treats this reply as the first page;
                                // otherwise the hits are appended through loadMoreForDebates.
                                if (debatesList.size() == 0) {
                                    setFetchedDebatesDataToAdapter(filteredList);
                                } else {
                                    loadMoreForDebates(filteredList);
                                }

                            } else {
                                // A missing body empties the debate list and shows the error text.
                                debatesList.clear();
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchDebatesAndJudgementsModel> call, Throwable t) {
                        // On failure or cancellation, the spinner is hidden, the debates cleared,
                        // the list hidden and the error text shown.
                        pb.setVisibility(View.GONE);
                        debatesList.clear();
                        emptyTextView.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
                    }
                });
            } else {
                // No token: the user is signed out and the sign-in button shown, with no request
                // sent.
                pb.setVisibility(View.GONE);
                signingOut();
                googleSignInBtn.setVisibility(View.VISIBLE);
            }
        } else {
            list.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(Constants.TIME_OUT_EXCEPTION);
        }
    }

    /**
     * Handles the first debate page. debatesList becomes that page by reference and gets its own
     * adapter, whose rows open DebateDisplayActivity. Nothing happens for a null or empty page.
     */
    private void setFetchedDebatesDataToAdapter(ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList) {

        debatesList = filteredList;

        if (debatesList != null && debatesList.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            searchDebatesAdapter = new SearchDebatesAdapter(getApplication(), R.layout.judgement_row, debatesList);
            searchDebatesAdapter.SetOnItemClickListener(new SearchDebatesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    SearchDebatesAndJudgementsModel.Hits.Source data = debatesList.get(position).get_source();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", data.getId());
                    bundle.putInt("position", position);
                    Intent in = new Intent(SearchActivity.this, DebateDisplayActivity.class);
                    in.putExtras(bundle);
                    in.putExtra("mThemeId", mThemeId);
                    startActivity(in);
                }
            });

            // A debate search with a non-empty query attaches the debates adapter and re-enables
            // paging. An empty query, or any other intentType, discards the page instead.
            if (intentType.equals("DEBATES")) {

                if (!searchString.equals("")) {
                    list.setAdapter(searchDebatesAdapter);
                    isLoading = false;
                } else {
                    debatesList.clear();
                }
                pb.setVisibility(View.INVISIBLE);
            } else {
                debatesList.clear();
                pb.setVisibility(View.INVISIBLE);
            }

            // Installs the debate paging listener in place of any earlier one, calling
            // fetchDebates(nextUrl) when the last debate row is fully visible.
            list.clearOnScrollListeners();
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == debatesList.size() - 1) {
                            if (nextUrl != null) {
                                searchJudgementProgressBar.setVisibility(View.VISIBLE);
                                fetchDebates(nextUrl);
                                isLoading = true;
                            } else {
                                isLoading = true;
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Appends a further debate page after 1000 ms on the main thread, copying each hit into
     * debatesList. If intentType is no longer "DEBATES" when it runs, the list is cleared instead
     * of notifying the adapter.
     */
    private void loadMoreForDebates(final ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList) {
        //add items one by one
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (SearchDebatesAndJudgementsModel.Hits judgementObj : filteredList) {

                    SearchDebatesAndJudgementsModel.Hits judgement = new SearchDebatesAndJudgementsModel.Hits(judgementObj.get_index(), judgementObj.get_type(), judgementObj.get_id(), judgementObj.get_score(), judgementObj.get_source());
                    debatesList.add(judgement);
                }
                isLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (intentType.equals("DEBATES")) {
                            searchDebatesAdapter.notifyDataSetChanged();
                        } else {
                            debatesList.clear();
                        }
                        searchJudgementProgressBar.setVisibility(View.GONE);
                    }
                });


            }
            //TODO change the delay time according to requirement
        }, 1000);
    }
}
