/*
 * Room DAO that reads the English chapter rows belonging to one part.
 */
package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the English chapters.
 */
@Dao
public interface ChapterInterface {

    /**
     * There is no ORDER BY, so the rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM chapters WHERE partid = :partId")
    List<ChapterModel> getChapters(int partId);
}
