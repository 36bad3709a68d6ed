package roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the saved news posts.
 */
@Dao
public interface NewsArticlesListInterface {

    // A post that is already saved is left as it is, and the insert returns -1.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertNewsArticles(NewsArticlesList newsArticlesList);

    // Returns the number of rows deleted.
    @Query("DELETE FROM news_articles WHERE pk = :pk")
    int deleteNewsArticle(int pk);

    // Returns null when the post is not saved.
    @Query("SELECT * FROM news_articles WHERE pk = :pk")
    NewsArticlesList getSingleNewsArticle(int pk);

    @Query("SELECT * FROM news_articles")
    List<NewsArticlesList> getAllNewsArticles();
}
