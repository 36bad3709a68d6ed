package com.pridanor.constitution;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import objects.ArticleObject;
import utilities.MyComparator;

import static org.junit.Assert.assertEquals;

public class RulesTest {

    /** The order of the article pages and the bookmark list: by number, then the letters after it; titles without a number first. */
    @Test
    public void articlesSortByNumberThenLetters() {
        List<ArticleObject> articles = new ArrayList<>();
        for (String title : new String[]{"Article 21B", "अनुच्छेद 21क", "Article 10", "Article 21a", "Preamble", "Article 21", "Article 2", "अनुच्छेद 21"}) {
            articles.add(new ArticleObject(0, title, "", "", 0, 0));
        }
        Collections.sort(articles, new MyComparator());
        List<String> titles = new ArrayList<>();
        for (ArticleObject article : articles) {
            titles.add(article.getTitle());
        }
        assertEquals(Arrays.asList("Preamble", "Article 2", "Article 10", "Article 21", "अनुच्छेद 21", "Article 21a", "Article 21B", "अनुच्छेद 21क"), titles);
    }
}
