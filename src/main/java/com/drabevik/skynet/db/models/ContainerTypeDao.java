/*
 * Maps ContainerType objects to and from rows of the CONTAINER_TYPE table for greenDAO's
 * AbstractDao, with id as the key. bindValues copies an entity's fields into insert or update
 * statements, readEntity and readKey rebuild values from cursor rows, and updateKeyAfterInsert
 * stores the new row id. The column order in createTable, the Property ordinals, the bind indexes
 * and the cursor offsets must all agree.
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
 * DAO for table "CONTAINER_TYPE".
*/
public class ContainerTypeDao extends AbstractDao<ContainerType, Long> {

    public static final String TABLENAME = "CONTAINER_TYPE";

    /**
     * Properties of entity ContainerType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 makes this the first of the entity's columns. The key column here is named ID,
         * not _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ContainerId = new Property(2, Long.class, "containerId", false, "CONTAINER_ID");
    }

    public ContainerTypeDao(DaoConfig config) {
        super(config);
    }
    
    public ContainerTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL reads CREATE TABLE IF NOT EXISTS, so an existing table
        // is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so it aliases SQLite's row id, and SQLite picks a value
        // when an insert binds none.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTAINER_TYPE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CONTAINER_ID\" INTEGER);"); // 2: containerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTAINER_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContainerType entity) {
        // Null fields are skipped below. Without clearing, a reused statement would keep the
        // previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one above the Property ordinal: id (ordinal 0) binds
            // to 1, and containerId (ordinal 2) binds to 3.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(3, containerId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContainerType entity) {
        // Same binding for Android's SQLiteStatement. Keep both overloads in step with each other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(3, containerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and the key is the first
        // of them. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContainerType readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+2 in Property order, and each NULL gives null. For
        // example, with offset 3 the name comes from column 4.
        ContainerType entity = new ContainerType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // containerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContainerType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContainerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContainerType entity, long rowId) {
        // rowId is the inserted row's id, which equals ID because ID aliases the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContainerType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContainerType entity) {
        // Unlike getKey, this needs a non-null entity. A null id means no key has been set yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
