/*
 * Room DAO for downloaded laws: each insert writes one law or a list of its rows, and each query
 * returns the chapters, parts or sections whose law_id equals the given id.
 */
package downloadedlaws;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import java.util.List;

/**
 * Writes the rows of a downloaded law and reads them back. Downloading a law again replaces its rows.
 */
@Dao
public interface DownloadsInterface {

    /**
     * REPLACE on every insert means a row whose id is already stored is overwritten rather than
     * rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLaws(Laws laws);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChapters(List<Chapters> chapters);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertParts(List<Parts> parts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSchedules(List<Schedules> schedules);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSections(List<Sections> sections);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPreambles(List<Preamble> preambles);

    /**
     * Returns an empty list when the law has no such rows.
     */
    @Query("SELECT * FROM law_chapters WHERE law_id = :lawId")
    List<Chapters> getDownloadedChapters(String lawId);

    @Query("SELECT * FROM law_parts WHERE law_id = :lawId")
    List<Parts> getDownloadedParts(String lawId);

    @Query("SELECT * FROM law_sections WHERE law_id = :lawId")
    List<Sections> getDownloadedSections(String lawId);
}
