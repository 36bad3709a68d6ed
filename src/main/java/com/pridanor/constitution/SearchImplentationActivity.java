/*
 * Searches constitution content in six categories and shows the results in one RecyclerView.
 * Articles, schedules and amendments come from the local Room database, choosing tables by the
 * stored language flag. Debates, judgements and laws come from a remote search service through
 * Retrofit, with an access token from shared preferences. A radio group picks the category, and
 * both the text watcher and the keyboard search action dispatch to the matching search method.
 * Remote searches fetch 20 hits per page through the shared FROM, TO, NEXT_URL and isLoading
 * fields, and a scroll listener asks for the next page. Any running remote call is cancelled
 * before a new search.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import objects.AmendmentAdapter;
import objects.AmendmentObject;
import objects.ArticleAdapter;
import objects.ArticleObject;
import objects.ScheduleAdapter;
import objects.ScheduleObject;
import objects.SearchDebatesAdapter;
import objects.SearchDebatesAndJudgementsModel;
import objects.SearchDebatesOrJudgementsAdapter;
import objects.SearchLawModel;
import objects.SearchLawsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import roomdb.AmendmentsHindiModel;
import roomdb.AmendmentsModel;
import roomdb.ArticlesHindiModel;
import roomdb.ArticlesModel;
import roomdb.ScheduleHindiModel;
import roomdb.ScheduleModel;

import utilities.Constants;
import utilities.Utils;

/**
 * Implementing View.OnClickListener lets one onClick serve both the clear button and the sign-in
 * button, since both register the activity itself in onClickListeners.
 */
public class SearchImplentationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the application context, not the activity, and is used for shared preferences and for
     * building the local-result adapters.
     */
    Context context;
    TextView textNoData;
    /**
     * loader covers the wait for a first page or a local search, and bottomLoader shows while a
     * further page is requested from the scroll listener.
     */
    ProgressBar loader,bottomLoader;
    ImageView cancle;
    /**
     * These three local result lists are cleared when a search starts and then replaced as a whole
     * on the UI thread by the list the worker thread built.
     */
    private List<ArticleObject> articleList = new ArrayList<>();
    private List<AmendmentObject> amendmentList = new ArrayList<>();
    private List<ScheduleObject> scheduleList = new ArrayList<>();
    /**
     * Holds a style resource id read from the "nightMode" preference and is passed as "mThemeId"
     * to the display screens opened from results.
     */
    public int mThemeId=0;
    public int bypass=0;
    /**
     * A value of 1 makes the local searches query the DAOs whose names carry Hindi, and any other
     * value uses the other DAOs. It is read once in onCreate, so a change needs the activity to
     * restart.
     */
    public int language=0;
    /**
     * Shared by every search path and also read when a page response builds NEXT_URL, so the next
     * page always uses the text current at that moment. The watcher stores it trimmed, the
     * keyboard action stores it untrimmed.
     */
    String searchString="";
    EditText searchTextView;
    RecyclerView list;
    RadioButton articleRB,schedulesRB,amendmentsRB;
    RadioGroup radioGroup;
    LinearLayoutManager linearLayoutManager;
    /**
     * Each field keeps the latest enqueued call of its kind so that terminateApiCalls can cancel
     * it before another search starts.
     */
    Call<SearchDebatesAndJudgementsModel> debates, judgements;
    Call<SearchLawModel> allLaws;

    /**
     * Each remote result list is cleared when a fresh search starts. The first page's list then
     * replaces it, and later pages are appended to that same list.
     */
    public ArrayList<SearchDebatesAndJudgementsModel.Hits> debatesList = new ArrayList<>();
    public ArrayList<SearchDebatesAndJudgementsModel.Hits> judgementsList = new ArrayList<>();
    ArrayList<SearchLawModel.Hits> lawsList = new ArrayList<>();

    SearchDebatesAdapter searchDebatesAdapter;
    SearchDebatesOrJudgementsAdapter judgementsAdapter;
    RadioButton debatesRB;
    RadioButton judgementsRB;
    RadioButton lawsRb;
    SearchLawsAdapter lawsAdapter;
    SignInButton googleSignInBtn;
    GoogleApiClient mGoogleApiClient;

    /**
     * Paging window for the remote searches. A fresh search resets it to 0 and 20, and each full
     * page of 20 hits moves both ends on by 20.
     */
    Integer FROM = 0, TO = 20;
    /**
     * NEXT_URL holds the request for the next page, or null once a page came back with fewer than
     * 20 hits, which tells the scroll listener there is nothing more to fetch.
     */
    String PREVIOUS_URL = "", NEXT_URL = "";
    /**
     * isLoading stops the scroll listener from asking for another page while one is on its way.
     * Each isXEmpty flag is set true when a fresh search starts, so the first page that arrives is
     * attached to the list.
     */
    Boolean isLoading = false, isDebatesEmpty = false, isJudgementsEmpty = false,isLawsEmpty = false;
    @Override
    public void onStart() {
        // Analytics is told the activity started. A new sign-in client asking for the email scope
        // is then built and connected on every start, and signingOut uses it.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Connecting here and disconnecting in onStop ties the client's lifetime to the visible
        // period of the activity.
        mGoogleApiClient.connect();

        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        // Disconnects the client built in the matching onStart call.
        mGoogleApiClient.disconnect();
    }
    /**
     * Sets the theme, the toolbar and every listener. The theme has to be applied before
     * setContentView, because a theme set afterwards does not restyle views that were already
     * inflated.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        this.setTitle(R.string.search);
        // A stored value of 0 means no theme was saved yet. In that case the base theme is chosen
        // and written back, so later screens read the same id.
        mThemeId = context.getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = context.getSharedPreferences("BOOT_PREF",MODE_PRIVATE).getInt("language",language);
        if (mThemeId != 0)
            setTheme(mThemeId);
        else {
            mThemeId = R.style.AppTheme_Base;
            context.getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).edit().putInt("nightMode", mThemeId).apply();
            setTheme(mThemeId);
        }
        // The toolbar becomes the action bar with an up arrow, and its navigation click is routed
        // to onBackPressed, so it acts as the back key.
        setContentView(R.layout.activity_search_implentation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Views must be looked up first, because the listener setup methods that follow use the
        // fields this call fills.
        initializeViews();
        initializeTextChangedListener();
        initializeEditorActionListener();
        onClickListeners();
    }

    /**
     * Handles the soft keyboard's search action. Unlike the watcher it hides the keyboard, shows
     * the list and hides the sign-in button before it dispatches.
     */
    private void initializeEditorActionListener(){
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false at the end, so the system handles it as
                // usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    bottomLoader.setVisibility(View.GONE);
                    searchString = searchTextView.getText().toString();
                    // With empty text the paging window is reset and a toast asks for input.
                    // Returning false leaves the action unconsumed, and no search runs.
                    if(searchString.length() == 0) {

                        FROM = 0;
                        TO = 20;
                        Toast.makeText(SearchImplentationActivity.this, "please enter some string to search", Toast.LENGTH_LONG).show();
                        loader.setVisibility(View.GONE);
                        return false;
                    }
                    // The keyboard is closed through the window token of the focused view before
                    // results are shown.
                    InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    radioGroup.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    textNoData.setVisibility(View.GONE);
                    googleSignInBtn.setVisibility(View.GONE);
                    // The keyboard search action runs the same per-category dispatch as the text
                    // watcher, but it does not apply the more-than-3-characters rule. Any
                    // non-empty text is searched. A call of an earlier search still running is
                    // cancelled, so its answer does not join this search's results.
                    terminateApiCalls();
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case R.id.articleRB:
                            searchArticles(searchString);
                            break;
                        case R.id.schedulesRB:
                            searchSchedules(searchString);
                            break;
                        case R.id.amendmentsRB:
                            searchAmendments(searchString);
                            break;
                        case R.id.debatesRB:
                            Log.d("Clicked","debatesRB");
                            // Each remote case begins a fresh search: the window goes back to from
                            // 0 to 20, the old hits are cleared and the empty flag is set, so the
                            // first page is bound to the list.
                            FROM=0;TO=20;
                            debatesList.clear();
                            isDebatesEmpty = true;
                            loader.setVisibility(View.VISIBLE);
                            // encodeQuery makes the text fit into the query string. For example
                            // "right to vote" is sent as "right+to+vote".
                            searchDabates("/coi/search/?text=" + encodeQuery(searchString) + "&category=debate_index&from=" + FROM + "&to=" + TO);
                            break;
                        case R.id.judgementsRB:
                            Log.d("Clicked","judgementsRB");
                            FROM=0;TO=20;
                            judgementsList.clear();
                            isJudgementsEmpty = true;
                            loader.setVisibility(View.VISIBLE);
                            searchJudgements("https://search.example/coi/search/?text=" + encodeQuery(searchString) + "&category=judgement_index&from=" + FROM + "&to=" + TO);
                            break;
                        case R.id.lawsRb:
                            Log.d("Clicked","lawsRb");
                            FROM=0;TO=20;lawsList.clear();
                            isLawsEmpty = true;
                            loader.setVisibility(View.VISIBLE);
                            searchLaws("https://search.example/coi/search/?text=" + encodeQuery(searchString) + "&category=law_index&from=" + FROM + "&to=" + TO);
                            break;
                    }
                    // Returning true consumes the search action, so the editor takes no default
                    // step of its own.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Both buttons report to this activity's onClick, which tells them apart by view id.
     */
    private void onClickListeners(){
        cancle.setOnClickListener(this);
        googleSignInBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            // setText("") makes the watcher run its reset branch at once, which clears the
            // results, brings back the chooser and sets the button GONE. The line after that then
            // leaves it INVISIBLE, and the calls are cancelled once more.
            case R.id.cancleBtn:
                searchTextView.setText("");
                cancle.setVisibility(View.INVISIBLE);
                terminateApiCalls();
                break;
            case R.id.googleSignInBtn:
                // The login screen is opened with CLEAR_TOP and NEW_TASK flags, so an existing
                // login activity in the task is brought forward with those above it closed.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(new Bundle());
                startActivity(intent);
                break;
        }
    }

    /**
     * Looks up every view used later. The casts in the scroll listeners need the
     * LinearLayoutManager that is set on the list here.
     */
    private void initializeViews(){
        searchTextView = findViewById(R.id.searchText);
        cancle = findViewById(R.id.cancleBtn);
        list = findViewById(R.id.search_list);
        textNoData = findViewById(R.id.textNoNews);
        loader = findViewById(R.id.progress);
        bottomLoader = (ProgressBar) findViewById(R.id.searchJudgementProgressBar);
        articleRB = findViewById(R.id.articleRB);
        schedulesRB = findViewById(R.id.schedulesRB);
        amendmentsRB = findViewById(R.id.amendmentsRB);
        debatesRB = findViewById(R.id.debatesRB);
        judgementsRB = findViewById(R.id.judgementsRB);
        lawsRb = findViewById(R.id.lawsRb);
        radioGroup = findViewById(R.id.radioGroup);
        googleSignInBtn = findViewById(R.id.googleSignInBtn);

        // The scroll listeners cast the list's layout manager to LinearLayoutManager to call
        // findLastCompletelyVisibleItemPosition, so this must stay a LinearLayoutManager.
        linearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(linearLayoutManager);
    }

    private void initializeTextChangedListener(){

        // The watcher is where most searches start. Its before and on hooks only hide the no-data
        // text for empty input, and afterTextChanged does the dispatch.
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("BEFORE","Called");
                // When the text is empty before or during a change, a message left over from an
                // earlier search is hidden.
                if(s.toString().length() == 0){
                    textNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("ON","Called");
                if(s.toString().length() == 0){
                    textNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("AFTER","Called");
                // The checked category is read before any branch, so the dispatch uses whichever
                // button the user chose while the chooser was still visible.
                int checkId = radioGroup.getCheckedRadioButtonId();
                // Trimming means "  laws " counts as four characters and searches, while "  la "
                // counts as two and resets.
                searchString = s.toString().trim();
                // The clear button appears for any non-empty trimmed text, even text too short to
                // search.
                if(searchString.length()>0) {
                    cancle.setVisibility(View.VISIBLE);
                }

                // Typing searches live only when the trimmed text is longer than 3 characters.
                // "law" does not search, "laws" does. Shorter text falls into the reset branch
                // below. A call of the text before is cancelled, so only the latest text's results show.
                if(searchString.length() > 3) {
                    // Only the chooser is hidden here. Each search method makes the list visible
                    // once it has results.
                    radioGroup.setVisibility(View.GONE);
                    terminateApiCalls();
                    switch (checkId) {
                        case R.id.articleRB:
                            searchArticles(searchString);
                            break;
                        case R.id.schedulesRB:
                            searchSchedules(searchString);
                            break;
                        case R.id.amendmentsRB:
                            searchAmendments(searchString);
                            break;
                        case R.id.debatesRB:
                            Log.d("Clicked","debatesRB");
                            // This starts the debates search fresh with the window reset, the list
                            // emptied and the empty flag set, just as the keyboard action does.
                            FROM=0;TO=20;
                            debatesList.clear();
                            isDebatesEmpty = true;
                            loader.setVisibility(View.VISIBLE);
                            searchDabates("/coi/search/?text=" + encodeQuery(searchString) + "&category=debate_index&from=" + FROM + "&to=" + TO);
                            break;
                        case R.id.judgementsRB:
                            Log.d("Clicked","judgementsRB");
                            FROM=0;TO=20;
                            judgementsList.clear();
                            isJudgementsEmpty = true;
                            loader.setVisibility(View.VISIBLE);
                            searchJudgements("https://search.example/coi/search/?text=" + encodeQuery(searchString) + "&category=judgement_index&from=" + FROM + "&to=" + TO);
                            break;
                        case R.id.lawsRb:
                            Log.d("Clicked","lawsRb");
                            FROM=0;TO=20;lawsList.clear();
                            isLawsEmpty = true;
                            loader.setVisibility(View.VISIBLE);
                            searchLaws("https://search.example/coi/search/?text=" + encodeQuery(searchString) + "&category=law_index&from=" + FROM + "&to=" + TO);
                            break;
                    }
                }else{
                    // Reset branch for trimmed text of 3 or fewer characters, such as "art" or "".
                    // The flags go false, the views return to the category chooser, the result
                    // lists are emptied and any running remote call is cancelled.
                    isDebatesEmpty = false;
                    isJudgementsEmpty = false;
                    isLawsEmpty = false;
                    radioGroup.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    textNoData.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    bottomLoader.setVisibility(View.GONE);
                    debatesList.clear();
                    judgementsList.clear();
                    articleList.clear();
                    scheduleList.clear();
                    amendmentList.clear();
                    cancle.setVisibility(View.GONE);
                    googleSignInBtn.setVisibility(View.GONE);
                    // Cancelling makes each cancelled call's onFailure run with isCanceled true,
                    // which empties that category's list and hides its loaders.
                    terminateApiCalls();
                }
            }
        });
    }

    /**
     * Percent-encodes the text as UTF-8 for a URL query. Spaces become "+" and "&" becomes "%26",
     * so the text cannot split into extra parameters. Every Java platform must support UTF-8, so
     * the fallback to the raw text is not reached.
     */
    static String encodeQuery(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Cancels the most recent call of each remote kind, skipping kinds never started. A cancelled
     * enqueued Retrofit call reports through onFailure, where isCanceled() is true.
     */
    private void terminateApiCalls(){
        if(debates != null){
            debates.cancel();
        }
        if(judgements != null){
            judgements.cancel();
        }
        if(allLaws != null){
            allLaws.cancel();
        }
    }
    /**
     * The local searches use this pair to switch between the result list and the category chooser.
     * A search with no rows brings the chooser back.
     */
    private void showRecyclerView() {
        list.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);
    }

    private void hideRecyclerView() {
        list.setVisibility(View.GONE);
        radioGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Signs out of the sign-in client, then clears the "registered" flag and empties
     * "access_token". With an empty token, the next remote search goes straight to the sign-in
     * button branch.
     */
    private void signingOut(){

        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putBoolean("registered", false).apply();
                        getSharedPreferences("BOOT_PREF",MODE_PRIVATE).edit().putString("access_token","").apply();
                    }
                });
    }

    /**
     * Searches amendments in the local database on a new thread, because Room queries are not run
     * on the main thread. The rows are gathered off the UI thread in a list of the worker's own,
     * which becomes amendmentList on the UI thread and is shown there. If there are no
     * rows, the category chooser comes back.
     */
    private void searchAmendments(final String searchString){
        // The list is emptied on the UI thread before the worker starts, and the worker's result
        // replaces it later.
        amendmentList.clear();
        Log.d("Clicked","amendmentsRB");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AmendmentObject> found = new ArrayList<>();

                // The display screen searches the table of the selected language again, so this does too.
                if (language == 1) {
                    for (final AmendmentsHindiModel model : ConstitutionOfIndia.get().getDB().amendmentsHindiInterface().fectchSearchingData(searchString)) {
                        found.add(new AmendmentObject(model.getId(), model.getTitle(), model.getContent()));
                    }
                } else {
                    List<AmendmentsModel> models = ConstitutionOfIndia.get().getDB().amendmentsInterface().fectchSearchingData(searchString);
                    for (final AmendmentsModel model : models) {
                        found.add(
                                new AmendmentObject(model.getId(), model.getTitle(), model.getContent()));
                    }
                }
                SearchImplentationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker's list becomes the field only on the UI thread, so the
                        // adapter and the click listener always read the list that was shown.
                        amendmentList = found;
                        if (amendmentList.size() > 0) {
                            showRecyclerView();
                            final AmendmentAdapter amendmentAdapter = new AmendmentAdapter(context, R.layout.amendments_template, amendmentList);
                            list.setAdapter(amendmentAdapter);
                            amendmentAdapter.SetOnItemClickListener(new AmendmentAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("status", "search");
                                    // The click sends "search" status, the search string and the
                                    // row's position, so the display screen can run the query
                                    // again and open the same row.
                                    bundle.putString("searchString", searchString);
                                    bundle.putInt("position", position);
                                    Intent intent = new Intent(SearchImplentationActivity.this, AmendmentDisplayFragmentActivity.class);
                                    intent.putExtras(bundle);
                                    intent.putExtra("mThemeId",mThemeId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            hideRecyclerView();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Searches schedules in the local database on a new thread. It uses the same
     * worker-then-UI-thread steps as the amendment search, with the schedule DAOs of the selected
     * language.
     */
    private void searchSchedules(final String searchString){
        scheduleList.clear();
        Log.d("Clicked","schedulesRB");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows are gathered into a list local to the worker, so the field the UI reads is
                // not changed off the UI thread.
                final List<ScheduleObject> found = new ArrayList<>();
                if (language == 1) {
                    for (final ScheduleHindiModel model : ConstitutionOfIndia.get().getDB().scheduleHindiInterface().fetchSearchedScheduleHindiData(searchString)) {
                        found.add(new ScheduleObject(model.getId(), model.getTitle(), model.getContent()));
                    }
                } else {
                    List<ScheduleModel> models = ConstitutionOfIndia.get().getDB().scheduleInterface().fetchSearchedScheduleData(searchString);
                    for (final ScheduleModel model : models) {
                        found.add(
                                new ScheduleObject(model.getId(), model.getTitle(), model.getContent()));
                    }
                }
                SearchImplentationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced on the UI thread. An empty result shows the
                        // category chooser again instead of an empty list.
                        scheduleList = found;
                        if (scheduleList.size() > 0) {
                            showRecyclerView();
                            final ScheduleAdapter scheduleAdapter = new ScheduleAdapter(context, R.layout.schedules_template, scheduleList);
                            list.setAdapter(scheduleAdapter);
                            scheduleAdapter.SetOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Bundle bundle = new Bundle();
                                    // The position sent refers to the order of the query's rows,
                                    // which the display screen gets back by searching again with
                                    // the same string.
                                    bundle.putString("status","search");
                                    bundle.putString("searchString",searchString);
                                    bundle.putInt("position",position);
                                    Intent intent = new Intent(SearchImplentationActivity.this,ScheduleDisplayFragmentActivity.class);
                                    intent.putExtras(bundle);
                                    intent.putExtra("mThemeId",mThemeId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            hideRecyclerView();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Searches articles in the local database on a new thread, with the same steps as the other
     * local searches. Each row also carries its description, part id and chapter id.
     */
    private void searchArticles(final String searchString){
        articleList.clear();
        Log.d("Clicked","articleRB");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ArticleObject> found = new ArrayList<>();
                if (language == 1) {
                    // A value of 1 reads the Hindi article table through searchHndiArticles, and
                    // any other value reads the other table through searchArticles.
                    for (final ArticlesHindiModel model : ConstitutionOfIndia.get().getDB().articlesHindiInterface().searchHndiArticles(searchString)) {
                        found.add(new ArticleObject(model.getId(), model.getTitle(), model.getDescription(), model.getContent(), model.getPartid(), model.getChapterid()));
                    }
                } else {
                    List<ArticlesModel> models = ConstitutionOfIndia.get().getDB().articlesInterface().searchArticles(searchString);
                    for (final ArticlesModel model : models) {
                        found.add(
                                new ArticleObject(model.getId(), model.getTitle(), model.getDescription(), model.getContent(),model.getPartid(),model.getChapterid()));
                    }
                }
                SearchImplentationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swapping in the finished list on the UI thread keeps the adapter and
                        // item clicks on the rows that were actually shown.
                        articleList = found;
                        if (articleList.size() > 0) {
                            showRecyclerView();
                            final ArticleAdapter articleAdapter = new ArticleAdapter(context, R.layout.chapter_list_template, articleList);
                            list.setAdapter(articleAdapter);
                            articleAdapter.SetOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("status","search");
                                    bundle.putString("searchString",searchString);
                                    bundle.putInt("position",position);
                                    // Only article clicks add the "type" extra set to "title". The
                                    // other local categories send only status, search string and
                                    // position.
                                    bundle.putString("type","title");
                                    Intent intent = new Intent(SearchImplentationActivity.this, ArticleDisplayFragmentActivity.class);
                                    intent.putExtras(bundle);
                                    intent.putExtra("mThemeId",mThemeId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            hideRecyclerView();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches one page of debate hits from the given link, either a fresh search's first page or
     * NEXT_URL. With no connection the timeout text is shown, and with an empty token the user is
     * signed out and shown the sign-in button.
     */
    private void searchDabates(String link) {

        // The token is read again on every call, so an empty token written by signingOut takes
        // effect on the next request.
        final String access_token = getSharedPreferences("BOOT_PREF",MODE_PRIVATE).getString("access_token", "");
        if (Utils.isOnline(getApplication())) {
            if (!access_token.equals("")) {
                ApiInterface apiService =
                        ApiClient.getApiClient().create(ApiInterface.class);
                // The token goes in with a "token " prefix, and the call is kept in debates so
                // terminateApiCalls can cancel it.
                debates = apiService.getJudgementsOrDebates("token " + access_token, link);
                debates.enqueue(new Callback<SearchDebatesAndJudgementsModel>() {
                    @Override
                    public void onResponse(Call<SearchDebatesAndJudgementsModel> call, Response<SearchDebatesAndJudgementsModel> response) {
                        // response.message() is the HTTP reason phrase, so a 401 "Unauthorized"
                        // reply signs the user out and shows the sign-in button instead of
                        // results.
                        if (response.message().equals("Unauthorized")) {
                            loader.setVisibility(View.GONE);
                            googleSignInBtn.setVisibility(View.VISIBLE);
                            signingOut();
                        }  else {
                            if (response.body() != null) {
                                ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList;
                                // A page holds at most 20 hits. For example, 20 hits at window 0
                                // to 20 move FROM to 20 and TO to 40, and NEXT_URL asks for
                                // from=20&to=40. Thirteen hits mean this was the last page, so
                                // NEXT_URL becomes null.
                                int hits=response.body().getHits().size();
                                if(hits>0) {
                                    if(hits<20)
                                        NEXT_URL=null;
                                    else {
                                        FROM = FROM + 20;
                                        TO = FROM + 20;
                                        NEXT_URL = "https://search.example/coi/search/?text=" + encodeQuery(searchString) + "&category=debate_index&from=" + FROM + "&to=" + TO;
                                    }
                                    filteredList = new ArrayList<>();
                                    filteredList = response.body().getHits();
                                    // An empty debatesList means this is a fresh search's first
                                    // page, because the dispatch cleared it, so a new adapter is
                                    // built. Otherwise the page is appended by loadMoreForDebates.
                                    if (debatesList.size() == 0) {
                                        setFetchedDebatesDataToAdapter(filteredList);
                                    } else {
                                        loadMoreForDebates(filteredList);
                                    }
                                }else{
                                    // An empty page keeps any hits already shown and only hides
                                    // the bottom loader. Without earlier hits, the no-matches text
                                    // goes through setErrorText.
                                    if(debatesList.size() > 0){
                                        list.setVisibility(View.VISIBLE);
                                        bottomLoader.setVisibility(View.GONE);
                                        searchDebatesAdapter.notifyDataSetChanged();
                                    }else {
                                        list.setVisibility(View.GONE);
                                        setErrorText(Constants.NO_MATCHES);
                                    }
                                    loader.setVisibility(View.GONE);
                                }
                            } else{
                                       loader.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchDebatesAndJudgementsModel> call, Throwable t) {
                        // A cancelled call empties the debate results and hides the messages, so a
                        // search that was replaced leaves nothing behind. Other failures show the
                        // timeout text.
                        if(call.isCanceled()){
                            Log.d("Cancelled","Success");
                            debatesList.clear();
                            debatesList = new ArrayList<>();
                            if (searchDebatesAdapter != null) {
                                searchDebatesAdapter.notifyDataSetChanged();
                            }
                            textNoData.setVisibility(View.GONE);
                            bottomLoader.setVisibility(View.GONE);
                        }else{
                            list.setVisibility(View.GONE);
                            setErrorText(Constants.TIME_OUT_EXCEPTION);
                        }
                        // In both branches the list and the main loader are hidden afterwards.
                        list.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                    }
                });
            } else {
                signingOut();
                googleSignInBtn.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
            }
        } else {
            list.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            setErrorText(Constants.TIME_OUT_EXCEPTION);
        }
    }

    /**
     * Shows the message only when both the chooser and the list are hidden, otherwise it hides it.
     * So an error arriving after the reset branch brought the chooser back shows nothing.
     */
    private void setErrorText(String error) {
        if (radioGroup.getVisibility() == View.GONE && list.getVisibility() == View.GONE) {
            textNoData.setText(error);
            textNoData.setVisibility(View.VISIBLE);
        } else {
            textNoData.setVisibility(View.GONE);
        }

    }

    /**
     * Appends a later page of debate hits after a 1000 ms delay, posted on a Handler of the
     * calling thread, which is the main thread for Retrofit callbacks on Android.
     */
    private void loadMoreForDebates(final ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SearchDebatesAndJudgementsModel.Hits hits : filteredList) {
                    // A new Hits is built from each hit's index, type, id, score and source, and
                    // added to the list that the adapter shows.
                    debatesList.add(new SearchDebatesAndJudgementsModel.Hits(hits.get_index(),hits.get_type(),hits.get_id(),hits.get_score(),hits.get_source()));
                }
                // isLoading is cleared only after the page is appended, so the scroll listener
                // cannot request the same page twice during the delay.
                isLoading = false;
                SearchImplentationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textNoData.setVisibility(View.GONE);
                        searchDebatesAdapter.notifyDataSetChanged();
                        bottomLoader.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Takes a first page of debate hits. The field is pointed at that page's list and the adapter
     * is given this same list, so pages later appended to the field show after
     * notifyDataSetChanged.
     */
    private void setFetchedDebatesDataToAdapter(final ArrayList<SearchDebatesAndJudgementsModel.Hits> debatesList) {
        this.debatesList = debatesList;
        if (debatesList != null && debatesList.size() > 0) {
            searchDebatesAdapter = new SearchDebatesAdapter(getApplication(), R.layout.judgement_row, this.debatesList);
            searchDebatesAdapter.SetOnItemClickListener(new SearchDebatesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click reads the hit from the field by position and sends only the
                    // source's id and the position to the debate screen.
                    SearchDebatesAndJudgementsModel.Hits.Source source = SearchImplentationActivity.this.debatesList.get(position).get_source();
                    Bundle bundle = new Bundle();
                    bundle.putString("id",source.getId());
                    bundle.putInt("position",position);
                    Intent intent = new Intent(SearchImplentationActivity.this, DebateDisplayActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("mThemeId",mThemeId);
                    startActivity(intent);
                }
            });
            // The adapter is attached only when the page belongs to a search started by the
            // dispatch. After the reset branch the flag is false and the list keeps its current
            // adapter.
            if (isDebatesEmpty) {
                list.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
                textNoData.setVisibility(View.GONE);
                list.setAdapter(searchDebatesAdapter);
                isLoading = false;
            }
            // The list's scroll listener is replaced each time a first page arrives. Once the last item is
            // fully visible, it requests NEXT_URL and sets isLoading until loadMore has appended that
            // page. If NEXT_URL is null, it sets isLoading too, which stops further checks until a
            // fresh search's first page clears the flag.
            list.clearOnScrollListeners();
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // This runs on every scroll, but requests a page only while isLoading is
                    // false.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        // A page is requested when the last fully visible row is the final hit.
                        // With 20 hits, that is when position 19 is fully visible.
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == SearchImplentationActivity.this.debatesList.size() - 1) {
                            if (NEXT_URL != null) {
                                // NEXT_URL goes back through searchDabates, which appends the
                                // result because debatesList is no longer empty.
                                searchDabates(NEXT_URL);
                                bottomLoader.setVisibility(View.VISIBLE);
                                isLoading = true;
                            } else
                                isLoading = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches one page of judgement hits with the same token, paging and error handling as the
     * debate search. It also shows the list on any reply and hides the sign-in button for any
     * reply not "Unauthorized".
     */
    private void searchJudgements(String link) {
        final String access_token = getSharedPreferences("BOOT_PREF",MODE_PRIVATE).getString("access_token", "");
        if (Utils.isOnline(getApplication())) {
            if (!access_token.equals("")) {
                ApiInterface apiService =
                        ApiClient.getApiClient().create(ApiInterface.class);
                // The call is kept in judgements so a newer search or the reset branch can cancel
                // it.
                judgements = apiService.getJudgementsOrDebates("token " + access_token, link);
                judgements.enqueue(new Callback<SearchDebatesAndJudgementsModel>() {
                    @Override
                    public void onResponse(Call<SearchDebatesAndJudgementsModel> call, Response<SearchDebatesAndJudgementsModel> response) {
                        list.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
                            Log.d("Judgements", response.body().getHits().toString());
                        }
                        if (response.message().equals("Unauthorized")) {
                            loader.setVisibility(View.GONE);
                            googleSignInBtn.setVisibility(View.VISIBLE);
                            signingOut();
                        }  else {
                            googleSignInBtn.setVisibility(View.GONE);
                            if (response.body() != null) {
                                ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList;
                                int hits=response.body().getHits().size();
                                if(hits>0) {
                                    // Fewer than 20 hits ends the paging with a null NEXT_URL. A
                                    // full page moves the window on by 20 and builds the next
                                    // judgement request from the current text.
                                    if(hits<20)
                                        NEXT_URL=null;
                                    else {
                                        FROM = FROM + 20;
                                        TO = FROM + 20;
                                        NEXT_URL = "https://search.example/coi/search/?text=" + encodeQuery(searchString) + "&category=judgement_index&from=" + FROM + "&to=" + TO;
                                    }
                                    filteredList = new ArrayList<>();
                                    filteredList = response.body().getHits();
                                    // An empty list means the first page of a fresh search,
                                    // because the dispatch cleared it, so it is bound through
                                    // setJudgementsDataToAdapter. Otherwise
                                    // loadMoreForDebatesOrJudgements appends it.
                                    if (judgementsList.size() == 0) {
                                        setJudgementsDataToAdapter(filteredList);
                                    } else {
                                        loadMoreForDebatesOrJudgements(filteredList);
                                    }
                                }else{
                                    if(judgementsList.size() > 0){
                                        list.setVisibility(View.VISIBLE);
                                        bottomLoader.setVisibility(View.GONE);
                                        judgementsAdapter.notifyDataSetChanged();
                                    }else if(searchString.length() == 0){
                                        textNoData.setVisibility(View.GONE);
                                        bottomLoader.setVisibility(View.GONE);
                                        list.setVisibility(View.GONE);
                                    }else {
                                        list.setVisibility(View.GONE);
                                        setErrorText(Constants.NO_MATCHES);
                                    }
                                    loader.setVisibility(View.GONE);
                                }
                            } else{
                                loader.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchDebatesAndJudgementsModel> call, Throwable t) {
                        // A cancelled call empties the judgement results and hides the messages,
                        // while any other failure shows the timeout text. In both cases the list
                        // and the loader are hidden afterwards.
                        if(call.isCanceled()){
                            Log.d("Cancelled","Success");
                            judgementsList.clear();
                            if (judgementsAdapter != null) {
                                judgementsAdapter.notifyDataSetChanged();
                            }
                            textNoData.setVisibility(View.GONE);
                            bottomLoader.setVisibility(View.GONE);
                        }else
                            setErrorText(Constants.TIME_OUT_EXCEPTION);
                        list.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                    }
                });
            } else {
                signingOut();
                googleSignInBtn.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
            }
        } else {
            list.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            setErrorText(Constants.TIME_OUT_EXCEPTION);
        }

    }

    /**
     * Appends a later page of judgement hits after 1000 ms, then clears isLoading and refreshes
     * the adapter. It follows the same steps as loadMoreForDebates.
     */
    private void loadMoreForDebatesOrJudgements(final ArrayList<SearchDebatesAndJudgementsModel.Hits> filteredList) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SearchDebatesAndJudgementsModel.Hits hits : filteredList) {
                    judgementsList.add(new SearchDebatesAndJudgementsModel.Hits(hits.get_index(),hits.get_type(),hits.get_id(),hits.get_score(),hits.get_source()));
                }
                isLoading = false;
                SearchImplentationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textNoData.setVisibility(View.GONE);
                        judgementsAdapter.notifyDataSetChanged();
                        bottomLoader.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Takes a first page of judgement hits. The adapter shares the field's list, so later appends
     * show after a refresh.
     */
    private void setJudgementsDataToAdapter(final ArrayList<SearchDebatesAndJudgementsModel.Hits> judgementsList) {
        this.judgementsList = judgementsList;
        if (judgementsList != null && judgementsList.size() > 0) {
            judgementsAdapter = new SearchDebatesOrJudgementsAdapter(getApplication(), R.layout.judgement_row, this.judgementsList);
            judgementsAdapter.SetOnItemClickListener(new SearchDebatesOrJudgementsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchDebatesAndJudgementsModel.Hits.Source source = SearchImplentationActivity.this.judgementsList.get(position).get_source();
                    Bundle bundle = new Bundle();
                    bundle.putString("id",source.getId());
                    bundle.putInt("position",position);
                    Intent intent = new Intent(SearchImplentationActivity.this, JudgementDisplayActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("mThemeId",mThemeId);
                    startActivity(intent);
                }
            });
            // The adapter is attached and loading cleared only for a page from a freshly started
            // search, as signalled by isJudgementsEmpty.
            if (isJudgementsEmpty) {
                loader.setVisibility(View.GONE);
                textNoData.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                list.setAdapter(judgementsAdapter);
                isLoading = false;
            }
            // Clearing first leaves one scroll listener on the list, so paging follows only the
            // category whose first page came in last.
            list.clearOnScrollListeners();
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        // The next page is requested when the final judgement row is fully
                        // visible, and only while no page is loading.
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == SearchImplentationActivity.this.judgementsList.size() - 1) {
                            if (NEXT_URL != null) {
                                bottomLoader.setVisibility(View.VISIBLE);
                                // The NEXT_URL request goes through searchJudgements again and is
                                // appended because judgementsList is no longer empty.
                                searchJudgements(NEXT_URL);
                                isLoading = true;
                            } else
                                isLoading = true;
                        }
                    }
                }
            });
        }


    }

    /**
     * Fetches one page of law hits through getSearchedLaws, with the same token, paging and error
     * handling as the other remote searches.
     */
    private void searchLaws(final String link) {
        final String access_token = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getString("access_token", "");
        if(Utils.isOnline(getApplicationContext())){
            if(!access_token.equals("")){
                ApiInterface apiService =
                        ApiClient.getApiClient().create(ApiInterface.class);
                // The call is kept in allLaws so terminateApiCalls can cancel it.
                allLaws = apiService.getSearchedLaws(
                        "token " +access_token, link);
                allLaws.enqueue(new Callback<SearchLawModel>() {
                    @Override
                    public void onResponse(Call<SearchLawModel> call, Response<SearchLawModel> response) {
                        if (response.message().equals("Unauthorized")) {
                            loader.setVisibility(View.GONE);
                            googleSignInBtn.setVisibility(View.VISIBLE);
                            signingOut();

                        } else {
                            googleSignInBtn.setVisibility(View.GONE);
                            if(response.body()!=null) {
                                ArrayList<SearchLawModel.Hits> filteredList;
                                int hits=response.body().getHits().size();
                                Log.d("HITS",String.valueOf(hits));
                                if(hits>0) {
                                    // Paging follows the same 20-hit rule. A short page ends the
                                    // paging, and a full one builds the next law_index request
                                    // from the current text.
                                    if(hits<20)
                                        NEXT_URL=null;
                                    else {
                                        FROM = FROM + 20;
                                        TO = FROM + 20;
                                        NEXT_URL = "https://search.example/coi/search/?text=" + encodeQuery(searchString) + "&category=law_index&from=" + FROM + "&to=" + TO;
                                    }
                                    filteredList = new ArrayList<>();
                                    filteredList = response.body().getHits();
                                    // An empty list means a first page, which is bound by
                                    // setLawsDataToAdapter. Otherwise loadMoreLaws appends it.
                                    if (lawsList.size() == 0) {
                                        setLawsDataToAdapter(filteredList);
                                    } else {
                                        loadMoreLaws(filteredList);
                                    }
                                }else{
                                    if(lawsList.size() > 0){
                                        list.setVisibility(View.VISIBLE);
                                        bottomLoader.setVisibility(View.GONE);
                                        lawsAdapter.notifyDataSetChanged();
                                    }else{
                                        // With no hits at all, the no-matches text is set
                                        // directly, not through setErrorText, so it shows whether
                                        // or not the chooser is visible.
                                        textNoData.setText(Constants.NO_MATCHES);
                                        textNoData.setVisibility(View.VISIBLE);
                                        list.setVisibility(View.GONE);
                                    }
                                loader.setVisibility(View.GONE);
                                }
                            }else{
                                loader.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchLawModel> call, Throwable t) {
                        // A cancelled call empties the law results and hides the messages, while
                        // any other failure shows the timeout text through setErrorText.
                        if(call.isCanceled()){
                            Log.d("Cancelled","Success");
                            lawsList.clear();
                            if (lawsAdapter != null) {
                                lawsAdapter.notifyDataSetChanged();
                            }
                            textNoData.setVisibility(View.GONE);
                            bottomLoader.setVisibility(View.GONE);
                        }else
                            setErrorText(Constants.TIME_OUT_EXCEPTION);
                        list.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);

                    }
                });
            }else{
                signingOut();
                googleSignInBtn.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
            }
        }else {
            list.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            setErrorText(Constants.TIME_OUT_EXCEPTION);
        }

    }

    /**
     * Appends a later page of law hits after 1000 ms. The adapter is refreshed both right after
     * the append and again in the UI-thread block that hides the bottom loader.
     */
    private void loadMoreLaws(final ArrayList<SearchLawModel.Hits> filteredList) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SearchLawModel.Hits hits : filteredList) {
                    lawsList.add(new SearchLawModel.Hits(hits.get_index(),hits.get_type(),hits.get_id(),hits.get_score(),hits.getSource()));
                }
                lawsAdapter.notifyDataSetChanged();
                // isLoading is cleared only once the new hits are in the list, so a scroll during
                // the delay cannot request the same page again.
                isLoading = false;
                SearchImplentationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textNoData.setVisibility(View.GONE);
                        lawsAdapter.notifyDataSetChanged();
                        bottomLoader.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Takes a first page of law hits and builds an adapter over the same list the field now holds,
     * so appended pages appear after a refresh.
     */
    private void setLawsDataToAdapter(final ArrayList<SearchLawModel.Hits> lawsList) {
        this.lawsList = lawsList;
        if (lawsList != null && lawsList.size() > 0) {
            lawsAdapter = new SearchLawsAdapter(getApplication(), R.layout.sample_laws_list, this.lawsList);
            lawsAdapter.SetOnItemClickListener(new SearchLawsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchLawModel.Hits.Source source = SearchImplentationActivity.this.lawsList.get(position).getSource();
                    Bundle bundle = new Bundle();
                    // The source id must be numeric text, because Integer.parseInt throws
                    // NumberFormatException for anything else, such as "12a".
                    bundle.putInt("id", Integer.parseInt(source.getId()));
                    bundle.putString("law", source.getTitle());
                    // The status tells the list screen whether to show parts, chapters or
                    // sections, using the choice made by checkPartsOrChaptersOrSections.
                    bundle.putInt("status", checkPartsOrChaptersOrSections(source));
                    bundle.putBoolean("hasPreamble",source.isHas_preamble());
                    Intent intent = new Intent(SearchImplentationActivity.this, ChaptersOrPartsListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The adapter is attached only for a first page from a freshly started search, which
            // also clears isLoading.
            if (isLawsEmpty) {
                list.setVisibility(View.VISIBLE);
                textNoData.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                list.setAdapter(lawsAdapter);
                isLoading = false;
            }
            list.clearOnScrollListeners();
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        // The next page is requested once the final law row is fully visible and
                        // no page is loading. With a null NEXT_URL, isLoading is set instead,
                        // which stops further checks.
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == SearchImplentationActivity.this.lawsList.size() - 1) {
                            if (NEXT_URL != null) {
                                bottomLoader.setVisibility(View.VISIBLE);
                                searchLaws(NEXT_URL);
                                isLoading = true;
                            } else
                                isLoading = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Parts take precedence over chapters, and chapters over sections. A source marked with both
     * parts and chapters gives PARTS, and one with neither gives SECTION.
     */
    private int checkPartsOrChaptersOrSections(SearchLawModel.Hits.Source source) {
        if (source.isHas_part()) {
            return Constants.PARTS;
        } else if (source.isHas_chapter()) {
            return Constants.CHAPTER;
        }else {
            return Constants.SECTION;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    /**
     * The language item flips the stored flag between 0 and 1, since any value other than 0
     * becomes 0. commit writes it synchronously, so the activities started next read the new value
     * in their onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_language) {
            if(language==0) {
                context.getSharedPreferences("BOOT_PREF",MODE_PRIVATE).edit().putInt("language",1).commit();
                Intent intent=new Intent(this, SearchImplentationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mThemeId",mThemeId);
                startActivity(intent);
                // MainActivity is started with NEW_TASK and CLEAR_TASK, which clears the
                // activities of the current task before it becomes the new root.
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            }
            else {
                context.getSharedPreferences("BOOT_PREF",MODE_PRIVATE).edit().putInt("language",0).commit();
                Intent intent=new Intent(this, SearchImplentationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mThemeId",mThemeId);
                startActivity(intent);
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            }
        }else if (id == R.id.action_search) {
            // The search menu item only shows a short toast, because searching itself runs from
            // the text field.
            Toast.makeText(this,"Search",Toast.LENGTH_SHORT).show();
        }
        // Every item also goes to the superclass, which returns false for items it does not
        // handle.
        return super.onOptionsItemSelected(item);
    }
}
