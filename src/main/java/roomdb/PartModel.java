package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A part of the Constitution in English. chapter is 1 when the part is divided into chapters.
 */
@Entity(tableName = "parts")
public class PartModel {

    @PrimaryKey
    private int id;
    private int chapter;
    private String title;
    private String description;

    public PartModel(int id, int chapter, String title, String description) {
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
