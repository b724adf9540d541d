/*
 * Maps Event objects to rows of the EVENT table for greenDAO and back. createTable and dropTable
 * run the table's DDL. The framework calls bindValues to fill insert and update statements, and
 * readKey or readEntity to rebuild objects from a cursor, with column positions fixed by the
 * Properties indices. The primary key is the TIME text column rather than a row id, so the caller
 * must set it on the entity before storing. A query built once and then reused returns the events
 * that have a given LOCAL_ID.
 */
package com.drabevik.skynet.db.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EVENT".
*/
public class EventDao extends AbstractDao<Event, String> {

    /**
     * The DDL below spells the same table name literally, so renaming one without the other splits
     * them.
     */
    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. bindValues binds it at position +
         * 1 and readEntity reads it at offset + position, so TIME is bound at 1 and read at offset
         * + 0. TIME is the only property marked as primary key (fourth argument true).
         */
        public final static Property Time = new Property(0, String.class, "time", true, "TIME");
        /**
         * Booleans are held as INTEGER 1 or 0, and a null Boolean leaves the column NULL.
         */
        public final static Property SuccessfullyUploaded = new Property(1, Boolean.class, "successfullyUploaded", false, "SUCCESSFULLY_UPLOADED");
        public final static Property EventType = new Property(2, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property Reason = new Property(3, String.class, "reason", false, "REASON");
        public final static Property SiteId = new Property(4, Long.class, "siteId", false, "SITE_ID");
        public final static Property ContainerId = new Property(5, Long.class, "containerId", false, "CONTAINER_ID");
        /**
         * Latitude and longitude are Floats kept in REAL columns. They are widened to double on
         * write and narrowed back to float on read.
         */
        public final static Property Latitude = new Property(6, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, Float.class, "longitude", false, "LONGITUDE");
        public final static Property ReasonId = new Property(8, Long.class, "reasonId", false, "REASON_ID");
        public final static Property AffectedContainers = new Property(9, Long.class, "affectedContainers", false, "AFFECTED_CONTAINERS");
        public final static Property ReportId = new Property(10, Long.class, "reportId", false, "REPORT_ID");
        public final static Property PhotoPath = new Property(11, String.class, "photoPath", false, "PHOTO_PATH");
        public final static Property PhotoUploaded = new Property(12, Boolean.class, "photoUploaded", false, "PHOTO_UPLOADED");
        public final static Property ReasonString = new Property(13, String.class, "reasonString", false, "REASON_STRING");
        public final static Property LocalId = new Property(14, Long.class, "localId", false, "LOCAL_ID");
    }

    /**
     * Compiled query for _queryPlanExecution_Events. It is built on the first call and reused
     * afterwards, guarded by this DAO's monitor.
     */
    private Query<Event> planExecution_EventsQuery;

    public EventDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class. This DAO keeps no reference to it and does not
     * override attachEntity.
     */
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, setup can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME is TEXT PRIMARY KEY NOT NULL, so two events with the same time string collide on
        // insert. Every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" +
                "\"TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: time
                "\"SUCCESSFULLY_UPLOADED\" INTEGER," + // 1: successfullyUploaded
                "\"EVENT_TYPE\" TEXT," + // 2: eventType
                "\"REASON\" TEXT," + // 3: reason
                "\"SITE_ID\" INTEGER," + // 4: siteId
                "\"CONTAINER_ID\" INTEGER," + // 5: containerId
                "\"LATITUDE\" REAL," + // 6: latitude
                "\"LONGITUDE\" REAL," + // 7: longitude
                "\"REASON_ID\" INTEGER," + // 8: reasonId
                "\"AFFECTED_CONTAINERS\" INTEGER," + // 9: affectedContainers
                "\"REPORT_ID\" INTEGER," + // 10: reportId
                "\"PHOTO_PATH\" TEXT," + // 11: photoPath
                "\"PHOTO_UPLOADED\" INTEGER," + // 12: photoUploaded
                "\"REASON_STRING\" TEXT," + // 13: reasonString
                "\"LOCAL_ID\" INTEGER);"); // 14: localId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    /**
     * Fills statements on the greenDAO Database wrapper path. It must stay identical to the
     * SQLiteStatement overload below so both paths write the same columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Clearing first matters because statements are reused. A field that is null on this
        // entity then goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String time = entity.getTime();
        if (time != null) {
            // A null time leaves parameter 1 NULL, which the NOT NULL primary key rejects, so time
            // must be set before insert.
            stmt.bindString(1, time);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            // true becomes 1 and false becomes 0. readEntity maps any nonzero value back to true.
            stmt.bindLong(2, successfullyUploaded ? 1L: 0L);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(5, siteId);
        }
 
        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(6, containerId);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(7, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }
 
        Long reasonId = entity.getReasonId();
        if (reasonId != null) {
            stmt.bindLong(9, reasonId);
        }
 
        Long affectedContainers = entity.getAffectedContainers();
        if (affectedContainers != null) {
            stmt.bindLong(10, affectedContainers);
        }
 
        Long reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindLong(11, reportId);
        }
 
        String photoPath = entity.getPhotoPath();
        if (photoPath != null) {
            stmt.bindString(12, photoPath);
        }
 
        Boolean photoUploaded = entity.getPhotoUploaded();
        if (photoUploaded != null) {
            stmt.bindLong(13, photoUploaded ? 1L: 0L);
        }
 
        String reasonString = entity.getReasonString();
        if (reasonString != null) {
            stmt.bindString(14, reasonString);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            // localId is bound at 15, the last of the fifteen placeholders, matching index 14 in
            // Properties.
            stmt.bindLong(15, localId);
        }
    }

    /**
     * Same binding for the raw Android SQLiteStatement path. Positions 1 to 15 follow Properties
     * index + 1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        stmt.clearBindings();
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(1, time);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            stmt.bindLong(2, successfullyUploaded ? 1L: 0L);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(5, siteId);
        }
 
        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(6, containerId);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(7, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }
 
        Long reasonId = entity.getReasonId();
        if (reasonId != null) {
            stmt.bindLong(9, reasonId);
        }
 
        Long affectedContainers = entity.getAffectedContainers();
        if (affectedContainers != null) {
            stmt.bindLong(10, affectedContainers);
        }
 
        Long reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindLong(11, reportId);
        }
 
        String photoPath = entity.getPhotoPath();
        if (photoPath != null) {
            stmt.bindString(12, photoPath);
        }
 
        Boolean photoUploaded = entity.getPhotoUploaded();
        if (photoUploaded != null) {
            stmt.bindLong(13, photoUploaded ? 1L: 0L);
        }
 
        String reasonString = entity.getReasonString();
        if (reasonString != null) {
            stmt.bindString(14, reasonString);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(15, localId);
        }
    }

    /**
     * Reads the key from the first column of this entity's block; with offset 3 the time comes
     * from column 3. Returns null for a NULL column.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // offset lets the fifteen columns start anywhere in the row, for example after another
        // entity's columns in a joined query; with offset 5, localId is read from column 19. Each
        // column is checked with isNull first, so NULL becomes a null wrapper rather than 0 or
        // false.
        Event entity = new Event(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // successfullyUploaded
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reason
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // siteId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // containerId
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // reasonId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // affectedContainers
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // reportId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photoPath
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // photoUploaded
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reasonString
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // localId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Refreshes an existing instance in place, using the same mapping as the constructor-based
        // readEntity above. Keep the two in step.
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSuccessfullyUploaded(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setEventType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReason(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSiteId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContainerId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setReasonId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAffectedContainers(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setReportId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPhotoPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhotoUploaded(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setReasonString(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Event entity, long rowId) {
        // The key is the caller-supplied time string, so the SQLite rowId is ignored and the
        // entity is not changed after insert.
        return entity.getTime();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Event entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Event entity) {
        // An event counts as keyed once its time is set. The entity must not be null here.
        return entity.getTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh on events. greenDAO finds their row by the TIME key.
        return true;
    }
    
    @SuppressWarnings("unchecked")
    public List<Event> _queryPlanExecution_Events(Long localId) {
        // Only the first build is synchronized. The null in eq(null) is a placeholder that
        // setParameter(0, ...) replaces on each call.
        synchronized (this) {
            if (planExecution_EventsQuery == null) {
                QueryBuilder<Event> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LocalId.eq(null));
                planExecution_EventsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the cached query, so setting the
        // parameter here does not disturb other threads running the same query.
        Query<Event> query = planExecution_EventsQuery.forCurrentThread();
        query.setParameter(0, localId);
        // Runs against the database on every call and returns every event whose LOCAL_ID equals
        // localId. Only the compiled query is reused.
        return query.list();
    }

}
