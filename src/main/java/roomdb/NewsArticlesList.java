/*
 * Room entity for one saved news post in news_articles. Because the DAO's insert ignores a second
 * save of the same pk, the pk alone identifies a post.
 */
package roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A news post the user saved, keyed by the post's pk on the news server.
 */
@Entity(tableName = "news_articles")
public class NewsArticlesList {

    /**
     * The post's own id from the news server, not a generated one, so saving, looking up and
     * deleting all key on it.
     */
    @PrimaryKey
    private int pk;
    private String heading;
    /**
     * Stored as a plain string; nothing here parses it as a date.
     */
    private String dateTime;
    private String summary;
    private String content;

    public NewsArticlesList(int pk, String heading, String dateTime, String summary, String content) {
        this.pk = pk;
        this.heading = heading;
        this.dateTime = dateTime;
        this.summary = summary;
        this.content = content;
    }

    public int getPk() {
        return pk;
    }

    public String getHeading() {
        return heading;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }
}
