/*
 * Lists the bookmarked articles in the language chosen in BOOT_PREF and reports taps to the host
 * by position. onCreateView only sets up the RecyclerView and the empty text; onResume reads the
 * rows from the Room database each time, maps them to ArticleObject, sorts them with MyComparator
 * and attaches a fresh ArticleAdapter. A tap calls the host's bookmarkClickKiyaRe with the index
 * in that sorted list, provided the host implements ArticleListFragmentInterface.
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
import java.util.Collections;
import java.util.List;

import objects.ArticleAdapter;
import objects.ArticleObject;

import roomdb.ArticlesHindiModel;
import roomdb.ArticlesModel;

import utilities.MyComparator;
import utilities.SpacesItemDecoration;

/**
 * The bookmarked articles in the selected language, in the order the article pager shows them, so
 * a tapped position opens the same article there.
 */
public class ArticleListFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyText;
    /**
     * Null when the host does not implement the interface or after onDetach; taps are then
     * ignored.
     */
    private ArticleListFragmentInterface mListener;

    public interface ArticleListFragmentInterface {
        void bookmarkClickKiyaRe(int pos);
    }

    public static ArticleListFragment newInstance() {
        return new ArticleListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ArticleListFragmentInterface) {
            mListener = (ArticleListFragmentInterface) context;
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Added here rather than in onResume, which runs many times and would stack the spacing
        // once per resume.
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        return view;
    }

    /**
     * The list is read again on every resume, so a bookmark removed on the article screen is gone
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Language 1 reads the ArticlesHindiModel rows; any other value, including the default 0,
        // reads the ArticlesModel rows.
        int language = getActivity().getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getInt("language", 0);
        List<ArticleObject> articleList = new ArrayList<>();
        if (language == 1) {
            for (ArticlesHindiModel article : ConstitutionOfIndia.get().getDB().articlesHindiInterface().getBookmarkedArticlesHindi(1)) {
                // Both branches build the same ArticleObject from id, title, description, content,
                // part id and chapter id, so the code after the branch does not depend on the
                // language.
                articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
            }
        } else {
            for (ArticlesModel article : ConstitutionOfIndia.get().getDB().articlesInterface().getBookmarkedArticles(1)) {
                articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
            }
        }
        // ArticleDisplayFragmentActivity sorts its bookmark pages the same way.
        Collections.sort(articleList, new MyComparator());

        // A new adapter on each resume, since the list is rebuilt each time.
        ArticleAdapter articleAdapter = new ArticleAdapter(getActivity(), R.layout.chapter_list_template, articleList);
        recyclerView.setAdapter(articleAdapter);
        articleAdapter.SetOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // position indexes the sorted list, so the host must order its own pages the
                    // same way for the tap to land on this article.
                    mListener.bookmarkClickKiyaRe(position);
                }
            }
        });
        // The empty message is set in code and hidden again as soon as any bookmark exists.
        if (articleList.size() == 0) {
            emptyText.setText("No bookmarked articles");
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }
}
