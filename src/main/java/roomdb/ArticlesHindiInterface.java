package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the Hindi articles. saved is 1 for a bookmarked article and 0 otherwise.
 * searchHndiArticles finds the text anywhere in the title, searchArticlesContentHindi anywhere in the content.
 */
@Dao
public interface ArticlesHindiInterface {

    @Query("SELECT * FROM articles_hindi WHERE partid = :partId")
    List<ArticlesHindiModel> getArticlesHindiByPart(int partId);

    @Query("SELECT * FROM articles_hindi WHERE chapterid = :chapterId")
    List<ArticlesHindiModel> getArticleHindiByChapter(int chapterId);

    @Query("SELECT * FROM articles_hindi WHERE saved = :saved")
    List<ArticlesHindiModel> getBookmarkedArticlesHindi(int saved);

    // Returns the number of rows changed: 0 when no article has this id.
    @Query("UPDATE articles_hindi SET saved = :saved WHERE id = :id")
    int addOrRemoveBookmarkHindi(int saved, int id);

    // Returns null when no article has this id.
    @Query("SELECT * FROM articles_hindi WHERE id = :id")
    ArticlesHindiModel checkBookmarkedOrNotHindi(int id);

    @Query("SELECT * FROM articles_hindi WHERE title LIKE '%' || :searchString || '%'")
    List<ArticlesHindiModel> searchHndiArticles(String searchString);

    @Query("SELECT * FROM articles_hindi WHERE content LIKE '%' || :searchString || '%'")
    List<ArticlesHindiModel> searchArticlesContentHindi(String searchString);
}
