/*
 * Sets up app-wide state when the process starts: onCreate builds the Room database with a
 * migration and a content callback, initializes Firebase, and only then publishes this object
 * through the static INSTANCE that get() returns. Before onCreate has run, get() returns null.
 * Analytics trackers are created lazily, one per TrackerName, and cached for reuse. A force-update
 * flag is kept in a private shared-preferences file.
 */
package com.pridanor.constitution;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;

import roomdb.MyRoomDataBase;

public class ConstitutionOfIndia extends Application {

    private static final String DATABASE_NAME = "ConstitutionOfIndiaDatabsae";
    public static int GENERAL_TRACKER = 0;

    /**
     * Assigned at the end of onCreate, after the database exists, so get().getDB() never returns a
     * database that is still being built.
     */
    public static ConstitutionOfIndia INSTANCE;

    private static final String PROPERTY_ID = "UA-00000000-0";
    private static final String KEY_FORCE_UPDATE = "force_update";

    private static final String PREFERENCES = "RoomDemo.preferences";
    private static final String TAG = "COI";

    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER
    }

    /**
     * Read and written only inside the synchronized getTracker, so the lock on this object guards
     * it.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    private MyRoomDataBase database;

    /**
     * On the first request for a key, APP_TRACKER is built from the XML tracker config and
     * GLOBAL_TRACKER from PROPERTY_ID. The tracker is cached, so later calls return the same
     * instance. The method is synchronized so two threads cannot create two trackers for one key.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if( trackerId == TrackerName.APP_TRACKER )
                t = analytics.newTracker(R.xml.app_tracker);
            else if( trackerId == TrackerName.GLOBAL_TRACKER )
                t = analytics.newTracker(PROPERTY_ID);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public static ConstitutionOfIndia get(){
        return INSTANCE;
    }


    @Override
    public void onCreate () {
        super.onCreate();
        // allowMainThreadQueries lets DAO calls run on the UI thread. MIGRATION_1_2 carries an
        // existing version-1 database forward instead of failing to open it.
        this.database = Room.databaseBuilder(getApplicationContext(), MyRoomDataBase.class, DATABASE_NAME).addMigrations(MyRoomDataBase.MIGRATION_1_2).addCallback(MyRoomDataBase.contentCallback(getApplicationContext())).allowMainThreadQueries().build();
        FirebaseApp.initializeApp(this);
        INSTANCE = this;
    }

    public MyRoomDataBase getDB (){
        return this.database;

    }


    /* Whether the app is in force-update mode, stored as a boolean flag in shared preferences. */
    public boolean isForceUpdate() {
        // Defaults to true when the key is absent, so a fresh install reports force-update mode
        // until setForceUpdate(false) is called.
        return getSP().getBoolean(KEY_FORCE_UPDATE, true);
    }

    public void setForceUpdate(boolean forceUpdate) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putBoolean(KEY_FORCE_UPDATE, forceUpdate);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an isForceUpdate call right after sees the new value.
        editor.apply();
    }

    private SharedPreferences getSP() {
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }

}
