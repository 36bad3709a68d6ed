package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The Hindi row of a schedule, with the same id as the English one.
 */
@Entity(tableName = "schedules_hindi")
public class ScheduleHindiModel {

    @PrimaryKey
    private int id;
    private String title;
    private String content;

    public ScheduleHindiModel(int id, String title, String content) {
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
