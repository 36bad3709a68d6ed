/*
 * Room entity for a downloaded law in the laws table, keyed by its id, which the law_id of the
 * chapter, part, section, schedule and preamble rows refers to. Unlike those classes it has a
 * no-argument constructor and setters, through which Room fills it.
 */
package downloadedlaws;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A downloaded law and which kinds of rows it has.
 */
@Entity(tableName = "laws")
public class Laws {

    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    /**
     * Four flags recording which kinds of rows the law has; they are stored as set, and nothing
     * here checks them against the other tables.
     */
    private boolean has_preamble;
    private boolean has_schedule;
    private boolean has_chapter;
    private boolean has_part;

    public Laws() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getHas_preamble() {
        return has_preamble;
    }

    public void setHas_preamble(boolean has_preamble) {
        this.has_preamble = has_preamble;
    }

    public boolean getHas_schedule() {
        return has_schedule;
    }

    public void setHas_schedule(boolean has_schedule) {
        this.has_schedule = has_schedule;
    }

    public boolean getHas_chapter() {
        return has_chapter;
    }

    public void setHas_chapter(boolean has_chapter) {
        this.has_chapter = has_chapter;
    }

    public boolean getHas_part() {
        return has_part;
    }

    public void setHas_part(boolean has_part) {
        this.has_part = has_part;
    }
}
