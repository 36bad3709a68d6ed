package objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of parts, chapters, sections or notes from the server:
 * {count, next, previous, results:[...]}. next is null on the last page.
 */
public class ChaptersModel {

    private int count;
    private String next;
    private String previous;
    private List<Results> results;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Results> getResults() {
        return results;
    }

    /**
     * One entry of a page. Keys the server leaves out keep their default value.
     */
    public static class Results {

        private int id;
        private int law;
        @SerializedName("part")
        private int partId;
        private String title;
        private String description;
        private String section;
        private String content;

        public int getId() {
            return id;
        }

        public int getLaw() {
            return law;
        }

        public int getPartId() {
            return partId;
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
    }
}
