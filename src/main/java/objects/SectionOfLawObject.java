/*
 * Holds one law section's id, title, description, law and part ids, and content, all set in the
 * constructor and read only through getters.
 */
package objects;

/**
 * One section of a law, as the section pager shows it.
 */
public class SectionOfLawObject {

    private int id;
    private String title;
    private String description;
    /**
     * law and partId are numeric ids given by the caller; nothing here checks them against a law
     * or a part.
     */
    private int law;
    private int partId;
    private String content;

    public SectionOfLawObject(int id, String title, String description, int law, int partId, String content) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.law = law;
        this.partId = partId;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getLaw() {
        return law;
    }

    public int getPartId() {
        return partId;
    }

    public String getContent() {
        return content;
    }
}
