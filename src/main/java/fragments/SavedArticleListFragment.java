/*
 * Lists the saved news posts from the local database in a RecyclerView. The list and the click
 * handler are rebuilt on every resume. Row i of the adapter and ids[i] come from the same database
 * row, so a tapped position maps to its pk. The host receives the whole id array together with the
 * tapped position, and an empty-state text replaces the list when nothing is saved.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridanor.constitution.ConstitutionOfIndia;
import com.pridanor.constitution.R;

import java.util.ArrayList;
import java.util.List;

import objects.NewsList;
import objects.NewsListAdapter;

import roomdb.NewsArticlesList;

import utilities.SpacesItemDecoration;

/**
 * The saved news posts. A tap hands the host the pks of all of them and the tapped position.
 */
public class SavedArticleListFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyText;
    /**
     * Null unless the activity implements the interface; taps are ignored while it is null.
     */
    private SavedArticleListFragmentInterface mListener;

    public interface SavedArticleListFragmentInterface {
        void clickKiyaRe(int id[], int position);
    }

    public static SavedArticleListFragment newInstance() {
        return new SavedArticleListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SavedArticleListFragmentInterface) {
            mListener = (SavedArticleListFragmentInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.saved_list);
        emptyText = (TextView) view.findViewById(R.id.saved_list_empty);
        // Only the layout manager and decoration are set here; the adapter is attached in
        // onResume.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        return view;
    }

    /**
     * Read again on every resume, so a post deleted on the saved article screen is gone on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<NewsArticlesList> saved = ConstitutionOfIndia.get().getDB().newsArticlesListInterface().getAllNewsArticles();
        List<NewsList> newsList = new ArrayList<>();
        // Filled in the same order as newsList, so ids[position] is the pk of the tapped row. For
        // example, saved pks 7, 3 and 9 give ids {7, 3, 9}, and tapping the second row sends ({7,
        // 3, 9}, 1).
        final int[] ids = new int[saved.size()];
        for (int i = 0; i < saved.size(); i++) {
            NewsArticlesList article = saved.get(i);
            ids[i] = article.getPk();
            newsList.add(new NewsList(article.getPk(), article.getHeading(), article.getSummary(), article.getDateTime()));
        }

        NewsListAdapter newsListAdapter = new NewsListAdapter(getActivity(), R.layout.news_list_template, newsList);
        // A fresh adapter replaces the old one on each resume, dropping rows that are no longer
        // saved.
        recyclerView.setAdapter(newsListAdapter);
        newsListAdapter.SetOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mListener != null) {
                    // ids is final and captured here, so each adapter keeps the array built with
                    // it.
                    mListener.clickKiyaRe(ids, position);
                }
            }
        });
        // With no rows, the text explains the blank list; otherwise the text is hidden.
        if (newsList.size() == 0) {
            emptyText.setText("No saved articles");
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }
}
