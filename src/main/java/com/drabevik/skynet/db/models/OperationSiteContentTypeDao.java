/*
 * Maps OperationSiteContentType objects to and from rows of the OPERATION_SITE_CONTENT_TYPE table
 * for greenDAO's AbstractDao, with siteContentTypeId as the key. bindValues writes the three
 * fields into statement parameters, readEntity and readKey read cursor rows back, and
 * updateKeyAfterInsert stores the row id in the key field. The column order, Property ordinals,
 * bind indexes and cursor offsets must match.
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
 * DAO for table "OPERATION_SITE_CONTENT_TYPE".
*/
public class OperationSiteContentTypeDao extends AbstractDao<OperationSiteContentType, Long> {

    public static final String TABLENAME = "OPERATION_SITE_CONTENT_TYPE";

    /**
     * Properties of entity OperationSiteContentType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is SiteContentTypeId at ordinal 0, stored in the SITE_CONTENT_TYPE_ID
         * column rather than _id.
         */
        public final static Property SiteContentTypeId = new Property(0, Long.class, "siteContentTypeId", true, "SITE_CONTENT_TYPE_ID");
        public final static Property SiteApiId = new Property(1, Long.class, "siteApiId", false, "SITE_API_ID");
        public final static Property PlanOperationId = new Property(2, Long.class, "planOperationId", false, "PLAN_OPERATION_ID");
    }

    public OperationSiteContentTypeDao(DaoConfig config) {
        super(config);
    }
    
    public OperationSiteContentTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT aliases the row id. SQLite assigns one when
        // none is bound and may reuse the keys of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"OPERATION_SITE_CONTENT_TYPE\" (" + //
                "\"SITE_CONTENT_TYPE_ID\" INTEGER PRIMARY KEY ," + // 0: siteContentTypeId
                "\"SITE_API_ID\" INTEGER," + // 1: siteApiId
                "\"PLAN_OPERATION_ID\" INTEGER);"); // 2: planOperationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPERATION_SITE_CONTENT_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OperationSiteContentType entity) {
        // Null fields are skipped below. Clearing makes them NULL rather than keep values from an
        // earlier entity.
        stmt.clearBindings();
 
        Long siteContentTypeId = entity.getSiteContentTypeId();
        if (siteContentTypeId != null) {
            // When the key is null it stays unbound, so SQLite chooses the row id. Parameter 1 is
            // ordinal 0 plus one.
            stmt.bindLong(1, siteContentTypeId);
        }
 
        Long siteApiId = entity.getSiteApiId();
        if (siteApiId != null) {
            stmt.bindLong(2, siteApiId);
        }
 
        Long planOperationId = entity.getPlanOperationId();
        if (planOperationId != null) {
            stmt.bindLong(3, planOperationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OperationSiteContentType entity) {
        // Same binding for Android's SQLiteStatement. Keep both overloads identical.
        stmt.clearBindings();
 
        Long siteContentTypeId = entity.getSiteContentTypeId();
        if (siteContentTypeId != null) {
            stmt.bindLong(1, siteContentTypeId);
        }
 
        Long siteApiId = entity.getSiteApiId();
        if (siteApiId != null) {
            stmt.bindLong(2, siteApiId);
        }
 
        Long planOperationId = entity.getPlanOperationId();
        if (planOperationId != null) {
            stmt.bindLong(3, planOperationId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns at offset. NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OperationSiteContentType readEntity(Cursor cursor, int offset) {
        // Reads three columns from offset in Property order, and NULL gives null. For example,
        // with offset 4 the planOperationId comes from column 6.
        OperationSiteContentType entity = new OperationSiteContentType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // siteContentTypeId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // siteApiId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // planOperationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OperationSiteContentType entity, int offset) {
        // Overwrites all three fields of an existing object, so NULL columns clear them.
        entity.setSiteContentTypeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteApiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlanOperationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OperationSiteContentType entity, long rowId) {
        // Because the key column aliases the row id, the inserted row id is the key the row now
        // has.
        entity.setSiteContentTypeId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OperationSiteContentType entity) {
        if(entity != null) {
            return entity.getSiteContentTypeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OperationSiteContentType entity) {
        // Unlike getKey, this requires a non-null entity. A null key means SQLite will pick one on
        // insert.
        return entity.getSiteContentTypeId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
