/*
 * Room entity for the preamble of a downloaded law, stored in law_preamble and tied to its law by
 * law_id; unlike chapters and parts it carries its own content text. Room builds rows through the
 * constructor, whose parameter names match the fields, and insertPreambles replaces a row whose id
 * is already stored.
 */
package downloadedlaws;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The preamble of a downloaded law.
 */
@Entity(tableName = "law_preamble")
public class Preamble {

    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String description;
    private String law_id;
    private String content;

    public Preamble(@NonNull String id, String title, String description, String law_id, String content) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.law_id = law_id;
        this.content = content;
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

    public String getContent() {
        return content;
    }
}
