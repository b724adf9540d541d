/*
 * Maps LinkShapeCoordinate objects to and from rows of the LINK_SHAPE_COORDINATE table for
 * greenDAO's AbstractDao, keyed by _id. bindValues writes the five fields into statement
 * parameters, readEntity and readKey read them back from cursor rows, and updateKeyAfterInsert
 * stores the assigned row id. The table's column order, the Property ordinals, the bind indexes
 * and the cursor offsets must agree, so change all four together.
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
 * DAO for table "LINK_SHAPE_COORDINATE".
*/
public class LinkShapeCoordinateDao extends AbstractDao<LinkShapeCoordinate, Long> {

    public static final String TABLENAME = "LINK_SHAPE_COORDINATE";

    /**
     * Properties of entity LinkShapeCoordinate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 4 and match the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LinkId = new Property(1, Long.class, "linkId", false, "LINK_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property PlanId = new Property(4, Long.class, "planId", false, "PLAN_ID");
    }

    public LinkShapeCoordinateDao(DaoConfig config) {
        super(config);
    }
    
    public LinkShapeCoordinateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement skips creation when the table already exists
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The AUTOINCREMENT key is filled by SQLite when no id is bound, and the keys of deleted
        // rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"LINK_SHAPE_COORDINATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LINK_ID\" INTEGER," + // 1: linkId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"PLAN_ID\" INTEGER);"); // 4: planId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINK_SHAPE_COORDINATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LinkShapeCoordinate entity) {
        // Null fields are skipped below. Clearing makes them NULL rather than leave an earlier
        // entity's value bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindLong(2, linkId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Parameter 3 is the Latitude ordinal 2 plus one. bindDouble matches the REAL column.
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            // Parameter 5 is the PlanId ordinal 4 plus one, the last column.
            stmt.bindLong(5, planId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LinkShapeCoordinate entity) {
        // Same binding for Android's SQLiteStatement. The two overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindLong(2, linkId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(5, planId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns at offset. NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LinkShapeCoordinate readEntity(Cursor cursor, int offset) {
        // Reads five columns from offset in Property order, with NULL giving null. For example,
        // with offset 2 the planId is read from column 6.
        LinkShapeCoordinate entity = new LinkShapeCoordinate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // linkId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // planId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LinkShapeCoordinate entity, int offset) {
        // Refills an existing object. Every field is overwritten, so NULL columns reset it to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLinkId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPlanId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LinkShapeCoordinate entity, long rowId) {
        // The inserted row id becomes the key, because _id aliases the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LinkShapeCoordinate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LinkShapeCoordinate entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
