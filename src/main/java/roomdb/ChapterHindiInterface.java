/*
 * Room DAO that reads the Hindi chapter rows of one part from chapters_hindi.
 */
package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the Hindi chapters.
 */
@Dao
public interface ChapterHindiInterface {

    /**
     * Room returns an empty list, not null, when no row has this part id.
     */
    @Query("SELECT * FROM chapters_hindi WHERE partid = :partId")
    List<ChapterHindiModel> fetchSingleChapter(int partId);
}
