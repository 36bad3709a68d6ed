package objects;

/**
 * One row of a law's outline: a part, a chapter or a section. type is one of the
 * utilities.Constants levels.
 */
public class ChaptersOrPartsModel {

    private int type;
    private int id;
    private String title;
    private String description;

    public ChaptersOrPartsModel(int type, int id, String title, String description) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public int getType() {
        return type;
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
}
