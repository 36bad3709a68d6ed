package objects;

/**
 * Holder of the judgement entry the server sends: {id, title, date, content}.
 */
public class JudgementObject {

    public static class Results {

        private int id;
        private String title;
        private String date;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
