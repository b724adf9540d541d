/*
 * Maps PlanExecution entities to the quoted PLAN_EXECUTION table for greenDAO's AbstractDao. The
 * bindValues overloads write each field as a numbered parameter, and readKey and the readEntity
 * pair read them back by cursor offset; as in PlanDao, property ordinal n is parameter n+1 and
 * column offset+n. Unlike PlanDao it keeps no session and does not override attachEntity, matching
 * an entity that has no relations or active-entity methods.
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
 * DAO for table "PLAN_EXECUTION".
*/
public class PlanExecutionDao extends AbstractDao<PlanExecution, Long> {

    public static final String TABLENAME = "PLAN_EXECUTION";

    /**
     * Properties of entity PlanExecution.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id here, not ID as in PLAN, so raw SQL against this table must
         * use that name. PLAN is ordinal 2 and holds a bare Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ApiId = new Property(1, Long.class, "apiId", false, "API_ID");
        public final static Property Plan = new Property(2, Long.class, "plan", false, "PLAN");
        public final static Property Start = new Property(3, String.class, "start", false, "START");
        public final static Property End = new Property(4, String.class, "end", false, "END");
        public final static Property SuccessfullyUploaded = new Property(5, Boolean.class, "successfullyUploaded", false, "SUCCESSFULLY_UPLOADED");
        public final static Property UserId = new Property(6, Long.class, "userId", false, "USER_ID");
    }

    public PlanExecutionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only passed to the base class; nothing in this class keeps it.
     */
    public PlanExecutionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after deletes, and a
        // null id on insert gets the next one. The string fields go into TEXT and
        // successfullyUploaded into INTEGER as 1 or 0; names are quoted since PLAN and END are
        // SQLite keywords.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_EXECUTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"API_ID\" INTEGER," + // 1: apiId
                "\"PLAN\" INTEGER," + // 2: plan
                "\"START\" TEXT," + // 3: start
                "\"END\" TEXT," + // 4: end
                "\"SUCCESSFULLY_UPLOADED\" INTEGER," + // 5: successfullyUploaded
                "\"USER_ID\" INTEGER);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps dropping a missing table from failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_EXECUTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanExecution entity) {
        // Clears earlier bindings so that null fields, which are skipped below, are written as
        // NULL and not as the last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long apiId = entity.getApiId();
        if (apiId != null) {
            stmt.bindLong(2, apiId);
        }
 
        Long plan = entity.getPlan();
        if (plan != null) {
            stmt.bindLong(3, plan);
        }
 
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(4, start);
        }
 
        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(5, end);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            // true becomes 1 and false 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(6, successfullyUploaded ? 1L: 0L);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(7, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanExecution entity) {
        // Same mapping for the Android SQLiteStatement type; both overloads must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long apiId = entity.getApiId();
        if (apiId != null) {
            stmt.bindLong(2, apiId);
        }
 
        Long plan = entity.getPlan();
        if (plan != null) {
            stmt.bindLong(3, plan);
        }
 
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(4, start);
        }
 
        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(5, end);
        }
 
        Boolean successfullyUploaded = entity.getSuccessfullyUploaded();
        if (successfullyUploaded != null) {
            stmt.bindLong(6, successfullyUploaded ? 1L: 0L);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(7, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlanExecution readEntity(Cursor cursor, int offset) {
        // Each field comes from offset plus its ordinal; the isNull checks turn NULL columns into
        // null fields, since getLong or getShort would otherwise return 0.
        PlanExecution entity = new PlanExecution( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // apiId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // plan
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // start
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // end
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // successfullyUploaded
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlanExecution entity, int offset) {
        // Replaces all fields of an existing instance in place from the row, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlan(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuccessfullyUploaded(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlanExecution entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; since _id is the rowid alias, it is
        // the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlanExecution entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlanExecution entity) {
        // True only when the entity's id is set; the entity itself must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
