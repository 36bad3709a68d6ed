/*
 * Declares the Room database over the Constitution tables in English and Hindi, the saved news
 * posts and the downloaded-law tables, and hands out one DAO per group through abstract accessors
 * that Room implements. Two pieces are meant for the database builder. Room runs MIGRATION_1_2
 * when it opens a version 1 database, adding the law tables. It calls contentCallback's onCreate
 * only when it first creates the database, filling it from the bundled SQL asset. A fresh install
 * therefore gets its Constitution rows from the asset, while an upgraded one keeps the rows it
 * already had.
 */
package roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import downloadedlaws.Chapters;
import downloadedlaws.DownloadsInterface;
import downloadedlaws.Laws;
import downloadedlaws.Parts;
import downloadedlaws.Preamble;
import downloadedlaws.Schedules;
import downloadedlaws.Sections;

/**
 * The app's database: the text of the Constitution in English and Hindi, the saved news posts and
 * the downloaded laws. Version 2 added the downloaded-law tables.
 */
@Database(entities = {ArticlesModel.class, ArticlesHindiModel.class, PartModel.class, PartHindiModel.class,
        ChapterModel.class, ChapterHindiModel.class, ScheduleModel.class, ScheduleHindiModel.class,
        AmendmentsModel.class, AmendmentsHindiModel.class, NewsArticlesList.class,
        Laws.class, Chapters.class, Parts.class, Schedules.class, Sections.class, Preamble.class},
        version = 2, exportSchema = false)
public abstract class MyRoomDataBase extends RoomDatabase {

    // The rows of the Constitution, one SQL statement a line, in src/main/assets.
    public static final String CONTENT_FILE = "constitution_of_india.sql";

    // Room generates each accessor's body, and every DAO works on this same database.
    public abstract ArticlesInterface articlesInterface();

    public abstract ArticlesHindiInterface articlesHindiInterface();

    public abstract PartsInterface partsInterface();

    public abstract PartsHindiInterface partsHindiInterface();

    public abstract ChapterInterface chapterInterface();

    public abstract ChapterHindiInterface chapterHindiInterface();

    public abstract ScheduleInterface scheduleInterface();

    public abstract ScheduleHindiInterface scheduleHindiInterface();

    public abstract AmendmentsInterface amendmentsInterface();

    public abstract AmendmentsHindiInterface amendmentsHindiInterface();

    public abstract NewsArticlesListInterface newsArticlesListInterface();

    // DAO for the downloaded-law tables, from the downloadedlaws package.
    public abstract DownloadsInterface downloadsInterface();

    /**
     * Version 2 added the tables of the downloaded laws; the tables of version 1 stay as they are.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Room runs this during the upgrade from 1 to 2, before the database is handed out. It
        // then checks the tables against the law entities, so the column names, types and NOT NULL
        // flags here must match what Room derives from those classes.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // INTEGER NOT NULL is how Room stores a primitive boolean or int field, so the has_
            // columns must stay in step with the Laws entity's field types.
            database.execSQL("CREATE TABLE IF NOT EXISTS `laws` (`id` TEXT NOT NULL, `title` TEXT, `has_preamble` INTEGER NOT NULL, `has_schedule` INTEGER NOT NULL, `has_chapter` INTEGER NOT NULL, `has_part` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // IF NOT EXISTS lets each statement run on a database that already has the table
            // without failing.
            database.execSQL("CREATE TABLE IF NOT EXISTS `law_chapters` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `law_id` TEXT, `part_id` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `law_parts` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `law_id` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `law_schedules` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `content` TEXT, `law_id` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `law_sections` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `section` TEXT, `content` TEXT, `chapter_id` TEXT, `part_id` TEXT, `law_id` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `law_preamble` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `law_id` TEXT, `content` TEXT, PRIMARY KEY(`id`))");
        }
    };

    /**
     * Fills a newly created database with the text of the Constitution: each line of CONTENT_FILE
     * that is neither empty nor a "--" comment is run as one statement.
     */
    public static RoomDatabase.Callback contentCallback(final Context context) {
        // Room calls onCreate once, when it first creates the database file, after it has made the
        // entity tables, so the asset's statements can insert into them.
        return new RoomDatabase.Callback() {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                try {
                    // Reading as UTF-8 keeps any non-ASCII characters in the statements intact.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CONTENT_FILE), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each statement must fit on one line, because a statement split across
                        // lines would be run in fragments. The "--" test is made on the untrimmed
                        // line, while blank lines are caught by the trimmed length.
                        if (line.trim().length() > 0 && !line.startsWith("--")) {
                            // A statement that fails throws out of onCreate, since nothing here
                            // catches SQL errors.
                            db.execSQL(line);
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    // onCreate cannot throw IOException, so a missing or unreadable asset is
                    // rethrown unchecked. Database creation then fails rather than leaving the
                    // tables empty.
                    throw new RuntimeException("Could not read " + CONTENT_FILE, e);
                }
            }
        };
    }
}
