package objects;

/**
 * One chapter. The second value is the part id for the Constitution's chapters and the law id for
 * the chapters of a downloaded law.
 */
public class ChapterObject {

    private int id;
    private int partid;
    private String title;
    private String description;

    public ChapterObject(int id, int partid, String title, String description) {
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
