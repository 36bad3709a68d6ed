package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the English articles. saved is 1 for a bookmarked article and 0 otherwise.
 * searchArticles finds the text anywhere in the title, searchArticlesContent anywhere in the content.
 */
@Dao
public interface ArticlesInterface {

    @Query("SELECT * FROM articles WHERE partid = :partId")
    List<ArticlesModel> getArticleByPart(int partId);

    @Query("SELECT * FROM articles WHERE chapterid = :chapterId")
    List<ArticlesModel> getArticleByChapter(int chapterId);

    @Query("SELECT * FROM articles WHERE saved = :saved")
    List<ArticlesModel> getBookmarkedArticles(int saved);

    // Returns the number of rows changed: 0 when no article has this id.
    @Query("UPDATE articles SET saved = :saved WHERE id = :id")
    int addOrRemoveBookmark(int saved, int id);

    // Returns null when no article has this id.
    @Query("SELECT * FROM articles WHERE id = :id")
    ArticlesModel checkBookmarkedOrNot(int id);

    @Query("SELECT * FROM articles WHERE title LIKE '%' || :searchString || '%'")
    List<ArticlesModel> searchArticles(String searchString);

    @Query("SELECT * FROM articles WHERE content LIKE '%' || :searchString || '%'")
    List<ArticlesModel> searchArticlesContent(String searchString);
}
