/*
 * Room entity for one chapter row of a downloaded law, stored in law_chapters and found through
 * its law_id by DownloadsInterface. Room builds rows through the constructor, whose parameter
 * names match the fields; part_id ties the chapter to a part row.
 */
package downloadedlaws;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A chapter of a downloaded law.
 */
@Entity(tableName = "law_chapters")
public class Chapters {

    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String description;
    private String law_id;
    private String part_id;

    public Chapters(@NonNull String id, String title, String description, String law_id, String part_id) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.law_id = law_id;
        this.part_id = part_id;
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

    public String getPart_id() {
        return part_id;
    }
}
