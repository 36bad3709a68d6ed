/*
 * Room entity for one part of a downloaded law, stored in law_parts, keyed by id and found by
 * law_id; chapters and sections point to it through their part_id. Room builds rows through the
 * constructor, whose parameter names match the fields.
 */
package downloadedlaws;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A part of a downloaded law.
 */
@Entity(tableName = "law_parts")
public class Parts {

    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String description;
    private String law_id;

    public Parts(@NonNull String id, String title, String description, String law_id) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.law_id = law_id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLaw_id() {
        return law_id;
    }
}
