package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The Hindi row of a chapter, with the same id and part id as the English one.
 */
@Entity(tableName = "chapters_hindi")
public class ChapterHindiModel {

    @PrimaryKey
    private int id;
    private int partid;
    private String title;
    private String description;

    public ChapterHindiModel(int id, int partid, String title, String description) {
        this.id = id;
        this.partid = partid;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getPartid() {
        return partid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
