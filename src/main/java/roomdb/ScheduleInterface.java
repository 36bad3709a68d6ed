package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the English schedules. The search matches the text anywhere in the title or the content.
 */
@Dao
public interface ScheduleInterface {

    @Query("SELECT * FROM schedules")
    List<ScheduleModel> fetchScheduleData();

    @Query("SELECT * FROM schedules WHERE title LIKE '%' || :searchString || '%' OR content LIKE '%' || :searchString || '%'")
    List<ScheduleModel> fetchSearchedScheduleData(String searchString);
}
