/*
 * Maps UserFeature objects to and from the USER_FEATURE table for the greenDAO AbstractDao base
 * class, which calls these methods. Writes go through bindValues, which fills statement parameters
 * 1 and 2 from the entity. Reads go through readKey and the readEntity pair, which take cursor
 * columns from a caller-given offset in the same order as createTable.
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
 * DAO for table "USER_FEATURE".
*/
public class UserFeatureDao extends AbstractDao<UserFeature, Long> {

    public static final String TABLENAME = "USER_FEATURE";

    /**
     * Properties of entity UserFeature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It must match the column order in createTable
         * and the offsets in readEntity, so all three change together.
         */
        public final static Property FeatureId = new Property(0, Long.class, "featureId", true, "FEATURE_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
    }

    public UserFeatureDao(DaoConfig config) {
        super(config);
    }
    
    public UserFeatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, SQLite
        // reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FEATURE\" (" + //
                "\"FEATURE_ID\" INTEGER PRIMARY KEY ," + // 0: featureId
                "\"USER_ID\" INTEGER);"); // 1: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_FEATURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFeature entity) {
        // Clearing first leaves every parameter NULL, so a null field is stored as NULL rather
        // than keeping a value bound for an earlier entity on the same reused statement.
        stmt.clearBindings();
 
        Long featureId = entity.getFeatureId();
        if (featureId != null) {
            // Statement parameters are 1-based, one above the 0-based cursor offsets used when
            // reading.
            stmt.bindLong(1, featureId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFeature entity) {
        stmt.clearBindings();
 
        Long featureId = entity.getFeatureId();
        if (featureId != null) {
            stmt.bindLong(1, featureId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row; the isNull check turns a
        // NULL key into null instead of reading it through getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserFeature readEntity(Cursor cursor, int offset) {
        UserFeature entity = new UserFeature( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // featureId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserFeature entity, int offset) {
        entity.setFeatureId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserFeature entity, long rowId) {
        // FEATURE_ID is an INTEGER PRIMARY KEY and therefore the SQLite row id, so rowId is the
        // new key.
        entity.setFeatureId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserFeature entity) {
        if(entity != null) {
            return entity.getFeatureId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserFeature entity) {
        // Only a null featureId counts as having no key; 0 still counts as a key.
        return entity.getFeatureId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
