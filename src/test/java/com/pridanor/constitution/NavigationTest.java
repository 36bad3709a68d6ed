package com.pridanor.constitution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Job 1: the app starts at MainActivity, and its entries open their screens. */
    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.partsButton).performClick();
        ListActivity parts = follow(main, ListActivity.class);
        waitUntil(() -> shows(parts, "The Union and its Territory"));
        main.findViewById(R.id.schedulesButton).performClick();
        assertEquals("schedules", follow(main, ListActivity.class).getIntent().getStringExtra("status"));
        main.findViewById(R.id.bookmarksButton).performClick();
        follow(main, SavedTabActivity.class);
        main.findViewById(R.id.searchButton).performClick();
        follow(main, SearchImplentationActivity.class);
        main.findViewById(R.id.newsButton).performClick();
        follow(main, NewsListActivity.class);
        main.findViewById(R.id.debatesButton).performClick();
        follow(main, DebateYearListActivity.class);
    }
}
