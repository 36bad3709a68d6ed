package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The Hindi row of a part, with the same id and chapter flag as the English one.
 */
@Entity(tableName = "parts_hindi")
public class PartHindiModel {

    @PrimaryKey
    private int id;
    private int chapter;
    private String title;
    private String description;

    public PartHindiModel(int id, int chapter, String title, String description) {
        this.id = id;
        this.chapter = chapter;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getChapter() {
        return chapter;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
