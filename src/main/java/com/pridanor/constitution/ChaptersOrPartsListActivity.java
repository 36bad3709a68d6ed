package com.pridanor.constitution;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiInterface;

import com.google.android.gms.analytics.GoogleAnalytics;

import downloadedlaws.Chapters;
import downloadedlaws.DownloadsInterface;
import downloadedlaws.Parts;
import downloadedlaws.Sections;

import java.util.ArrayList;
import java.util.List;

import objects.ChaptersModel;
import objects.ChaptersOrPartsModel;
import objects.SectionsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.Constants;
import utilities.Utils;

/**
 * The outline of one law, read from the downloaded tables when they hold the law's rows, else
 * fetched from the backend: its parts, its chapters or its sections, depending on the "status"
 * extra (Constants.PARTS, CHAPTER or SECTION). Extras: "id" (the law's
 * id), "law" (its title), "status", "hasPreamble", "hasSchedules". The menu leads to buying and
 * downloading the law.
 */
public class ChaptersOrPartsListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String API_URL = "https://api.example/coi/";

    public Toolbar toolbar;
    public int mThemeId = 0;
    public int language = 0;
    public int bypass = 0;
    int lawId = 0;
    int status = 0;
    String lawName;
    RecyclerView recyclerView;
    TextView noDataText;
    ProgressDialog dialog;
    ApiInterface apiInterface;
    SectionsAdapter adapter;
    final ArrayList<ChaptersOrPartsModel> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.activity_chapters_or_parts_list);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        ((ConstitutionOfIndia) getApplication()).getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        Bundle extras = getIntent().getExtras();
        lawId = extras.getInt("id");
        lawName = extras.getString("law");
        status = extras.getInt("status");

        // The download screen sends no title, so the level listed names the screen then.
        if (lawName != null) {
            setTitle(lawName);
        } else if (status == Constants.PARTS) {
            setTitle(R.string.parts);
        } else if (status == Constants.CHAPTER) {
            setTitle(R.string.chapters);
        } else {
            setTitle("Sections");
        }
        new Utils().setCustomFontToTollbarTextView(toolbar, this);

        recyclerView = (RecyclerView) findViewById(R.id.chaptersOrPartsRecyclerView);
        noDataText = (TextView) findViewById(R.id.noChaptersOrPartsData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noDataText.setOnClickListener(this);

        dialog = new ProgressDialog(this, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        loadOutline();
    }

    /**
     * Starts the list over from the first page of the level the status names.
     */
    private void loadOutline() {
        itemList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        noDataText.setVisibility(View.GONE);
        // A law not downloaded, or whose rows are not written yet, is fetched from the backend.
        addDownloaded();
        if (itemList.size() > 0) {
            showList();
            return;
        }
        dialog.show();
        if (status == Constants.PARTS) {
            getPage(API_URL + "part/?law=" + lawId);
        } else if (status == Constants.CHAPTER) {
            getPage(API_URL + "chapter/?law=" + lawId);
        } else {
            getPage(API_URL + "section/?law=" + lawId);
        }
    }

    /**
     * Fetches one page and appends it; the next page, if any, is fetched straight after, so the
     * whole outline is listed.
     */
    private void getPage(String url) {
        String accessToken = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getString("access_token", "");
        Call<ChaptersModel> call;
        if (status == Constants.PARTS || status == Constants.CHAPTER) {
            call = apiInterface.getAllChapters(url, "token " + accessToken);
        } else {
            call = apiInterface.getAllSections(url, "token " + accessToken);
        }
        call.enqueue(new Callback<ChaptersModel>() {
            @Override
            public void onResponse(Call<ChaptersModel> call, Response<ChaptersModel> response) {
                dismissLoader();
                if (response.body() != null) {
                    addToList(response.body().getResults());
                    String next = response.body().getNext();
                    if (next != null && !isFinishing()) {
                        getPage(next);
                    }
                } else if (itemList.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ChaptersModel> call, Throwable t) {
                dismissLoader();
                if (itemList.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getApplicationContext(), "please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissLoader() {
        if (isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void addToList(List<ChaptersModel.Results> results) {
        for (ChaptersModel.Results result : results) {
            if (status == Constants.PARTS) {
                itemList.add(new ChaptersOrPartsModel(Constants.PARTS, result.getId(), result.getTitle(), result.getDescription()));
            } else if (status == Constants.CHAPTER) {
                itemList.add(new ChaptersOrPartsModel(Constants.CHAPTER, result.getId(), result.getTitle(), result.getDescription()));
            } else {
                itemList.add(new ChaptersOrPartsModel(Constants.SECTION, result.getId(), "Section " + result.getSection(), result.getTitle()));
            }
        }
        showList();
    }

    /**
     * Adds the rows of the level the status names from the downloaded tables; none when the law
     * is not downloaded. The database allows queries on the main thread.
     */
    private void addDownloaded() {
        DownloadsInterface downloads = ConstitutionOfIndia.get().getDB().downloadsInterface();
        if (status == Constants.PARTS) {
            for (Parts part : downloads.getDownloadedParts(String.valueOf(lawId))) {
                itemList.add(new ChaptersOrPartsModel(Constants.PARTS, Integer.parseInt(part.getId()), part.getTitle(), part.getDescription()));
            }
        } else if (status == Constants.CHAPTER) {
            for (Chapters chapter : downloads.getDownloadedChapters(String.valueOf(lawId))) {
                itemList.add(new ChaptersOrPartsModel(Constants.CHAPTER, Integer.parseInt(chapter.getId()), chapter.getTitle(), chapter.getDescription()));
            }
        } else {
            for (Sections section : downloads.getDownloadedSections(String.valueOf(lawId))) {
                itemList.add(new ChaptersOrPartsModel(Constants.SECTION, Integer.parseInt(section.getId()), "Section " + section.getSection(), section.getTitle()));
            }
        }
    }

    private void showList() {
        if (itemList.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            return;
        }
        noDataText.setVisibility(View.GONE);
        // The adapter holds itemList itself, so later pages only need a refresh.
        if (adapter == null) {
            adapter = new SectionsAdapter(itemList, getApplicationContext());
            adapter.SetOnItemClickListener(new SectionsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String obj) {
                    openItem(itemList.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A part opens its chapters, a chapter its sections; in a law without either, the law's
     * sections open in the sections list.
     */
    private void openItem(ChaptersOrPartsModel item) {
        if (status == Constants.PARTS) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", API_URL + "chapter/?part=" + item.getId());
            Intent intent = new Intent(ChaptersOrPartsListActivity.this, ChapterListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (status == Constants.CHAPTER) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", API_URL + "section/?chapter=" + item.getId());
            bundle.putInt("status", Constants.SECTION);
            bundle.putString("law", lawName);
            Intent intent = new Intent(ChaptersOrPartsListActivity.this, SectionsListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("URL", API_URL + "section/?law=" + lawId);
            bundle.putInt("status", Constants.SECTION);
            bundle.putString("law", lawName);
            Intent intent = new Intent(ChaptersOrPartsListActivity.this, SectionsListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty-data text tries the load again.
        if (v.getId() == R.id.noChaptersOrPartsData) {
            loadOutline();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only arms the check; later ones follow a theme or language changed
        // elsewhere.
        if (bypass != 0) {
            int style = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
            int currentLanguage = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
            if (mThemeId != style || language != currentLanguage) {
                recreate();
            }
        } else {
            bypass = 1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chapters_or_parts_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent searchIntent = new Intent(this, SearchImplentationActivity.class);
                searchIntent.putExtra("mThemeId", mThemeId);
                startActivity(searchIntent);
                break;
            case R.id.action_language:
                // The language is flipped between 0 and 1, this screen is opened again with the
                // same extras, then MainActivity is started with the task cleared, as the other
                // lists do.
                if (language == 0) {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 1).commit();
                } else {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 0).commit();
                }
                Intent refreshIntent = new Intent(this, ChaptersOrPartsListActivity.class);
                refreshIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                refreshIntent.putExtra("mThemeId", mThemeId);
                refreshIntent.putExtras(getIntent().getExtras());
                startActivity(refreshIntent);
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                break;
            case R.id.action_buy:
                Bundle bundle = new Bundle();
                bundle.putInt("id", lawId);
                bundle.putString("law", lawName);
                Intent buyIntent = new Intent(this, BuyLawsActivity.class);
                buyIntent.putExtras(bundle);
                startActivity(buyIntent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
