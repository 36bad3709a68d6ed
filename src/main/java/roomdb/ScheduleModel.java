/*
 * Room entity for one English schedule row, which ScheduleInterface lists and searches by title
 * and content.
 */
package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A schedule of the Constitution in English.
 */
@Entity(tableName = "schedules")
public class ScheduleModel {

    /**
     * The same id is used by the Hindi row of this schedule in schedules_hindi.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String content;

    public ScheduleModel(int id, String title, String content) {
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
