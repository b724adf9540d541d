/*
 * Maps Site objects to the 21-column SITE table for greenDAO's AbstractDao and adds a lookup of
 * sites by PLAN_ID. Writes go through two matching bindValues overloads and reads through readKey
 * and the two readEntity methods. Along the way, Date and Boolean fields are converted to and from
 * INTEGER columns. Each entity passed to attachEntity also receives the DaoSession stored by the
 * two-argument constructor. The lookup query is built once, cached in plan_SitesQuery and given a
 * per-thread instance on each call.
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
 * DAO for table "SITE".
*/
public class SiteDao extends AbstractDao<Site, Long> {

    public static final String TABLENAME = "SITE";

    /**
     * Properties of entity Site.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is the key, marked by the true flag at ordinal 0. SITE_ID at ordinal 1 is an
         * ordinary column with no unique constraint, so several rows may share one siteId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SiteId = new Property(1, Long.class, "siteId", false, "SITE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Date properties map to INTEGER columns holding milliseconds since the epoch; bindValues
         * and readEntity do the conversion.
         */
        public final static Property Start = new Property(3, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(4, java.util.Date.class, "end", false, "END");
        public final static Property Details = new Property(5, String.class, "details", false, "DETAILS");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Latitude = new Property(7, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property ListNumber = new Property(10, Integer.class, "listNumber", false, "LIST_NUMBER");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property SiteSkipReason = new Property(12, String.class, "siteSkipReason", false, "SITE_SKIP_REASON");
        public final static Property SiteSkipReasonId = new Property(13, Long.class, "siteSkipReasonId", false, "SITE_SKIP_REASON_ID");
        /**
         * Kept as TEXT, unlike start and end, and no conversion is applied, so whatever string the
         * entity holds is stored as is.
         */
        public final static Property SiteStatusChangedAt = new Property(14, String.class, "siteStatusChangedAt", false, "SITE_STATUS_CHANGED_AT");
        /**
         * PLAN_ID is the column that _queryPlan_Sites filters on.
         */
        public final static Property PlanId = new Property(15, Long.class, "planId", false, "PLAN_ID");
        public final static Property BreakAtSite = new Property(16, Float.class, "breakAtSite", false, "BREAK_AT_SITE");
        public final static Property ReportPhotoPath = new Property(17, String.class, "reportPhotoPath", false, "REPORT_PHOTO_PATH");
        public final static Property BreakAfterSite = new Property(18, Float.class, "breakAfterSite", false, "BREAK_AFTER_SITE");
        /**
         * Boolean properties map to INTEGER columns storing 1 for true and 0 for false.
         */
        public final static Property ForcedVisit = new Property(19, Boolean.class, "forcedVisit", false, "FORCED_VISIT");
        public final static Property MaxIntervalVisit = new Property(20, Boolean.class, "maxIntervalVisit", false, "MAX_INTERVAL_VISIT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Backs the lazy lookup in _queryPlan_Sites and is shared across threads once created.
     */
    private Query<Site> plan_SitesQuery;

    public SiteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity needs it after construction.
     */
    public SiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the create run against a database that already has the table, without
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow property ordinals 0 to 20. START and END are INTEGER because dates are
        // stored as epoch milliseconds. FORCED_VISIT and MAX_INTERVAL_VISIT are INTEGER because
        // SQLite has no separate boolean storage class.
        db.execSQL("CREATE TABLE " + constraint + "\"SITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SITE_ID\" INTEGER," + // 1: siteId
                "\"NAME\" TEXT," + // 2: name
                "\"START\" INTEGER," + // 3: start
                "\"END\" INTEGER," + // 4: end
                "\"DETAILS\" TEXT," + // 5: details
                "\"TYPE\" INTEGER," + // 6: type
                "\"LATITUDE\" REAL," + // 7: latitude
                "\"LONGITUDE\" REAL," + // 8: longitude
                "\"ADDRESS\" TEXT," + // 9: address
                "\"LIST_NUMBER\" INTEGER," + // 10: listNumber
                "\"STATUS\" TEXT," + // 11: status
                "\"SITE_SKIP_REASON\" TEXT," + // 12: siteSkipReason
                "\"SITE_SKIP_REASON_ID\" INTEGER," + // 13: siteSkipReasonId
                "\"SITE_STATUS_CHANGED_AT\" TEXT," + // 14: siteStatusChangedAt
                "\"PLAN_ID\" INTEGER," + // 15: planId
                "\"BREAK_AT_SITE\" REAL," + // 16: breakAtSite
                "\"REPORT_PHOTO_PATH\" TEXT," + // 17: reportPhotoPath
                "\"BREAK_AFTER_SITE\" REAL," + // 18: breakAfterSite
                "\"FORCED_VISIT\" INTEGER," + // 19: forcedVisit
                "\"MAX_INTERVAL_VISIT\" INTEGER);"); // 20: maxIntervalVisit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails in execSQL instead of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Site entity) {
        // Clearing comes first because null fields are skipped rather than bound. Without it, a
        // reused statement could write the previous entity's value in place of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each bind position is the property ordinal plus one, running from 1 for id up to 21
            // for maxIntervalVisit.
            stmt.bindLong(1, id);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(2, siteId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // getTime gives milliseconds since the epoch. A start one second after the epoch binds
            // 1000, and readEntity turns 1000 back into an equal Date.
            stmt.bindLong(4, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(5, end.getTime());
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(6, details);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // Float coordinates are widened to double for the REAL column and narrowed again by
            // getFloat on read, so only float precision survives the round trip.
            stmt.bindDouble(8, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        Integer listNumber = entity.getListNumber();
        if (listNumber != null) {
            // listNumber and the other Integer fields widen to long for binding and come back
            // through getInt.
            stmt.bindLong(11, listNumber);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        String siteSkipReason = entity.getSiteSkipReason();
        if (siteSkipReason != null) {
            stmt.bindString(13, siteSkipReason);
        }
 
        Long siteSkipReasonId = entity.getSiteSkipReasonId();
        if (siteSkipReasonId != null) {
            stmt.bindLong(14, siteSkipReasonId);
        }
 
        String siteStatusChangedAt = entity.getSiteStatusChangedAt();
        if (siteStatusChangedAt != null) {
            stmt.bindString(15, siteStatusChangedAt);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(16, planId);
        }
 
        Float breakAtSite = entity.getBreakAtSite();
        if (breakAtSite != null) {
            // The break values are Float like the coordinates and follow the same bindDouble
            // route.
            stmt.bindDouble(17, breakAtSite);
        }
 
        String reportPhotoPath = entity.getReportPhotoPath();
        if (reportPhotoPath != null) {
            stmt.bindString(18, reportPhotoPath);
        }
 
        Float breakAfterSite = entity.getBreakAfterSite();
        if (breakAfterSite != null) {
            stmt.bindDouble(19, breakAfterSite);
        }
 
        Boolean forcedVisit = entity.getForcedVisit();
        if (forcedVisit != null) {
            // true binds 1 and false binds 0. A null Boolean leaves the position unbound, which
            // stores NULL and reads back as null rather than false.
            stmt.bindLong(20, forcedVisit ? 1L: 0L);
        }
 
        Boolean maxIntervalVisit = entity.getMaxIntervalVisit();
        if (maxIntervalVisit != null) {
            stmt.bindLong(21, maxIntervalVisit ? 1L: 0L);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
     * change to positions or conversions must be made in both, or rows written by the two paths
     * would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Site entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(2, siteId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            stmt.bindLong(4, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(5, end.getTime());
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(6, details);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        Integer listNumber = entity.getListNumber();
        if (listNumber != null) {
            stmt.bindLong(11, listNumber);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        String siteSkipReason = entity.getSiteSkipReason();
        if (siteSkipReason != null) {
            stmt.bindString(13, siteSkipReason);
        }
 
        Long siteSkipReasonId = entity.getSiteSkipReasonId();
        if (siteSkipReasonId != null) {
            stmt.bindLong(14, siteSkipReasonId);
        }
 
        String siteStatusChangedAt = entity.getSiteStatusChangedAt();
        if (siteStatusChangedAt != null) {
            stmt.bindString(15, siteStatusChangedAt);
        }
 
        Long planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(16, planId);
        }
 
        Float breakAtSite = entity.getBreakAtSite();
        if (breakAtSite != null) {
            stmt.bindDouble(17, breakAtSite);
        }
 
        String reportPhotoPath = entity.getReportPhotoPath();
        if (reportPhotoPath != null) {
            stmt.bindString(18, reportPhotoPath);
        }
 
        Float breakAfterSite = entity.getBreakAfterSite();
        if (breakAfterSite != null) {
            stmt.bindDouble(19, breakAfterSite);
        }
 
        Boolean forcedVisit = entity.getForcedVisit();
        if (forcedVisit != null) {
            stmt.bindLong(20, forcedVisit ? 1L: 0L);
        }
 
        Boolean maxIntervalVisit = entity.getMaxIntervalVisit();
        if (maxIntervalVisit != null) {
            stmt.bindLong(21, maxIntervalVisit ? 1L: 0L);
        }
    }

    /**
     * Runs the base-class attach first, then passes this DAO's session to the entity through
     * __setDaoSession. Every Site attached by this DAO therefore holds the same session object.
     */
    @Override
    protected final void attachEntity(Site entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Site readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset through offset+20, in constructor order. For
        // example, with offset 0 planId comes from column 15, and with offset 4 from column 19.
        // Each isNull check keeps NULL as null instead of 0, false or a Date at the epoch.
        Site entity = new Site( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // siteId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // start
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // end
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // details
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // longitude
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // listNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // siteSkipReason
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // siteSkipReasonId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // siteStatusChangedAt
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // planId
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // breakAtSite
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reportPhotoPath
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // breakAfterSite
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // forcedVisit
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0 // maxIntervalVisit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Site entity, int offset) {
        // Refreshes an existing instance using the same column mapping as the constructor-based
        // readEntity, setting every field, including those that become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL START or END stays null; otherwise the stored milliseconds become a new Date
        // object.
        entity.setStart(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEnd(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setDetails(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setListNumber(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSiteSkipReason(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSiteSkipReasonId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSiteStatusChangedAt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlanId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setBreakAtSite(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setReportPhotoPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBreakAfterSite(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        // Any nonzero value reads as true, so a column holding 2 still gives true, while 0 gives
        // false.
        entity.setForcedVisit(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setMaxIntervalVisit(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Site entity, long rowId) {
        // With AUTOINCREMENT, _id is the row id, so the value SQLite returns from the insert is
        // written back as the entity's id and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Site entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Site entity) {
        // Requires a non-null entity; false means the entity has no id, as before its first
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "sites" to-many relationship of Plan. */
    @SuppressWarnings("unchecked")
    public List<Site> _queryPlan_Sites(Long planId) {
        // Synchronizing on the DAO ensures only one thread builds and assigns plan_SitesQuery;
        // later calls find it already set and skip the build.
        synchronized (this) {
            if (plan_SitesQuery == null) {
                QueryBuilder<Site> queryBuilder = queryBuilder();
                // eq(null) creates the single PLAN_ID parameter slot; its value is set on each
                // call at index 0.
                queryBuilder.where(Properties.PlanId.eq(null));
                plan_SitesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own instance of the cached query, so setParameter
        // here does not change the value another thread is using.
        Query<Site> query = plan_SitesQuery.forCurrentThread();
        query.setParameter(0, planId);
        // Executes with the given planId and returns all Site rows whose PLAN_ID equals it.
        return query.list();
    }

}
