package objects;

import java.util.ArrayList;

/**
 * Answer of a debate or judgement search:
 * {"hits": [{"_index", "_type", "_id", "_score", "_source": {...}}]}.
 */
public class SearchDebatesAndJudgementsModel {

    private ArrayList<Hits> hits;

    public ArrayList<Hits> getHits() {
        return hits;
    }

    public static class Hits {

        private String _index;
        private String _type;
        private String _id;
        private double _score;
        private Source _source;

        public Hits(String _index, String _type, String _id, double _score, Source _source) {
            this._index = _index;
            this._type = _type;
            this._id = _id;
            this._score = _score;
            this._source = _source;
        }

        public String get_index() {
            return _index;
        }

        public String get_type() {
            return _type;
        }

        public String get_id() {
            return _id;
        }

        public double get_score() {
            return _score;
        }

        public Source get_source() {
            return _source;
        }

        /**
         * The debate or judgement found. The id is kept as text, the form the display screens
         * receive it in.
         */
        public static class Source {

            private String id;
            private String title;
            private String date;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
