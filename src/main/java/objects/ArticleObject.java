/*
 * Holds one article's fields, fixed at construction and read only through getters; partid and
 * chapterid tie the article to its part and chapter, and description is the short text the list
 * rows show under the title.
 */
package objects;

/**
 * One article of the Constitution as the lists and the article pager show it.
 */
public class ArticleObject {

    private int id;
    private String title;
    private String description;
    private String content;
    private int partid;
    private int chapterid;

    public ArticleObject(int id, String title, String description, String content, int partid, int chapterid) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.content = content;
        this.partid = partid;
        this.chapterid = chapterid;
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

    public String getContent() {
        return content;
    }

    public int getPartid() {
        return partid;
    }

    public int getChapterid() {
        return chapterid;
    }
}
