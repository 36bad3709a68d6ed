package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An article of the Constitution in English. partid and chapterid name the part and chapter it
 * belongs to (chapterid 0 when its part has no chapters); saved is 1 when bookmarked, else 0.
 */
@Entity(tableName = "articles")
public class ArticlesModel {

    @PrimaryKey
    private int id;
    private String title;
    private String description;
    private String content;
    private int partid;
    private int chapterid;
    private int saved;

    public ArticlesModel(int id, String title, String description, String content, int partid, int chapterid, int saved) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.content = content;
        this.partid = partid;
        this.chapterid = chapterid;
        this.saved = saved;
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

    public int getSaved() {
        return saved;
    }
}
