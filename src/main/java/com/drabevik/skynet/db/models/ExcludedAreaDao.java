/*
 * Maps ExcludedArea objects to the EXCLUDED_AREA table and back for greenDAO, keyed by an
 * autoincrement row id. bindValues fills statements, readEntity rebuilds objects, and
 * updateKeyAfterInsert writes the new row id back into the entity. When greenDAO attaches an
 * entity, attachEntity hands it the session kept by the two-argument constructor. The entity needs
 * that session for delete, update, refresh and loading its coordinates. A query built once and
 * reused returns the areas with a given PLAN_ID.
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
 * DAO for table "EXCLUDED_AREA".
*/
public class ExcludedAreaDao extends AbstractDao<ExcludedArea, Long> {

    public static final String TABLENAME = "EXCLUDED_AREA";

    /**
     * Properties of entity ExcludedArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id maps to the _id row key. excludedAreaId is a separate ordinary column with no
         * uniqueness rule.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExcludedAreaId = new Property(1, Long.class, "excludedAreaId", false, "EXCLUDED_AREA_ID");
        public final static Property PlanId = new Property(2, Long.class, "planId", false, "PLAN_ID");
    }

    /**
     * Kept only to pass to entities in attachEntity. With the one-argument constructor it stays
     * null, so attached entities remain detached and their delete, update and refresh throw
     * DaoException.
     */
    private DaoSession daoSession;

    /**
     * Compiled query for _queryPlan_ExcludedAreas, built on first use and reused.
     */
    private Query<ExcludedArea> plan_ExcludedAreasQuery;

    public ExcludedAreaDao(DaoConfig config) {
        super(config);
    }
    
    public ExcludedAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick increasing ids that are not reused after deletes.
        // PLAN_ID has no foreign-key constraint, so the link to a plan is held only by value.
        db.execSQL("CREATE TABLE " + constraint + "\"EXCLUDED_AREA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXCLUDED_AREA_ID\" INTEGER," + // 1: excludedAreaId
                "\"PLAN_ID\" INTEGER);"); // 2: planId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXCLUDED_AREA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExcludedArea entity) {
        // Clearing first means a null id goes in as NULL, which lets SQLite assign the next id on
        // insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long excludedAreaId = entity.getExcludedAreaId();
        if (excludedAreaId != null) {
            stmt.bindLong(2, excludedAreaId);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(3, planId);
        }
    }

    /**
     * Same binding for the raw SQLiteStatement path. Positions 1 to 3 follow Properties index + 1
     * and must match the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExcludedArea entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long excludedAreaId = entity.getExcludedAreaId();
        if (excludedAreaId != null) {
            stmt.bindLong(2, excludedAreaId);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(3, planId);
        }
    }

    /**
     * Runs the base attach, then gives the entity the session so its lazy coordinate lookup and
     * active-entity calls work.
     */
    @Override
    protected final void attachEntity(ExcludedArea entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at offset, and returns null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExcludedArea readEntity(Cursor cursor, int offset) {
        // offset shifts all three reads: with offset 2, id comes from column 2 and planId from
        // column 4.
        ExcludedArea entity = new ExcludedArea(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // excludedAreaId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // planId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExcludedArea entity, int offset) {
        // Updates an existing instance with the same mapping. It does not clear a coordinates list
        // the entity has already loaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExcludedAreaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlanId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExcludedArea entity, long rowId) {
        // Stores SQLite's new row id in the entity so a later update or delete of the same object
        // reaches this row. An insert returning 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExcludedArea entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ExcludedArea entity) {
        // True once id is set, either by the caller or after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "excludedAreas" to-many relationship of Plan. */
    @SuppressWarnings("unchecked")
    public List<ExcludedArea> _queryPlan_ExcludedAreas(Long planId) {
        // Built once under the DAO lock. planId later fills the eq(null) placeholder.
        synchronized (this) {
            if (plan_ExcludedAreasQuery == null) {
                QueryBuilder<ExcludedArea> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PlanId.eq(null));
                plan_ExcludedAreasQuery = queryBuilder.build();
            }
        }
        // Per-thread copy, so setParameter does not race with other threads using the same cached
        // query.
        Query<ExcludedArea> query = plan_ExcludedAreasQuery.forCurrentThread();
        query.setParameter(0, planId);
        return query.list();
    }

}
