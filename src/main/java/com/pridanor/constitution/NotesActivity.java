/*
 * Shows and adds the signed-in user's notes for one item whose id arrives as the int extra "pk".
 * onCreate applies the stored theme, wires the views and starts getNotes, which fetches page after
 * page from the notes endpoint into notesList, the one list the inner adapter reads; each change
 * to it is followed by notifyDataSetChanged. addNote posts a new note and, once it is stored,
 * calls getNotes again so the list is rebuilt from the first page. Tapping a row hands every note
 * id and the tapped index to NoteDetailActivity, and onResume recreates the screen when the theme
 * or language preference changed while it was hidden.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiInterface;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import objects.ChaptersModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.SpacesItemDecoration;

/**
 * Lists the signed-in user's notes on one article or section (extra "pk") and adds new ones. A
 * tap opens the notes in NoteDetailActivity.
 */
public class NotesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Base of both requests: the list request appends "?item=" and the pk, and the add request
     * posts to it as it stands.
     */
    private static final String NOTES_URL = "https://backend.example/coi/note/";

    public Toolbar toolbar;
    /**
     * Theme and language as read in onCreate; onResume compares them with the stored preferences
     * to decide whether to recreate.
     */
    public int mThemeId = 0;
    public int language = 0;
    /**
     * Stays 0 until the first onResume has run, then becomes 1, so the comparison is skipped right
     * after onCreate.
     */
    public int bypass = 0;
    /**
     * Item id from the "pk" extra; it filters the list request and is sent as the "item" of a new
     * note.
     */
    int pk = 0;
    Context context;
    RecyclerView notesRecyclerView;
    TextView noNotesText;
    EditText noteEditText;
    Button addNoteButton;
    ApiInterface apiInterface;
    NotesAdapter adapter;
    /**
     * Shared by the network callbacks and NotesAdapter; the adapter reads it directly, so its
     * order is the row order and the index that openNote receives.
     */
    final List<ChaptersModel.Results> notesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preferences are read before setContentView, because setTheme only affects views
        // inflated after it.
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        // A stored 0 means no theme was saved yet: the base theme is chosen and written back with
        // commit, which writes synchronously, so later screens read the same id.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.activity_notes);
        // The toasts in the network callbacks are shown through this application context.
        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the dark theme gets a black toolbar; other themes keep the layout's colour.
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        ((ConstitutionOfIndia) getApplication()).getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when the extra is absent, so the list would then be requested for item
        // 0.
        pk = extras.getInt("pk");

        notesRecyclerView = (RecyclerView) findViewById(R.id.notesRecyclerView);
        noNotesText = (TextView) findViewById(R.id.noNotesText);
        noteEditText = (EditText) findViewById(R.id.noteEditText);
        addNoteButton = (Button) findViewById(R.id.addNoteButton);

        notesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notesRecyclerView.addItemDecoration(new SpacesItemDecoration(2));
        adapter = new NotesAdapter();
        notesRecyclerView.setAdapter(adapter);

        addNoteButton.setOnClickListener(this);
        // Built before getNotes below, which sends its request through it.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        getNotes();
    }

    private String getToken() {
        // Read on each call rather than cached, so a token stored or cleared elsewhere, such as on
        // sign-out, takes effect on the next request.
        return "token " + getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getString("access_token", "");
    }

    /**
     * Fetches the user's notes on the item and replaces the shown list with them.
     */
    private void getNotes() {
        // The first page has no previous link, which is how the paged method below knows to clear
        // the old rows.
        getNotes(NOTES_URL + "?item=" + pk);
    }

    /**
     * Fetches one page of the notes; the first page replaces the shown list, later ones are
     * appended, and the next page, if any, is fetched straight after.
     */
    private void getNotes(String url) {
        apiInterface.getNotes(url, getToken()).enqueue(new Callback<ChaptersModel>() {
            @Override
            public void onResponse(Call<ChaptersModel> call, Response<ChaptersModel> response) {
                // A null body covers a non-success reply; the rows already shown are then left as
                // they were.
                if (response.body() != null) {
                    // Example: three pages P1, P2, P3. P1 has no previous link, so the list is
                    // cleared and P1's rows added; its next link fetches P2, whose rows are
                    // appended, then P3, whose null next link ends the chain.
                    if (response.body().getPrevious() == null) {
                        notesList.clear();
                    }
                    notesList.addAll(response.body().getResults());
                    adapter.notifyDataSetChanged();
                    // Checked after each page, so the empty message stays visible only while the
                    // list is still empty.
                    noNotesText.setVisibility(notesList.size() == 0 ? View.VISIBLE : View.GONE);
                    String next = response.body().getNext();
                    if (next != null) {
                        getNotes(next);
                    }
                } else {
                    Toast.makeText(context, "Could not load notes", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChaptersModel> call, Throwable t) {
                // A network failure leaves any rows already loaded in place.
                Toast.makeText(context, "please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener; other ids fall through.
        switch (v.getId()) {
            case R.id.addNoteButton:
                addNote();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the typed note for the item; an empty note is refused and nothing is sent. Once the
     * backend has stored it, the field is cleared and the list is loaded again.
     */
    private void addNote() {
        // Trimmed first, so a note of only spaces counts as empty and is refused.
        String text = noteEditText.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(context, "Note cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("item", pk);
        body.addProperty("content", text);
        // Disabled until one of the callbacks runs, so repeated taps cannot post the same note
        // again while a request is outstanding.
        addNoteButton.setEnabled(false);
        apiInterface.addNote(NOTES_URL, getToken(), body).enqueue(new Callback<ChaptersModel.Results>() {
            @Override
            public void onResponse(Call<ChaptersModel.Results> call, Response<ChaptersModel.Results> response) {
                // Re-enabled on every outcome, including an error reply.
                addNoteButton.setEnabled(true);
                if (response.body() != null) {
                    noteEditText.setText("");
                    Toast.makeText(context, "Note added", Toast.LENGTH_SHORT).show();
                    // Reloads from the first page so the new note appears in the order the server
                    // returns.
                    getNotes();
                } else {
                    Toast.makeText(context, "Could not add the note", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChaptersModel.Results> call, Throwable t) {
                addNoteButton.setEnabled(true);
                Toast.makeText(context, "please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the notes in the detail pager at the tapped one.
     */
    private void openNote(int position) {
        // Ids go out as strings in list order, so the entry at position is the tapped note.
        // Example: rows with ids 7, 3, 9 and a tap on the second send ["7","3","9"] with position
        // 1.
        ArrayList<String> pkArray = new ArrayList<>();
        for (ChaptersModel.Results note : notesList) {
            pkArray.add(String.valueOf(note.getId()));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pkArray", pkArray);
        bundle.putInt("position", position);
        Intent intent = new Intent(NotesActivity.this, NoteDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only arms the check; later ones follow a theme or language changed
        // elsewhere.
        if (bypass != 0) {
            // The values cached in onCreate serve as defaults, so an absent key never triggers a
            // recreate.
            int style = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
            int currentLanguage = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
            if (mThemeId != style || language != currentLanguage) {
                // recreate runs onCreate again, which re-reads both preferences and applies the
                // new theme.
                recreate();
            }
        } else {
            bypass = 1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics records when the screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * One row per note, showing its text.
     */
    private class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

        /**
         * Each row view is its own click listener and opens the note at the row's current adapter
         * position.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView noteContent;

            ViewHolder(View itemView) {
                super(itemView);
                noteContent = (TextView) itemView.findViewById(R.id.noteContent);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION comes back while a row is being removed or the data has just
                // changed, so such taps are ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    openNote(position);
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_template, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the note's content is shown; its id is used by openNote alone.
            holder.noteContent.setText(notesList.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return notesList.size();
        }
    }
}
