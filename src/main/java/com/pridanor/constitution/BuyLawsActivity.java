/*
 * Lets a user subscribe to one law and then download it into local tables. onCreate reads the "id"
 * and "law" extras, shows the law's name and, on a background thread, logs how many chapters are
 * already stored for it. The buy button sends the law id and stored login id with the stored
 * access token; a non-null reply hides the buy layout and shows the download layout. Tapping that
 * layout fetches the whole law as JSON; insertLaws writes the law row and its chapters, parts,
 * schedules, sections and preamble on a worker thread, then opens ChaptersOrPartsListActivity with
 * a bundle built by createBundle.
 */
package com.pridanor.constitution;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ApiClient;
import api.ApiInterface;

import com.google.gson.JsonObject;

import downloadedlaws.Chapters;
import downloadedlaws.Laws;
import downloadedlaws.Parts;
import downloadedlaws.Preamble;
import downloadedlaws.Schedules;
import downloadedlaws.Sections;

import java.util.ArrayList;
import java.util.List;

import objects.ChaptersModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.Constants;
import utilities.Utils;

public class BuyLawsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once in initializeViews and shared by the subscribe and download calls.
     */
    ApiInterface apiInterface;
    Button button;
    LinearLayout buyLinearLayout, downloadLayout;
    /**
     * Taken from the "id" extra; sent as "law" in the subscribe body and as the law query value
     * when downloading.
     */
    int lawId;
    String lawName;
    TextView lawTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_laws);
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
        // Must run before onClickListener and setText below, which use the views it finds.
        initializeViews();
        onClickListener();
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 when "id" is missing; the extras bundle itself must be non-null.
        lawId = bundle.getInt("id");
        lawName = bundle.getString("law");
        lawTextview.setText(lawName);
        checkTables();
    }

    /**
     * Room queries must run off the main thread, hence the new thread; the count is only logged
     * under the "PRE" tag.
     */
    private void checkTables() {
        new Thread(new Runnable() {
            List<Chapters> chapters = new ArrayList<>();

            @Override
            public void run() {
                chapters = ConstitutionOfIndia.get().getDB().downloadsInterface().getDownloadedChapters(String.valueOf(lawId));
                Log.d("PRE", String.valueOf(chapters.size()));


            }
        }).start();
    }


    /**
     * Builds a JSON body {"law": lawId, "user": userId} and passes "token " plus the stored access
     * token with it.
     */
    private void getLaw(String userId, int lawId) {
        String access_token = getSharedPreferences("BOOT_PREF", 0).getString("access_token", "");
        JsonObject obj = new JsonObject();
        obj.addProperty("law", lawId);
        obj.addProperty("user", userId);
        // Offline is detected before any request and gets the same message as a failed call.
        if (Utils.isOnline(getApplicationContext())) {
            Call<ChaptersModel.Results> call = apiInterface.getLaw("https://backend.example/coi/user_subscription/", "token " + access_token, obj);
            call.enqueue(new Callback<ChaptersModel.Results>() {
                @Override
                public void onResponse(Call<ChaptersModel.Results> call, Response<ChaptersModel.Results> response) {
                    // Retrofit gives a null body for unsuccessful responses, so those change
                    // nothing and show no message.
                    if (response.body() != null) {
                        Log.d("response", response.body().getId() + "");
                        if (response.body() != null) {

                            Toast.makeText(getApplicationContext(), "Successfully your subscription completed", Toast.LENGTH_SHORT).show();

                            // Swapping the layouts reveals the download area, whose click starts
                            // downloadLaw.
                            buyLinearLayout.setVisibility(View.GONE);
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChaptersModel.Results> call, Throwable t) {
                    // Any failure, network or otherwise, shows the same connection message.
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();

    }


    private void onClickListener() {
        button.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }


    private void initializeViews() {
        button = (Button) findViewById(R.id.buyButton);

        buyLinearLayout = (LinearLayout) findViewById(R.id.buyLinearLayout);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
        lawTextview = (TextView) findViewById(R.id.lawTextview);
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.buyButton:
                // The user id is the stored "login_id" string.
                getLaw(getSharedPreferences("BOOT_PREF", 0).getString("login_id", ""), lawId);
                break;
            case R.id.downloadLayout:
                downloadLaw();
                break;

        }
    }

    private void downloadLaw() {
        // The stored access token is sent as the token, as getLaw does.
        String access_tocken = getSharedPreferences("BOOT_PREF", 0).getString("access_token", "");
        if (Utils.isOnline(getApplicationContext())) {
            // The law id goes in the query string; the reply is a Gson JsonObject.
            Call<JsonObject> call = apiInterface.downloadLaw("https://backend.example/coi/stream/?law=" + lawId, "token " + access_tocken);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        try {
                            // Converted to org.json because insertLaws and its helpers read
                            // org.json types; a parse error is only printed.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            insertLaws(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Please Check Internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getApplicationContext(), "Please Check Internet", Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: has_part true and has_chapter true gives Constants.PARTS, both false gives
     * Constants.SECTION; the id string must be a decimal integer, e.g. "12" becomes 12.
     */
    private Bundle createBundle(JSONObject object) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.parseInt(object.getString("id")));
        bundle.putBoolean("hasPreamble", object.getBoolean("has_preamble"));
        bundle.putBoolean("hasSchedules", object.getBoolean("has_schedule"));
        if (object.getBoolean("has_part"))
            bundle.putInt("status", Constants.PARTS);
        else if (object.getBoolean("has_chapter"))
            bundle.putInt("status", Constants.CHAPTER);
        else
            bundle.putInt("status", Constants.SECTION);
        return bundle;
    }

    /**
     * The law row and then the child tables are written on one worker thread; the next screen is
     * opened on the UI thread once every row is written.
     */
    private void insertLaws(final JSONObject jsonObject) throws JSONException {
        // Built on the calling thread before any write, so a missing top-level key throws back to
        // downloadLaw's catch and nothing is stored.
        final Laws laws = new Laws();
        laws.setId(jsonObject.getString("id"));
        laws.setTitle(jsonObject.getString("title"));
        laws.setHas_preamble(jsonObject.getBoolean("has_preamble"));
        laws.setHas_schedule(jsonObject.getBoolean("has_schedule"));
        laws.setHas_chapter(jsonObject.getBoolean("has_chapter"));
        laws.setHas_part(jsonObject.getBoolean("has_part"));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The law row goes first, then the child tables in a fixed order.
                ConstitutionOfIndia.get().getDB().downloadsInterface().insertLaws(laws);
                // A missing array key throws here; the return skips the remaining inserts and the
                // navigation, so if "schedule" were missing the law, chapters and parts would stay
                // stored while schedules, sections and preamble would not.
                try {
                    insertChapters(jsonObject.getJSONArray("chapter"));
                    insertParts(jsonObject.getJSONArray("part"));
                    insertSchedules(jsonObject.getJSONArray("schedule"));
                    insertSections(jsonObject.getJSONArray("section"));
                    insertPreamble(jsonObject.getJSONArray("preamble"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The toast and startActivity need the UI thread, hence runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(getApplicationContext(), "Law is Downloaded", Toast.LENGTH_SHORT).show();
                            // Every row is written by now, so the next screen finds them.
                            Intent intent = new Intent(BuyLawsActivity.this, ChaptersOrPartsListActivity.class);
                            // createBundle re-reads id and flags from the same JSON, so the next
                            // screen gets the same values that were stored.
                            intent.putExtras(createBundle(jsonObject));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Runs on insertLaws' worker thread; an empty array still calls insertChapters with an empty
     * list.
     */
    private void insertChapters(JSONArray chapters) throws JSONException {
        final List<Chapters> chaptersList = new ArrayList<>();
        if (chapters.length() > 0) {
            for (int i = 0; i <= chapters.length() - 1; i++) {
                // Each element is re-parsed into its own JSONObject; getString coerces numbers, so
                // an id of 5 is stored as "5".
                JSONObject object = new JSONObject(chapters.get(i).toString());
                chaptersList.add(new Chapters(object.getString("id"), object.getString("title"), object.getString("description"), object.getString("law_id"), object.getString("part_id")));
            }
        }
        ConstitutionOfIndia.get().getDB().downloadsInterface().insertChapters(chaptersList);


    }

    /**
     * Same pattern as insertChapters; parts carry no part_id, only id, title, description and
     * law_id.
     */
    private void insertParts(JSONArray parts) throws JSONException {
        final List<Parts> partsList = new ArrayList<>();
        if (parts.length() > 0) {
            for (int i = 0; i <= parts.length() - 1; i++) {
                JSONObject object = new JSONObject(parts.get(i).toString());
                partsList.add(new Parts(object.getString("id"), object.getString("title"), object.getString("description"), object.getString("law_id")));
            }
        }
        ConstitutionOfIndia.get().getDB().downloadsInterface().insertParts(partsList);


    }

    /**
     * Schedules take content before law_id in their constructor.
     */
    private void insertSchedules(JSONArray schedules) throws JSONException {
        final List<Schedules> schedulesList = new ArrayList<>();
        if (schedules.length() > 0) {
            for (int i = 0; i <= schedules.length() - 1; i++) {
                JSONObject object = new JSONObject(schedules.get(i).toString());
                schedulesList.add(new Schedules(object.getString("id"),
                        object.getString("title"), object.getString("description"), object.getString("content"), object.getString("law_id")));
            }
        }
        ConstitutionOfIndia.get().getDB().downloadsInterface().insertSchedules(schedulesList);

    }

    /**
     * Sections take eight strings: id, title, description, section, content, chapter_id, part_id
     * and law_id, in that order.
     */
    private void insertSections(JSONArray sections) throws JSONException {
        final List<Sections> sectionsList = new ArrayList<>();
        if (sections.length() > 0) {
            for (int i = 0; i <= sections.length() - 1; i++) {
                JSONObject object = new JSONObject(sections.get(i).toString());
                sectionsList.add(new Sections(object.getString("id"), object.getString("title"), object.getString("description"), object.getString("section"), object.getString("content"), object.getString("chapter_id"), object.getString("part_id"), object.getString("law_id")));
            }
        }
        ConstitutionOfIndia.get().getDB().downloadsInterface().insertSections(sectionsList);


    }

    /**
     * Unlike Schedules, the Preamble constructor takes law_id before content, so the argument
     * order differs.
     */
    private void insertPreamble(JSONArray preamble) throws JSONException {
        final List<Preamble> preamblesList = new ArrayList<>();
        if (preamble.length() > 0) {
            for (int i = 0; i <= preamble.length() - 1; i++) {
                JSONObject object = new JSONObject(preamble.get(i).toString());
                preamblesList.add(new Preamble(object.getString("id"), object.getString("title"), object.getString("description"), object.getString("law_id"), object.getString("content")));
            }
        }
        ConstitutionOfIndia.get().getDB().downloadsInterface().insertPreambles(preamblesList);


    }
}
