/*
 * Maps SiteBase objects to the SITE_BASE table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. The two bindValues overloads copy entity fields into statement
 * positions on write, and readKey and the two readEntity methods copy cursor columns back on read.
 * After an insert, updateKeyAfterInsert writes the new row id into siteId. Property ordinals, bind
 * positions and cursor offsets all follow the same 0-to-6 order and must change together.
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
 * DAO for table "SITE_BASE".
*/
public class SiteBaseDao extends AbstractDao<SiteBase, Long> {

    public static final String TABLENAME = "SITE_BASE";

    /**
     * Properties of entity SiteBase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks SITE_ID as the primary key, and ordinal 0 is also the column readKey
         * reads.
         */
        public final static Property SiteId = new Property(0, Long.class, "siteId", true, "SITE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Latitude = new Property(4, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Details = new Property(6, String.class, "details", false, "DETAILS");
    }

    public SiteBaseDao(DaoConfig config) {
        super(config);
    }
    
    public SiteBaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS turns a repeat call on a database that already has the table into a
        // no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SITE_ID is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns
        // one when an insert leaves it NULL. There is no AUTOINCREMENT, so ids of deleted rows may
        // be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SITE_BASE\" (" + //
                "\"SITE_ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: siteId
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER," + // 2: type
                "\"ADDRESS\" TEXT," + // 3: address
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL," + // 5: longitude
                "\"DETAILS\" TEXT);"); // 6: details
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SITE_BASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SiteBase entity) {
        // A null field is simply not bound, so clearing first is what turns it into SQL NULL.
        // Without the clear, a reused statement would keep the previous entity's value at that
        // position.
        stmt.clearBindings();
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            // Bind positions are 1-based, so each field goes to its property ordinal plus one; for
            // example, details at ordinal 6 binds to position 7.
            stmt.bindLong(1, siteId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // The Float is widened to double for the REAL column, and readEntity narrows it again
            // with getFloat.
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(7, details);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * Positions and conversions must stay identical in both, or rows written through the two paths
     * would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SiteBase entity) {
        stmt.clearBindings();
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(1, siteId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(7, details);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the primary key found at column offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SiteBase readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the property ordinal. With offset 0, name is read from
        // column 1; with offset 7, where these columns follow seven others in a joined row, it is
        // read from column 8. Each isNull check keeps SQL NULL as Java null rather than 0 or an
        // empty value.
        SiteBase entity = new SiteBase( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // siteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // details
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteBase entity, int offset) {
        // Overwrites every field of an existing instance from the same columns, setting a field to
        // null wherever the row holds NULL.
        entity.setSiteId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setDetails(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SiteBase entity, long rowId) {
        // The row id SQLite returns is the SITE_ID value itself, so it is written into the
        // caller's object and also returned as the key.
        entity.setSiteId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SiteBase entity) {
        // Unlike hasKey, this tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getSiteId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SiteBase entity) {
        // Dereferences entity directly, so the entity must not be null. A null siteId marks an
        // entity that has not been inserted yet.
        return entity.getSiteId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
