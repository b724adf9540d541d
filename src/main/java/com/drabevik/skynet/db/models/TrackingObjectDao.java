/*
 * Maps TrackingObject to the TRACKING_OBJECT table through greenDAO's AbstractDao, keyed by the
 * time string rather than a numeric id. bindValues writes fields into statement parameters 1 to 5.
 * readEntity reads columns offset to offset + 4 in the same order as the Properties ordinals.
 * Because the key is text, the row id from an insert is ignored and the entity's own time serves
 * as the key.
 */
package com.drabevik.skynet.db.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRACKING_OBJECT".
*/
public class TrackingObjectDao extends AbstractDao<TrackingObject, String> {

    public static final String TABLENAME = "TRACKING_OBJECT";

    /**
     * Properties of entity TrackingObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag sits on a String property, which is why the DAO's key type is
         * String.
         */
        public final static Property Time = new Property(0, String.class, "time", true, "TIME");
        public final static Property SuccessfullyUploaded = new Property(1, Boolean.class, "successfullyUploaded", false, "SUCCESSFULLY_UPLOADED");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "LONGITUDE");
        public final static Property LocalId = new Property(4, Long.class, "localId", false, "LOCAL_ID");
    }

    public TrackingObjectDao(DaoConfig config) {
        super(config);
    }
    
    public TrackingObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call is a no-op; with false, SQLite errors if the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME is a TEXT primary key, so it is not the SQLite row id. Rows still get a hidden
        // rowid, which updateKeyAfterInsert ignores.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACKING_OBJECT\" (" + //
                "\"TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: time
                "\"SUCCESSFULLY_UPLOADED\" INTEGER," + // 1: successfullyUploaded
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"LOCAL_ID\" INTEGER);"); // 4: localId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, SQLite fails the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACKING_OBJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackingObject entity) {
        // Resets every parameter to NULL, so a null field is not left holding the previous
        // object's value from the reused statement.
        stmt.clearBindings();
 
        String time = entity.getTime();
        // A null time leaves parameter 1 NULL, which the NOT NULL key rejects on insert.
        if (time != null) {
            stmt.bindString(1, time);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            // Booleans map to 1 or 0, and null stays NULL.
            stmt.bindLong(2, successfullyUploaded ? 1L: 0L);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(5, localId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackingObject entity) {
        // Mirrors the DatabaseStatement overload, so the two must be kept in step.
        stmt.clearBindings();
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(1, time);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            stmt.bindLong(2, successfullyUploaded ? 1L: 0L);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(5, localId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the string at offset + 0, so with offset 0 it is the TIME column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TrackingObject readEntity(Cursor cursor, int offset) {
        TrackingObject entity = new TrackingObject( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // successfullyUploaded
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // localId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackingObject entity, int offset) {
        // Overwrites every field of the given instance, nulls included.
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSuccessfullyUploaded(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setLocalId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TrackingObject entity, long rowId) {
        // The rowId is discarded. The key is the time already set on the entity, so nothing is
        // written back.
        return entity.getTime();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TrackingObject entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TrackingObject entity) {
        // Needs a non-null entity; unlike getKey, it does not check.
        return entity.getTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
