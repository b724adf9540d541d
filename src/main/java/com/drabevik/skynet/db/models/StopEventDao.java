/*
 * Maps StopEvent objects to the STOP_EVENT SQLite table through greenDAO's AbstractDao, keyed by
 * the Long id. createTable and dropTable manage the schema. The bindValues pair writes an entity's
 * fields into a prepared statement by parameter position, and the readEntity methods rebuild
 * fields from a cursor by column position. All of them share one ordering: Property ordinal k is
 * cursor column offset + k and statement parameter k + 1. After an insert, the base class calls
 * updateKeyAfterInsert so the entity learns its new row id.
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
 * DAO for table "STOP_EVENT".
*/
public class StopEventDao extends AbstractDao<StopEvent, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "STOP_EVENT";

    /**
     * Properties of entity StopEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used by readEntity, and bindValues uses
         * ordinal + 1. The true flag marks the primary key, and "_id" is the stored column name
         * rather than the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, String.class, "endTime", false, "END_TIME");
        public final static Property StopDuration = new Property(3, Long.class, "stopDuration", false, "STOP_DURATION");
        public final static Property Latitude = new Property(4, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Float.class, "longitude", false, "LONGITUDE");
        public final static Property NearestSiteApiId = new Property(6, Long.class, "nearestSiteApiId", false, "NEAREST_SITE_API_ID");
        public final static Property DistanceToNearestSite = new Property(7, Long.class, "distanceToNearestSite", false, "DISTANCE_TO_NEAREST_SITE");
        public final static Property SuccessfullyUploaded = new Property(8, Boolean.class, "successfullyUploaded", false, "SUCCESSFULLY_UPLOADED");
        public final static Property LocalId = new Property(9, Long.class, "localId", false, "LOCAL_ID");
    }

    public StopEventDao(DaoConfig config) {
        super(config);
    }
    
    public StopEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call is a no-op; with false, SQLite raises an error if
        // STOP_EVENT already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, which is why updateKeyAfterInsert can
        // copy rowId straight into id. AUTOINCREMENT keeps SQLite from reusing the ids of deleted
        // rows.
        db.execSQL("CREATE TABLE " + constraint + "\"STOP_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" TEXT," + // 1: startTime
                "\"END_TIME\" TEXT," + // 2: endTime
                "\"STOP_DURATION\" INTEGER," + // 3: stopDuration
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL," + // 5: longitude
                "\"NEAREST_SITE_API_ID\" INTEGER," + // 6: nearestSiteApiId
                "\"DISTANCE_TO_NEAREST_SITE\" INTEGER," + // 7: distanceToNearestSite
                "\"SUCCESSFULLY_UPLOADED\" INTEGER," + // 8: successfullyUploaded
                "\"LOCAL_ID\" INTEGER);"); // 9: localId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite fail the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOP_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StopEvent entity) {
        // The statement is reused across entities, so clearing first resets every parameter to
        // NULL. Without this, a null field would silently keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(2, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }
 
        Long stopDuration = entity.getStopDuration();
        if (stopDuration != null) {
            stmt.bindLong(4, stopDuration);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // The Float widens to double exactly. readEntity narrows it back with getFloat, so a
            // round trip keeps float precision.
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        Long nearestSiteApiId = entity.getNearestSiteApiId();
        if (nearestSiteApiId != null) {
            stmt.bindLong(7, nearestSiteApiId);
        }
 
        Long distanceToNearestSite = entity.getDistanceToNearestSite();
        if (distanceToNearestSite != null) {
            stmt.bindLong(8, distanceToNearestSite);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            // True is stored as 1 and false as 0; a null flag stays NULL rather than defaulting to
            // false.
            stmt.bindLong(9, successfullyUploaded ? 1L: 0L);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(10, localId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StopEvent entity) {
        // Makes the same bindings as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement. A column change must be made in both methods identically.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(2, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }
 
        Long stopDuration = entity.getStopDuration();
        if (stopDuration != null) {
            stmt.bindLong(4, stopDuration);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        Long nearestSiteApiId = entity.getNearestSiteApiId();
        if (nearestSiteApiId != null) {
            stmt.bindLong(7, nearestSiteApiId);
        }
 
        Long distanceToNearestSite = entity.getDistanceToNearestSite();
        if (distanceToNearestSite != null) {
            stmt.bindLong(8, distanceToNearestSite);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            stmt.bindLong(9, successfullyUploaded ? 1L: 0L);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(10, localId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column. Offset is the index of this entity's first column in the
        // cursor, so with offset 3 the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StopEvent readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because primitive getters such as getLong cannot
        // return null. This keeps absent values null in the entity instead of turning them into
        // numbers.
        StopEvent entity = new StopEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // stopDuration
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // nearestSiteApiId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // distanceToNearestSite
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // successfullyUploaded
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // localId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StopEvent entity, int offset) {
        // Refills an existing instance in the same column order instead of allocating a new one.
        // Every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStopDuration(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setNearestSiteApiId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDistanceToNearestSite(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSuccessfullyUploaded(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLocalId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StopEvent entity, long rowId) {
        // Because _id aliases the row id, the rowId returned by the insert equals the new key.
        // Writing it back lets a later update or delete of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StopEvent entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StopEvent entity) {
        // Dereferences the entity, so it must not be null. It returns false only while id is still
        // unset.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
