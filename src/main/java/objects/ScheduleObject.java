package objects;

/**
 * One schedule, as the schedule list and pager show it.
 */
public class ScheduleObject {

    private int id;
    private String title;
    private String content;

    public ScheduleObject(int id, String title, String content) {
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
