package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the English amendments. The search matches the text anywhere in the title or the content.
 */
@Dao
public interface AmendmentsInterface {

    @Query("SELECT * FROM amendments")
    List<AmendmentsModel> fetchAmendmentsData();

    @Query("SELECT * FROM amendments WHERE title LIKE '%' || :searchString || '%' OR content LIKE '%' || :searchString || '%'")
    List<AmendmentsModel> fectchSearchingData(String searchString);
}
