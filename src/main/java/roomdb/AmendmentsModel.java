/*
 * Room entity for the amendments table, holding an id, title and content set once through the
 * constructor.
 */
package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An amendment of the Constitution in English.
 */
@Entity(tableName = "amendments")
public class AmendmentsModel {

    @PrimaryKey
    private int id;
    private String title;
    private String content;

    public AmendmentsModel(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
