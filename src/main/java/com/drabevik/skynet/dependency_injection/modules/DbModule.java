/*
 * Supplies the database session: the module keeps the Context given at construction and, when
 * asked for a DaoSession, opens the "drive-db" SQLite database through a DevOpenHelper and starts
 * a session on it.
 */
package com.drabevik.skynet.dependency_injection.modules;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabevik.skynet.db.models.DaoMaster;
import com.drabevik.skynet.db.models.DaoSession;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DbModule {

    /**
     * These fields hold the objects from the latest provideDaoSession call; each direct call
     * replaces them with a new helper and session.
     */
    protected Context context;
    protected DaoMaster.DevOpenHelper devOpenHelper;
    protected SQLiteDatabase db;
    protected DaoMaster daoMaster;
    protected DaoSession daoSession;

    public DbModule(Context context) {
        this.context = context;
    }

    /**
     * Singleton-scoped, so through the component this runs at most once.
     */
    @Provides
    @Singleton
    public DaoSession provideDaoSession(){

        devOpenHelper = new DaoMaster.DevOpenHelper(context, "drive-db");
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        return daoSession;
    }

}
