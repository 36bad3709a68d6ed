package objects;

/**
 * One part of the Constitution. chapter is 1 when the part is divided into chapters.
 */
public class PartObject {

    private int id;
    private int chapter;
    private String title;
    private String description;

    public PartObject() {
    }

    public PartObject(int id, int chapter, String title, String description) {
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
