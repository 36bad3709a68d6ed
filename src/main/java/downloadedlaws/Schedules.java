/*
 * Room entity for one schedule of a downloaded law, in law_schedules, tied to the law by law_id
 * and carrying its own content text. Room builds rows through the constructor, whose parameter
 * names match the fields, and insertSchedules replaces a row whose id is already stored.
 */
package downloadedlaws;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A schedule of a downloaded law.
 */
@Entity(tableName = "law_schedules")
public class Schedules {

    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String description;
    private String content;
    private String law_id;

    public Schedules(@NonNull String id, String title, String description, String content, String law_id) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.content = content;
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

    public String getContent() {
        return content;
    }

    public String getLaw_id() {
        return law_id;
    }
}
