/*
 * Maps ContentType objects to and from rows of the CONTENT_TYPE table for greenDAO's AbstractDao,
 * keyed by the _id column. bindValues writes an entity's six fields into statement parameters,
 * readEntity and readKey read them back from a cursor, and updateKeyAfterInsert stores the
 * assigned row id. _queryPlan_ContentTypes lists all rows with a given PLAN_ID, using one query
 * that is built once and shared by the instance. The column order, Property ordinals, bind indexes
 * and cursor offsets must all match.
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
 * DAO for table "CONTENT_TYPE".
*/
public class ContentTypeDao extends AbstractDao<ContentType, Long> {

    public static final String TABLENAME = "CONTENT_TYPE";

    /**
     * Properties of entity ContentType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in the block readEntity reads.
         * PlanId, at ordinal 5, is the last column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentTypeId = new Property(1, Long.class, "contentTypeId", false, "CONTENT_TYPE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Category = new Property(3, Integer.class, "category", false, "CATEGORY");
        public final static Property CategoryName = new Property(4, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property PlanId = new Property(5, Long.class, "planId", false, "PLAN_ID");
    }

    /**
     * Query used by _queryPlan_ContentTypes. It is created on the first call and then reused, and
     * its single parameter is set per call on a thread-bound copy.
     */
    private Query<ContentType> plan_ContentTypesQuery;

    public ContentTypeDao(DaoConfig config) {
        super(config);
    }
    
    public ContentTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id uses AUTOINCREMENT, so SQLite assigns a new key when none is bound and never reuses
        // the keys of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_TYPE_ID\" INTEGER," + // 1: contentTypeId
                "\"NAME\" TEXT," + // 2: name
                "\"CATEGORY\" INTEGER," + // 3: category
                "\"CATEGORY_NAME\" TEXT," + // 4: categoryName
                "\"PLAN_ID\" INTEGER);"); // 5: planId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentType entity) {
        // Null fields are skipped below. Clearing makes them NULL rather than a value left over
        // from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long contentTypeId = entity.getContentTypeId();
        if (contentTypeId != null) {
            stmt.bindLong(2, contentTypeId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            // The Integer category is widened to a long for binding. Parameter 4 is the Category
            // ordinal 3 plus one.
            stmt.bindLong(4, category);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(6, planId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentType entity) {
        // Same binding for Android's SQLiteStatement. Keep it identical to the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long contentTypeId = entity.getContentTypeId();
        if (contentTypeId != null) {
            stmt.bindLong(2, contentTypeId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(4, category);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(6, planId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset. A NULL key gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContentType readEntity(Cursor cursor, int offset) {
        // Reads six columns from offset onward in Property order, with NULL giving null. For
        // example, with offset 2 the category is read as an int from column 5.
        ContentType entity = new ContentType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contentTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // planId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentType entity, int offset) {
        // Refills an existing object. Every field is overwritten, so NULL columns clear the old
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCategoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlanId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContentType entity, long rowId) {
        // Writes the row id from the insert back as the entity's key, since _id is the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContentType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContentType entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "contentTypes" to-many relationship of Plan. */
    @SuppressWarnings("unchecked")
    public List<ContentType> _queryPlan_ContentTypes(Long planId) {
        // The lock makes sure that two threads calling at once build only one shared query.
        synchronized (this) {
            if (plan_ContentTypesQuery == null) {
                QueryBuilder<ContentType> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which setParameter below
                // replaces with the requested planId.
                queryBuilder.where(Properties.PlanId.eq(null));
                plan_ContentTypesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads using the shared query.
        Query<ContentType> query = plan_ContentTypesQuery.forCurrentThread();
        query.setParameter(0, planId);
        // Returns every ContentType row whose PLAN_ID equals planId.
        return query.list();
    }

}
