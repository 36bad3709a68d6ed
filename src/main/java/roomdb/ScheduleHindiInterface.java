package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the Hindi schedules. The search matches the text anywhere in the title or the content.
 */
@Dao
public interface ScheduleHindiInterface {

    @Query("SELECT * FROM schedules_hindi")
    List<ScheduleHindiModel> fetchScheduleHindiData();

    @Query("SELECT * FROM schedules_hindi WHERE title LIKE '%' || :searchString || '%' OR content LIKE '%' || :searchString || '%'")
    List<ScheduleHindiModel> fetchSearchedScheduleHindiData(String searchString);
}
