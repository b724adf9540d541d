/*
 * Maps Vehicle objects to and from the VEHICLE table for the greenDAO AbstractDao base class,
 * which calls these methods. Seven columns keep the same order everywhere: the Properties
 * ordinals, createTable, bind parameters 1 to 7 and cursor offsets 0 to 6. Adding or moving a
 * field means changing each of these places. Text fields use TEXT columns, the float sizes use
 * REAL columns, and any column may hold NULL.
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
 * DAO for table "VEHICLE".
*/
public class VehicleDao extends AbstractDao<Vehicle, Long> {

    public static final String TABLENAME = "VEHICLE";

    /**
     * Properties of entity Vehicle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is ID, the only column flagged true as the primary key; the other six are
         * plain columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Registration = new Property(2, String.class, "registration", false, "REGISTRATION");
        public final static Property Height = new Property(3, Float.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(4, Float.class, "width", false, "WIDTH");
        public final static Property Length = new Property(5, Float.class, "length", false, "LENGTH");
        public final static Property MaxWeight = new Property(6, Float.class, "maxWeight", false, "MAX_WEIGHT");
    }

    public VehicleDao(DaoConfig config) {
        super(config);
    }
    
    public VehicleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, SQLite
        // reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY is the SQLite row id, so an insert that leaves it NULL gets a new
        // id, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"VEHICLE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"REGISTRATION\" TEXT," + // 2: registration
                "\"HEIGHT\" REAL," + // 3: height
                "\"WIDTH\" REAL," + // 4: width
                "\"LENGTH\" REAL," + // 5: length
                "\"MAX_WEIGHT\" REAL);"); // 6: maxWeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the drop is silent when the table is missing; without it, SQLite reports
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEHICLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vehicle entity) {
        // Clearing first makes every unbound parameter NULL, so a null field never inherits a
        // value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based: id is 1 and maxWeight is 7, each one above its cursor
            // offset in readEntity.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String registration = entity.getRegistration();
        if (registration != null) {
            stmt.bindString(3, registration);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            // bindDouble widens the float to double for the REAL column, and readEntity narrows it
            // back with getFloat, so a value such as 2.5 round-trips unchanged.
            stmt.bindDouble(4, height);
        }
 
        Float width = entity.getWidth();
        if (width != null) {
            stmt.bindDouble(5, width);
        }
 
        Float length = entity.getLength();
        if (length != null) {
            stmt.bindDouble(6, length);
        }
 
        Float maxWeight = entity.getMaxWeight();
        if (maxWeight != null) {
            stmt.bindDouble(7, maxWeight);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vehicle entity) {
        // This overload makes the same bindings for the platform SQLiteStatement; the two
        // overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String registration = entity.getRegistration();
        if (registration != null) {
            stmt.bindString(3, registration);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(4, height);
        }
 
        Float width = entity.getWidth();
        if (width != null) {
            stmt.bindDouble(5, width);
        }
 
        Float length = entity.getLength();
        if (length != null) {
            stmt.bindDouble(6, length);
        }
 
        Float maxWeight = entity.getMaxWeight();
        if (maxWeight != null) {
            stmt.bindDouble(7, maxWeight);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity; a NULL id becomes null instead of being read
        // as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vehicle readEntity(Cursor cursor, int offset) {
        // Builds a new Vehicle from seven consecutive columns starting at offset. The isNull
        // checks turn NULL columns into null fields.
        Vehicle entity = new Vehicle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // registration
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // height
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // width
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // length
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6) // maxWeight
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vehicle entity, int offset) {
        // Overwrites every field of the existing entity, setting a field to null where its column
        // is NULL, so nothing from the entity's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegistration(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setWidth(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLength(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setMaxWeight(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Vehicle entity, long rowId) {
        // The id column is the SQLite row id, so rowId becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vehicle entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Vehicle entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
