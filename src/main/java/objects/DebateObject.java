package objects;

import java.util.List;

/**
 * One page of debates from the server: {next, previous, results:[...]}. next is null on the last
 * page.
 */
public class DebateObject {

    private String next;
    private String previous;
    private List<Results> results;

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
     * One debate. The id is kept as text, the form the display screen receives it in.
     */
    public static class Results {

        private String id;
        private String year_name;
        private String date;
        private String title;
        private String content;

        public Results(String id, String year_name, String date, String title, String content) {
            this.id = id;
            this.year_name = year_name;
            this.date = date;
            this.title = title;
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public String getYear_name() {
            return year_name;
        }

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
