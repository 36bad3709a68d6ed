package roomdb;

import androidx.room.Dao;
import androidx.room.Query;
import java.util.List;

/**
 * Queries on the English parts.
 */
@Dao
public interface PartsInterface {

    @Query("SELECT * FROM parts")
    List<PartModel> fetchPartData();
}
