/*
 * Maps Plan entities to and from the quoted PLAN table for greenDAO, whose AbstractDao base drives
 * the calls here. Writes go through one of the two bindValues overloads, which turn each field
 * into a numbered statement parameter; reads go through readKey and the readEntity pair, which
 * pull the same fields back from a cursor by column offset. The Properties ordinals, the
 * createTable column order, the bind indexes and the cursor offsets must all line up: property n
 * is parameter n+1 and column offset+n. After loading or inserting, attachEntity hands the session
 * to the Plan so its lazy relation getters and its delete, update and refresh can work.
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
 * DAO for table "PLAN".
*/
public class PlanDao extends AbstractDao<Plan, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the column's position in createTable and its cursor offset, e.g.
         * PlanStatus is ordinal 6, bound as parameter 7 and read from offset + 6. Only Id is
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Start = new Property(1, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(2, java.util.Date.class, "end", false, "END");
        public final static Property Duration = new Property(3, Float.class, "duration", false, "DURATION");
        public final static Property Distance = new Property(4, Float.class, "distance", false, "DISTANCE");
        public final static Property LastUpdated = new Property(5, java.util.Date.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property PlanStatus = new Property(6, String.class, "planStatus", false, "PLAN_STATUS");
        public final static Property CollectionSitesNumber = new Property(7, Long.class, "collectionSitesNumber", false, "COLLECTION_SITES_NUMBER");
        public final static Property VehicleId = new Property(8, Long.class, "vehicleId", false, "VEHICLE_ID");
        public final static Property LinksResolved = new Property(9, Boolean.class, "linksResolved", false, "LINKS_RESOLVED");
        public final static Property CollectedWeight = new Property(10, Long.class, "collectedWeight", false, "COLLECTED_WEIGHT");
        public final static Property OperationId = new Property(11, Long.class, "operationId", false, "OPERATION_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument one it stays null, so
     * attachEntity gives each Plan a null session and the entity's relation getters, delete,
     * update and refresh then throw DaoException.
     */
    private DaoSession daoSession;

    public PlanDao(DaoConfig config) {
        super(config);
    }
    
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are double-quoted because words such as END and PLAN are SQLite keywords. ID is
        // INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's rowid alias: inserting with
        // a null id lets SQLite pick one, and ids of deleted rows may come back. Dates go into
        // INTEGER columns as epoch milliseconds, Floats into REAL, and the Boolean into INTEGER as
        // 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"START\" INTEGER," + // 1: start
                "\"END\" INTEGER," + // 2: end
                "\"DURATION\" REAL," + // 3: duration
                "\"DISTANCE\" REAL," + // 4: distance
                "\"LAST_UPDATED\" INTEGER," + // 5: lastUpdated
                "\"PLAN_STATUS\" TEXT," + // 6: planStatus
                "\"COLLECTION_SITES_NUMBER\" INTEGER," + // 7: collectionSitesNumber
                "\"VEHICLE_ID\" INTEGER," + // 8: vehicleId
                "\"LINKS_RESOLVED\" INTEGER," + // 9: linksResolved
                "\"COLLECTED_WEIGHT\" INTEGER," + // 10: collectedWeight
                "\"OPERATION_ID\" INTEGER);"); // 11: operationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // Clears values left from the previous entity bound to this statement, so a null field
        // below, which is simply not bound, goes in as NULL rather than as a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are one-based, so ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // Stored as getTime(), milliseconds since the epoch; readEntity rebuilds the Date from
            // the same number.
            stmt.bindLong(2, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(3, end.getTime());
        }
 
        Float duration = entity.getDuration();
        if (duration != null) {
            // The Float is widened to double for the REAL column; readEntity narrows it back with
            // getFloat, which yields the original float because the widening is exact.
            stmt.bindDouble(4, duration);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(5, distance);
        }
 
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(6, lastUpdated.getTime());
        }
 
        String planStatus = entity.getPlanStatus();
        if (planStatus != null) {
            stmt.bindString(7, planStatus);
        }
 
        Long collectionSitesNumber = entity.getCollectionSitesNumber();
        if (collectionSitesNumber != null) {
            stmt.bindLong(8, collectionSitesNumber);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(9, vehicleId);
        }
 
        Boolean linksResolved = entity.getLinksResolved();
        if (linksResolved != null) {
            // true is stored as 1 and false as 0; readEntity treats any non-zero value as true.
            stmt.bindLong(10, linksResolved ? 1L: 0L);
        }
 
        Long collectedWeight = entity.getCollectedWeight();
        if (collectedWeight != null) {
            stmt.bindLong(11, collectedWeight);
        }
 
        Long operationId = entity.getOperationId();
        if (operationId != null) {
            stmt.bindLong(12, operationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        // Same mapping as the DatabaseStatement overload above, for the plain Android statement
        // type; a change to one must be made in both or the two write paths disagree.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            stmt.bindLong(2, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(3, end.getTime());
        }
 
        Float duration = entity.getDuration();
        if (duration != null) {
            stmt.bindDouble(4, duration);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(5, distance);
        }
 
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(6, lastUpdated.getTime());
        }
 
        String planStatus = entity.getPlanStatus();
        if (planStatus != null) {
            stmt.bindString(7, planStatus);
        }
 
        Long collectionSitesNumber = entity.getCollectionSitesNumber();
        if (collectionSitesNumber != null) {
            stmt.bindLong(8, collectionSitesNumber);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(9, vehicleId);
        }
 
        Boolean linksResolved = entity.getLinksResolved();
        if (linksResolved != null) {
            stmt.bindLong(10, linksResolved ? 1L: 0L);
        }
 
        Long collectedWeight = entity.getCollectedWeight();
        if (collectedWeight != null) {
            stmt.bindLong(11, collectedWeight);
        }
 
        Long operationId = entity.getOperationId();
        if (operationId != null) {
            stmt.bindLong(12, operationId);
        }
    }

    @Override
    protected final void attachEntity(Plan entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, this gives the Plan its session, which
        // Plan.__setDaoSession turns into the DAO used by the entity's own delete, update and
        // refresh.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset, the ID column; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // offset is the index of this row's ID column, so the entity can be read from a cursor
        // whose columns start later; each field is read from offset plus its ordinal, and a NULL
        // column becomes a null field instead of 0 or the epoch date.
        Plan entity = new Plan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // start
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // end
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // distance
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // lastUpdated
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // planStatus
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // collectionSitesNumber
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // vehicleId
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // linksResolved
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // collectedWeight
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // operationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Overwrites every field of an existing instance in place, writing null where the column
        // is NULL; offsets match the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setEnd(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLastUpdated(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setPlanStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCollectionSitesNumber(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setVehicleId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // getShort then != 0: a stored 1 reads as true and 0 as false.
        entity.setLinksResolved(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCollectedWeight(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setOperationId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        // Writes the SQLite row id back into the entity; because ID is the rowid alias, rowId
        // equals the stored ID, e.g. inserting a Plan with a null id that lands in row 42 leaves
        // getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Plan entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Plan entity) {
        // Unlike getKey this reads the id directly, so the entity must not be null; a Plan without
        // an id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
