/*
 * Room entity for one section of a downloaded law in law_sections, the rows that carry the law's
 * text in content. Each row links upward through chapter_id, part_id and law_id, though
 * getDownloadedSections selects by law_id alone. Room builds rows through the constructor, whose
 * parameter names match the fields.
 */
package downloadedlaws;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A section of a downloaded law.
 */
@Entity(tableName = "law_sections")
public class Sections {

    /**
     * id is the key, so inserting a section whose id is already stored replaces that row.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String description;
    private String section;
    private String content;
    private String chapter_id;
    private String part_id;
    private String law_id;

    public Sections(@NonNull String id, String title, String description, String section, String content, String chapter_id, String part_id, String law_id) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.section = section;
        this.content = content;
        this.chapter_id = chapter_id;
        this.part_id = part_id;
        this.law_id = law_id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSection() {
        return section;
    }

    public String getContent() {
        return content;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getPart_id() {
        return part_id;
    }

    public String getLaw_id() {
        return law_id;
    }
}
