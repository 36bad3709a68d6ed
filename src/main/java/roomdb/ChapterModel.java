/*
 * Room entity for one English chapter row in the chapters table, tied to its part by partid. The
 * constructor sets every column and the getters only read them back.
 */
package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A chapter of a part, in English.
 */
@Entity(tableName = "chapters")
public class ChapterModel {

    @PrimaryKey
    private int id;
    /**
     * The part id that ChapterInterface.getChapters filters on.
     */
    private int partid;
    private String title;
    private String description;

    /**
     * Room builds each row through this constructor, matching its parameter names to the fields,
     * so renaming a parameter or a field breaks that mapping.
     */
    public ChapterModel(int id, int partid, String title, String description) {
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
