/*
 * Maps ContainerSlot objects to the CONTAINER_SLOT table through greenDAO's AbstractDao, in the
 * same way as ContainerDao. Properties ordinals, CREATE TABLE column order, 1-based bind slots and
 * offset-based cursor reads must all agree field by field. Two conversions happen on the way:
 * fillLevel is bound as a long and read with getInt, and hasSensor is stored as 1 or 0 and read
 * back as true for any nonzero value. It also keeps a lazily built query, shared by all threads,
 * that lists the slots whose SITE_ID equals a given site id. The collected and problem flags of
 * ContainerSlot are never bound or read here.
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

public class ContainerSlotDao extends AbstractDao<ContainerSlot, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTAINER_SLOT";

    public static class Properties {
        /**
         * Ordinal 0 to 10 is the column index; Id alone is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SiteContentTypeId = new Property(1, Long.class, "SiteContentTypeId", false, "SITE_CONTENT_TYPE_ID");
        public final static Property ContainerId = new Property(2, Long.class, "containerId", false, "CONTAINER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property FillLevel = new Property(4, Integer.class, "fillLevel", false, "FILL_LEVEL");
        public final static Property ContentType = new Property(5, Long.class, "contentType", false, "CONTENT_TYPE");
        public final static Property HasSensor = new Property(6, Boolean.class, "hasSensor", false, "HAS_SENSOR");
        public final static Property Serial = new Property(7, String.class, "serial", false, "SERIAL");
        public final static Property CustomerKey = new Property(8, String.class, "customerKey", false, "CUSTOMER_KEY");
        public final static Property Type = new Property(9, Long.class, "type", false, "TYPE");
        public final static Property SiteId = new Property(10, Long.class, "siteId", false, "SITE_ID");
    }

    /**
     * Built once on first use in _querySite_ContainerSlots and reused afterwards; guarded by
     * synchronizing on this DAO.
     */
    private Query<ContainerSlot> site_ContainerSlotsQuery;


    public ContainerSlotDao(DaoConfig config) {
        super(config);
    }
    
    public ContainerSlotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert with id unbound gets a
        // generated key that updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTAINER_SLOT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"SITE_CONTENT_TYPE_ID\" INTEGER," + // 1: SiteContentTypeId
                "\"CONTAINER_ID\" INTEGER," + // 2: containerId
                "\"NAME\" TEXT," + // 3: name
                "\"FILL_LEVEL\" INTEGER," + // 4: fillLevel
                "\"CONTENT_TYPE\" INTEGER," + // 5: contentType
                "\"HAS_SENSOR\" INTEGER," + // 6: hasSensor
                "\"SERIAL\" TEXT," + // 7: serial
                "\"CUSTOMER_KEY\" TEXT," + // 8: customerKey
                "\"TYPE\" INTEGER," + // 9: type
                "\"SITE_ID\" INTEGER);"); // 10: siteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTAINER_SLOT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContainerSlot entity) {
        // Clearing is needed because null fields are skipped; otherwise a value bound for the
        // previous entity on this reused statement would remain.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long SiteContentTypeId = entity.getSiteContentTypeId();
        if (SiteContentTypeId != null) {
            stmt.bindLong(2, SiteContentTypeId);
        }
 
        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(3, containerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer fillLevel = entity.getFillLevel();
        if (fillLevel != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(5, fillLevel);
        }
 
        Long contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(6, contentType);
        }
 
        Boolean hasSensor = entity.getHasSensor();
        if (hasSensor != null) {
            // true is stored as 1 and false as 0; null is left unbound and stored as NULL.
            stmt.bindLong(7, hasSensor ? 1L: 0L);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(8, serial);
        }
 
        String customerKey = entity.getCustomerKey();
        if (customerKey != null) {
            stmt.bindString(9, customerKey);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(11, siteId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContainerSlot entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; a slot change must
        // be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long SiteContentTypeId = entity.getSiteContentTypeId();
        if (SiteContentTypeId != null) {
            stmt.bindLong(2, SiteContentTypeId);
        }
 
        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(3, containerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer fillLevel = entity.getFillLevel();
        if (fillLevel != null) {
            stmt.bindLong(5, fillLevel);
        }
 
        Long contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(6, contentType);
        }
 
        Boolean hasSensor = entity.getHasSensor();
        if (hasSensor != null) {
            stmt.bindLong(7, hasSensor ? 1L: 0L);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(8, serial);
        }
 
        String customerKey = entity.getCustomerKey();
        if (customerKey != null) {
            stmt.bindString(9, customerKey);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(11, siteId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; with offset 2 the key comes from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public ContainerSlot readEntity(Cursor cursor, int offset) {
        // isNull is tested first because Cursor getters return 0 for NULL, which would turn a
        // missing value into a real one.
        ContainerSlot entity = new ContainerSlot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // SiteContentTypeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // containerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // fillLevel
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // contentType
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // hasSensor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // serial
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // customerKey
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // siteId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContainerSlot entity, int offset) {
        // Updates only the eleven persisted fields in place, so collected and problem on the same
        // instance survive a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteContentTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContainerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFillLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setContentType(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setHasSensor(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSerial(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCustomerKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSiteId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContainerSlot entity, long rowId) {
        // Copies the insert's row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContainerSlot entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContainerSlot entity) {
        // False means the slot has not yet been given an id.
        return entity.getId() != null;
    }

    /** Internal query to resolve the "containerSlots" to-many relationship of Site. */
    public List<ContainerSlot> _querySite_ContainerSlots(Long siteId) {
        // Synchronizing prevents two threads from each building the query and overwriting the
        // cached field.
        synchronized (this) {
            if (site_ContainerSlotsQuery == null) {
                QueryBuilder<ContainerSlot> queryBuilder = queryBuilder();
                // eq(null) creates a parameter placeholder at index 0, so the query is built
                // without a site id and setParameter fills it on each call.
                queryBuilder.where(Properties.SiteId.eq(null));
                site_ContainerSlotsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // cannot change the value another thread is using.
        Query<ContainerSlot> query = site_ContainerSlotsQuery.forCurrentThread();
        query.setParameter(0, siteId);
        // Runs the query and returns every slot whose SITE_ID equals the given siteId, as a list
        // that is empty when none match.
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update and refresh work on existing slot rows through the in-place readEntity.
        return true;
    }
    
}
