/*
 * Maps User objects to the USER table through greenDAO's AbstractDao, keyed by a Long stored in
 * the ID column. createTable and dropTable manage the schema. Each bindValues overload copies the
 * fourteen fields into statement parameters 1 to 14, and the readEntity methods rebuild them from
 * cursor columns offset to offset + 13. These places and the Properties ordinals share one column
 * order, so a change to one must be made in all. After an insert, updateKeyAfterInsert stores the
 * new row id in the entity.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted "USER" in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the column position and the true flag marks the key. Unlike StopEventDao,
         * the column is named ID rather than _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Customer = new Property(1, Long.class, "customer", false, "CUSTOMER");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property FirstName = new Property(3, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(4, String.class, "lastName", false, "LAST_NAME");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Timezone = new Property(6, String.class, "timezone", false, "TIMEZONE");
        public final static Property Country = new Property(7, String.class, "country", false, "COUNTRY");
        /**
         * Ordinal 8, so this column is read at offset + 8 and bound at parameter 9.
         */
        public final static Property NokiaMapId = new Property(8, Long.class, "nokiaMapId", false, "NOKIA_MAP_ID");
        public final static Property Language = new Property(9, String.class, "language", false, "LANGUAGE");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        public final static Property DateFormat = new Property(11, String.class, "dateFormat", false, "DATE_FORMAT");
        public final static Property Units = new Property(12, String.class, "units", false, "UNITS");
        /**
         * Ordinal 13 is the last column, so its bind index is 14.
         */
        public final static Property UnitPresentation = new Property(13, String.class, "unitPresentation", false, "UNIT_PRESENTATION");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table is a no-op; with false, SQLite
        // raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes the column the SQLite row id. An insert with a null ID
        // therefore takes the next free id, and updateKeyAfterInsert can copy rowId in. Without
        // AUTOINCREMENT, unlike STOP_EVENT, SQLite may reuse the id of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"CUSTOMER\" INTEGER," + // 1: customer
                "\"USERNAME\" TEXT," + // 2: username
                "\"FIRST_NAME\" TEXT," + // 3: firstName
                "\"LAST_NAME\" TEXT," + // 4: lastName
                "\"EMAIL\" TEXT," + // 5: email
                "\"TIMEZONE\" TEXT," + // 6: timezone
                "\"COUNTRY\" TEXT," + // 7: country
                "\"NOKIA_MAP_ID\" INTEGER," + // 8: nokiaMapId
                "\"LANGUAGE\" TEXT," + // 9: language
                "\"STATUS\" TEXT," + // 10: status
                "\"DATE_FORMAT\" TEXT," + // 11: dateFormat
                "\"UNITS\" TEXT," + // 12: units
                "\"UNIT_PRESENTATION\" TEXT);"); // 13: unitPresentation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite fail the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Resets all fourteen parameters to NULL before binding, since the statement is reused.
        // Otherwise a null field would keep the last user's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite chooses the key on insert. A non-null id
        // inserts with that exact key, and a duplicate violates the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long customer = entity.getCustomer();
        if (customer != null) {
            stmt.bindLong(2, customer);
        }
 
        // Each string is bound only when non-null. An empty string is bound as an empty string,
        // not NULL, and reads back as empty.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(4, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(5, lastName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(7, timezone);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }
 
        Long nokiaMapId = entity.getNokiaMapId();
        if (nokiaMapId != null) {
            // Bound at parameter 9 although its Property ordinal is 8, because statement
            // parameters count from 1.
            stmt.bindLong(9, nokiaMapId);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        String dateFormat = entity.getDateFormat();
        if (dateFormat != null) {
            stmt.bindString(12, dateFormat);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(13, units);
        }
 
        String unitPresentation = entity.getUnitPresentation();
        if (unitPresentation != null) {
            // Parameter 14 is the last of the fourteen placeholders in the statement.
            stmt.bindString(14, unitPresentation);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Makes the same bindings as the DatabaseStatement overload, for Android's
        // SQLiteStatement; both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long customer = entity.getCustomer();
        if (customer != null) {
            stmt.bindLong(2, customer);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(4, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(5, lastName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(7, timezone);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }
 
        Long nokiaMapId = entity.getNokiaMapId();
        if (nokiaMapId != null) {
            stmt.bindLong(9, nokiaMapId);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        String dateFormat = entity.getDateFormat();
        if (dateFormat != null) {
            stmt.bindString(12, dateFormat);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(13, units);
        }
 
        String unitPresentation = entity.getUnitPresentation();
        if (unitPresentation != null) {
            stmt.bindString(14, unitPresentation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads ID from offset + 0. Offset is where this entity's columns start in the cursor, so
        // with offset 5 the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Null checks come first because getLong returns a primitive and cannot express NULL.
        // Checking keeps missing values null in the entity.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // firstName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timezone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // country
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // nokiaMapId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // language
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dateFormat
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // units
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // unitPresentation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing instance in place, nulls included, so stale values
        // do not survive a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomer(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirstName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimezone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Again reads offset + 8, the same slot the constructor form uses for this field.
        entity.setNokiaMapId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLanguage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDateFormat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnits(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnitPresentation(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Because ID aliases the row id, rowId equals the key just assigned. Writing it back lets
        // the same object be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(User entity) {
        // Dereferences the entity, so callers must pass non-null. It returns true once an id is
        // set, whether or not a matching row exists.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
