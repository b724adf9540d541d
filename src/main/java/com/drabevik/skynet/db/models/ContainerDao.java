/*
 * Maps Container objects to the CONTAINER SQLite table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues writes an entity's fields into 1-based statement
 * parameters. readKey and readEntity read them back from 0-based cursor columns starting at a
 * given offset. The Properties ordinal, the column order in CREATE TABLE, the bind slot minus one
 * and the cursor offset must agree for every field, so adding or moving a field means editing all
 * four places. Null fields are left unbound, so they are stored as SQL NULL and read back as null.
 */
package com.drabevik.skynet.db.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ContainerDao extends AbstractDao<Container, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTAINER";

    /**
     * The first argument of each Property is its column index; the boolean marks Id as the primary
     * key. Queries built with these properties use the last argument as the column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Type = new Property(1, Long.class, "type", false, "TYPE");
        public final static Property SiteContentTypeId = new Property(2, Long.class, "SiteContentTypeId", false, "SITE_CONTENT_TYPE_ID");
        public final static Property ContainerSlotId = new Property(3, Long.class, "containerSlotId", false, "CONTAINER_SLOT_ID");
        public final static Property Serial = new Property(4, String.class, "serial", false, "SERIAL");
        public final static Property CustomerKey = new Property(5, String.class, "customerKey", false, "CUSTOMER_KEY");
        public final static Property SiteId = new Property(6, Long.class, "siteId", false, "SITE_ID");
    }


    public ContainerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The DaoSession variant ties the DAO to a session; the single-argument form has no session.
     */
    public ContainerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CONTAINER"
        // (...), so running it on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid alias; inserting with id
        // unbound lets SQLite pick a value, which updateKeyAfterInsert copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTAINER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"SITE_CONTENT_TYPE_ID\" INTEGER," + // 2: SiteContentTypeId
                "\"CONTAINER_SLOT_ID\" INTEGER," + // 3: containerSlotId
                "\"SERIAL\" TEXT," + // 4: serial
                "\"CUSTOMER_KEY\" TEXT," + // 5: customerKey
                "\"SITE_ID\" INTEGER);"); // 6: siteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTAINER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Container entity) {
        // The statement is reused across entities, and null fields are skipped below, so without
        // clearing, a null field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind slot is the Properties ordinal plus one; for example type has ordinal 1 and
            // goes to slot 2.
            stmt.bindLong(1, id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Long SiteContentTypeId = entity.getSiteContentTypeId();
        if (SiteContentTypeId != null) {
            stmt.bindLong(3, SiteContentTypeId);
        }
 
        Long containerSlotId = entity.getContainerSlotId();
        if (containerSlotId != null) {
            stmt.bindLong(4, containerSlotId);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(5, serial);
        }
 
        String customerKey = entity.getCustomerKey();
        if (customerKey != null) {
            stmt.bindString(6, customerKey);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(7, siteId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Container entity) {
        // Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; both
        // must be kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Long SiteContentTypeId = entity.getSiteContentTypeId();
        if (SiteContentTypeId != null) {
            stmt.bindLong(3, SiteContentTypeId);
        }
 
        Long containerSlotId = entity.getContainerSlotId();
        if (containerSlotId != null) {
            stmt.bindLong(4, containerSlotId);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(5, serial);
        }
 
        String customerKey = entity.getCustomerKey();
        if (customerKey != null) {
            stmt.bindString(6, customerKey);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(7, siteId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Every read is relative to offset; with offset 3 the id comes from column 3, and in
        // readEntity siteId would come from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Container readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because Cursor.getLong on a NULL column
        // returns 0 rather than null.
        Container entity = new Container( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // SiteContentTypeId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // containerSlotId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serial
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customerKey
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // siteId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Container entity, int offset) {
        // Overwrites every persisted field of an existing instance in place, including setting
        // fields to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSiteContentTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContainerSlotId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSerial(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomerKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSiteId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Container entity, long rowId) {
        // The row id reported by the insert becomes the entity's id and is also returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Container entity) {
        // Null-safe: a null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Container entity) {
        // False means the entity has no id yet, so it has not been given a key by an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO update and refresh existing rows, which relies on the
        // in-place readEntity above.
        return true;
    }
    
}
