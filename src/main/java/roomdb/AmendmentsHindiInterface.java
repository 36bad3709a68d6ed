package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the Hindi amendments. The search matches the text anywhere in the title or the content.
 */
@Dao
public interface AmendmentsHindiInterface {

    @Query("SELECT * FROM amendments_hindi")
    List<AmendmentsHindiModel> fetchAmendmentsHindiData();

    @Query("SELECT * FROM amendments_hindi WHERE title LIKE '%' || :searchString || '%' OR content LIKE '%' || :searchString || '%'")
    List<AmendmentsHindiModel> fectchSearchingData(String searchString);
}
