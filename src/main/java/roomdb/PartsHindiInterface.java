package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the Hindi parts.
 */
@Dao
public interface PartsHindiInterface {

    @Query("SELECT * FROM parts_hindi")
    List<PartHindiModel> fetchPartHindiData();
}
