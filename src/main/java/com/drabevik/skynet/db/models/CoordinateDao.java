/*
 * Maps Coordinate objects to and from rows of the COORDINATE table for greenDAO's AbstractDao,
 * keyed by _id. bindValues writes the four fields into statement parameters, readEntity and
 * readKey turn cursor rows back into values, and updateKeyAfterInsert stores the new row id in the
 * entity. _queryExcludedArea_Coordinates lists all coordinates with a given EXCLUDED_AREA_ID,
 * through one lazily built query shared by the instance. The column order, Property ordinals, bind
 * indexes and cursor offsets must stay aligned.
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
 * DAO for table "COORDINATE".
*/
public class CoordinateDao extends AbstractDao<Coordinate, Long> {

    public static final String TABLENAME = "COORDINATE";

    /**
     * Properties of entity Coordinate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give each column's position. Latitude and Longitude are at 2 and 3, and both
         * are stored as REAL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExcludedAreaId = new Property(1, Long.class, "excludedAreaId", false, "EXCLUDED_AREA_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Cached query for _queryExcludedArea_Coordinates. It is built on the first call, and each
     * call sets its parameter on a thread-bound copy.
     */
    private Query<Coordinate> excludedArea_CoordinatesQuery;

    public CoordinateDao(DaoConfig config) {
        super(config);
    }
    
    public CoordinateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The AUTOINCREMENT key is assigned by SQLite when none is bound, and the keys of deleted
        // rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"COORDINATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXCLUDED_AREA_ID\" INTEGER," + // 1: excludedAreaId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL);"); // 3: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COORDINATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Coordinate entity) {
        // Null fields are skipped below. Clearing ensures they become NULL rather than keep an
        // earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long excludedAreaId = entity.getExcludedAreaId();
        if (excludedAreaId != null) {
            stmt.bindLong(2, excludedAreaId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Parameter 3 is the Latitude ordinal 2 plus one. Doubles go through bindDouble to
            // match the REAL column.
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Coordinate entity) {
        // Same binding for Android's SQLiteStatement. Keep it in step with the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long excludedAreaId = entity.getExcludedAreaId();
        if (excludedAreaId != null) {
            stmt.bindLong(2, excludedAreaId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this entity, and the key sits there. NULL gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Coordinate readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset in Property order, and NULL gives null. For example, with
        // offset 5 the longitude comes from column 8.
        Coordinate entity = new Coordinate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // excludedAreaId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3) // longitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Coordinate entity, int offset) {
        // Overwrites every field of an existing object, so NULL columns clear the old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExcludedAreaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Coordinate entity, long rowId) {
        // The inserted row id becomes the key, because _id is SQLite's row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Coordinate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Coordinate entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "coordinates" to-many relationship of ExcludedArea. */
    @SuppressWarnings("unchecked")
    public List<Coordinate> _queryExcludedArea_Coordinates(Long excludedAreaId) {
        // The lock ensures that concurrent first calls build only one shared query.
        synchronized (this) {
            if (excludedArea_CoordinatesQuery == null) {
                QueryBuilder<Coordinate> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is replaced below with the
                // requested excludedAreaId.
                queryBuilder.where(Properties.ExcludedAreaId.eq(null));
                excludedArea_CoordinatesQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps this call's parameter from affecting other threads that use the
        // shared query.
        Query<Coordinate> query = excludedArea_CoordinatesQuery.forCurrentThread();
        query.setParameter(0, excludedAreaId);
        // Returns every coordinate whose EXCLUDED_AREA_ID equals excludedAreaId.
        return query.list();
    }

}
