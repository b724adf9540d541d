/*
 * Maps SiteContentType objects to the SITE_CONTENT_TYPE table for greenDAO's AbstractDao and adds
 * a lookup of all rows sharing one SITE_ID value. Writes go through the bindValues overloads and
 * reads through readKey and readEntity. After an insert, updateKeyAfterInsert copies the new row
 * id into id. The lookup builds its query once, caches it in site_SiteContentTypesQuery and reuses
 * it on every later call. Property ordinals 0 to 4, bind positions 1 to 5 and cursor offsets must
 * stay in step.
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
 * DAO for table "SITE_CONTENT_TYPE".
*/
public class SiteContentTypeDao extends AbstractDao<SiteContentType, Long> {

    public static final String TABLENAME = "SITE_CONTENT_TYPE";

    /**
     * Properties of entity SiteContentType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make _id the key column, which readKey, getKey and hasKey
         * work from.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SiteContentTypeId = new Property(1, Long.class, "siteContentTypeId", false, "SITE_CONTENT_TYPE_ID");
        public final static Property FillLevel = new Property(2, Integer.class, "fillLevel", false, "FILL_LEVEL");
        public final static Property SiteId = new Property(3, Long.class, "siteId", false, "SITE_ID");
        public final static Property SiteApiId = new Property(4, Long.class, "siteApiId", false, "SITE_API_ID");
    }

    /**
     * Built lazily on the first lookup and shared by every thread afterwards; the build is guarded
     * by synchronizing on this DAO.
     */
    private Query<SiteContentType> site_SiteContentTypesQuery;

    public SiteContentTypeDao(DaoConfig config) {
        super(config);
    }
    
    public SiteContentTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the _id of a deleted row. An insert with a null
        // id therefore gets a key larger than any used before.
        db.execSQL("CREATE TABLE " + constraint + "\"SITE_CONTENT_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SITE_CONTENT_TYPE_ID\" INTEGER," + // 1: siteContentTypeId
                "\"FILL_LEVEL\" INTEGER," + // 2: fillLevel
                "\"SITE_ID\" INTEGER," + // 3: siteId
                "\"SITE_API_ID\" INTEGER);"); // 4: siteApiId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SITE_CONTENT_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SiteContentType entity) {
        // Unbound positions become SQL NULL only because the bindings are cleared first. Otherwise
        // a reused statement would carry the previous entity's values over into this entity's null
        // fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long siteContentTypeId = entity.getSiteContentTypeId();
        if (siteContentTypeId != null) {
            stmt.bindLong(2, siteContentTypeId);
        }
 
        Integer fillLevel = entity.getFillLevel();
        if (fillLevel != null) {
            // The Integer fill level is widened to long for binding, and readEntity reads it back
            // with getInt.
            stmt.bindLong(3, fillLevel);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(4, siteId);
        }
 
        Long siteApiId = entity.getSiteApiId();
        if (siteApiId != null) {
            stmt.bindLong(5, siteApiId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; its positions must
     * match that overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SiteContentType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long siteContentTypeId = entity.getSiteContentTypeId();
        if (siteContentTypeId != null) {
            stmt.bindLong(2, siteContentTypeId);
        }
 
        Integer fillLevel = entity.getFillLevel();
        if (fillLevel != null) {
            stmt.bindLong(3, fillLevel);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(4, siteId);
        }
 
        Long siteApiId = entity.getSiteApiId();
        if (siteApiId != null) {
            stmt.bindLong(5, siteApiId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SiteContentType readEntity(Cursor cursor, int offset) {
        // Reads column offset plus ordinal for each field. With offset 0 the fill level comes from
        // column 2; with offset 3 it comes from column 5.
        SiteContentType entity = new SiteContentType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // siteContentTypeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // fillLevel
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // siteId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // siteApiId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteContentType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteContentTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFillLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSiteId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSiteApiId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SiteContentType entity, long rowId) {
        // Copies the row id SQLite assigned to _id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SiteContentType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SiteContentType entity) {
        // Requires a non-null entity; false means the row has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "siteContentTypes" to-many relationship of Site. */
    @SuppressWarnings("unchecked")
    public List<SiteContentType> _querySite_SiteContentTypes(Long siteId) {
        // The lock covers only the lazy build, so two racing first calls cannot both build and
        // assign the query.
        synchronized (this) {
            if (site_SiteContentTypesQuery == null) {
                QueryBuilder<SiteContentType> queryBuilder = queryBuilder();
                // eq(null) only creates the one SITE_ID parameter slot; the real value is supplied
                // on each call at index 0.
                queryBuilder.where(Properties.SiteId.eq(null));
                site_SiteContentTypesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance tied to the calling thread. Setting the parameter
        // here therefore does not disturb another thread using the same cached query.
        Query<SiteContentType> query = site_SiteContentTypesQuery.forCurrentThread();
        query.setParameter(0, siteId);
        // Runs the query and returns every row whose SITE_ID equals the argument.
        return query.list();
    }

}
