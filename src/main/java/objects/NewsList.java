package objects;

/**
 * One news post of a list page: its pk, title, summary and date.
 */
public class NewsList {

    private int pk;
    private String title;
    private String summary;
    private String datetime;

    public NewsList(int pk, String title, String summary, String datetime) {
        this.pk = pk;
        this.title = title;
        this.summary = summary;
        this.datetime = datetime;
    }

    public int getPk() {
        return pk;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getDatetime() {
        return datetime;
    }
}
