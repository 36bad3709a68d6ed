/*
 * Describes the JSON answer of a law search for Gson, which fills hits, each hit's metadata and
 * its _source object by field name. Only the source field is renamed, so its getter can be
 * getSource while the JSON key stays _source.
 */
package objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of a law search: {"hits": [{"_index", "_type", "_id", "_score", "_source": {...}}]}.
 */
public class SearchLawModel {

    /**
     * Stays null when the answer has no hits key, as Gson leaves absent fields unset.
     */
    private ArrayList<Hits> hits;

    public ArrayList<Hits> getHits() {
        return hits;
    }

    public static class Hits {

        private String _index;
        private String _type;
        private String _id;
        private double _score;
        /**
         * Without this name Gson would look for a key called source and leave the field null.
         */
        @SerializedName("_source")
        private Source source;

        public Hits(String _index, String _type, String _id, double _score, Source source) {
            this._index = _index;
            this._type = _type;
            this._id = _id;
            this._score = _score;
            this.source = source;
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

        public Source getSource() {
            return source;
        }

        /**
         * The law found. The flags tell which levels its outline has.
         */
        public static class Source {

            private String id;
            private String title;
            /**
             * The three flags are false when their keys are missing from the source object.
             */
            private boolean has_part;
            private boolean has_chapter;
            private boolean has_preamble;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isHas_part() {
                return has_part;
            }

            public boolean isHas_chapter() {
                return has_chapter;
            }

            public boolean isHas_preamble() {
                return has_preamble;
            }
        }
    }
}
