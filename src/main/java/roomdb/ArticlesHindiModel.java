package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The Hindi text of an article, with the same id, part and chapter as its English row. saved is
 * this table's own bookmark flag.
 */
@Entity(tableName = "articles_hindi")
public class ArticlesHindiModel {

    @PrimaryKey
    private int id;
    private String title;
    private String description;
    private String content;
    private int partid;
    private int chapterid;
    private int saved;

    public ArticlesHindiModel(int id, String title, String description, String content, int partid, int chapterid, int saved) {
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
