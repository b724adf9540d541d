/*
 * Connects a greenDAO schema at version 18 to SQLite: the DAO classes are registered in the
 * constructor, their tables are created or dropped together, and sessions are built from the
 * shared config map. DevOpenHelper opens the database file. On upgrade it chains one migration
 * step per old version through switch fall-through, from the installed version to the current one.
 * Some steps also set boolean flags in the PREFERENCE SharedPreferences file. The last database
 * passed to onUpgrade is held in a static field, so resetDatabase can later wipe and rebuild the
 * same tables.
 */
package com.drabevik.skynet.db.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

	// region Statics
	public static final int SCHEMA_VERSION = 18;

	/**
	 * ifNotExists is handed unchanged to each DAO's createTable. onCreate passes false because it
	 * runs on an empty database, while resetDatabase passes false right after dropping everything.
	 */
	public static void createAllTables(Database db, boolean ifNotExists) {
		PlanDao.createTable(db, ifNotExists);
		LinkShapeCoordinateDao.createTable(db, ifNotExists);
		ExcludedAreaDao.createTable(db, ifNotExists);
		CoordinateDao.createTable(db, ifNotExists);
		SiteDao.createTable(db, ifNotExists);
		SiteBaseDao.createTable(db, ifNotExists);
		VehicleDao.createTable(db, ifNotExists);
		ContentTypeDao.createTable(db, ifNotExists);
		SiteContentTypeDao.createTable(db, ifNotExists);
		ContainerSlotDao.createTable(db, ifNotExists);
		ContainerDao.createTable(db, ifNotExists);
		ContainerTypeDao.createTable(db, ifNotExists);
		PlanExecutionDao.createTable(db, ifNotExists);
		TrackingObjectDao.createTable(db, ifNotExists);
		EventDao.createTable(db, ifNotExists);
		UserDao.createTable(db, ifNotExists);
		UserFeatureDao.createTable(db, ifNotExists);
		OperationSiteContentTypeDao.createTable(db, ifNotExists);
		StopEventDao.createTable(db, ifNotExists);
	}

	/**
	 * Both callers pass ifExists true, so a table that is already missing does not stop the rest
	 * from being dropped.
	 */
	public static void dropAllTables(Database db, boolean ifExists) {
		PlanDao.dropTable(db, ifExists);
		LinkShapeCoordinateDao.dropTable(db, ifExists);
		ExcludedAreaDao.dropTable(db, ifExists);
		CoordinateDao.dropTable(db, ifExists);
		SiteDao.dropTable(db, ifExists);
		SiteBaseDao.dropTable(db, ifExists);
		VehicleDao.dropTable(db, ifExists);
		ContentTypeDao.dropTable(db, ifExists);
		SiteContentTypeDao.dropTable(db, ifExists);
		ContainerSlotDao.dropTable(db, ifExists);
		ContainerDao.dropTable(db, ifExists);
		ContainerTypeDao.dropTable(db, ifExists);
		PlanExecutionDao.dropTable(db, ifExists);
		TrackingObjectDao.dropTable(db, ifExists);
		EventDao.dropTable(db, ifExists);
		UserDao.dropTable(db, ifExists);
		UserFeatureDao.dropTable(db, ifExists);
		OperationSiteContentTypeDao.dropTable(db, ifExists);
		StopEventDao.dropTable(db, ifExists);
	}
	// endregion

	// region Public Statics
	public static DaoSession newDevSession(Context context, String name) {
		// getWritableDb opens or creates the file, which runs onCreate or onUpgrade first when the
		// stored version differs from SCHEMA_VERSION.
		Database db = new DevOpenHelper(context, name).getWritableDb();
		return new DaoMaster(db).newSession();
	}
	// endregion

	// region Constructors
	public DaoMaster(SQLiteDatabase db) {
		// Wraps the raw Android database in greenDAO's Database interface so both constructors
		// share one setup path.
		this(new StandardDatabase(db));
	}

	public DaoMaster(Database db) {
		// Each registerDaoClass call adds that DAO's config to daoConfigMap, which both newSession
		// overloads hand to DaoSession.
		super(db, SCHEMA_VERSION);
		registerDaoClass(PlanDao.class);
		registerDaoClass(LinkShapeCoordinateDao.class);
		registerDaoClass(ExcludedAreaDao.class);
		registerDaoClass(CoordinateDao.class);
		registerDaoClass(SiteDao.class);
		registerDaoClass(SiteBaseDao.class);
		registerDaoClass(VehicleDao.class);
		registerDaoClass(ContentTypeDao.class);
		registerDaoClass(SiteContentTypeDao.class);
		registerDaoClass(ContainerSlotDao.class);
		registerDaoClass(ContainerDao.class);
		registerDaoClass(ContainerTypeDao.class);
		registerDaoClass(PlanExecutionDao.class);
		registerDaoClass(TrackingObjectDao.class);
		registerDaoClass(EventDao.class);
		registerDaoClass(UserDao.class);
		registerDaoClass(UserFeatureDao.class);
		registerDaoClass(OperationSiteContentTypeDao.class);
		registerDaoClass(StopEventDao.class);
	}
	// endregion

	// region Next Session
	@Override
	public DaoSession newSession() {
		// Defaults to a session-wide identity scope, so within one session a row loaded twice maps
		// to the same entity object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
	//endregion

	// region Inner type: OpenHelper
	public static abstract class OpenHelper extends DatabaseOpenHelper {

		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			// Runs only when the database file has no version yet, so the full current schema is
			// built directly and no migration step runs.
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			DaoMaster.createAllTables(db, false);
		}
	}
	// endregion

	// region Inner type: DevOpenHelper
	public static class DevOpenHelper extends OpenHelper {
		/**
		 * Needed only to reach SharedPreferences when an upgrade step records a flag.
		 */
		private Context context;
		/**
		 * Static, so it is shared by all helper instances. It is set only in onUpgrade and stays
		 * null in a process where no upgrade ran.
		 */
		private static Database database;

		public DevOpenHelper(Context context, String name) {
			super(context, name);
			this.context = context;
		}

		/**
		 * Updates database when version number increases
		 * oldVersion means the DB version number of the installed app, not the current one.
		 *
		 * @param db		  database
		 * @param oldVersion old version
		 * @param newVersion new version
		 */
		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			DevOpenHelper.database = db;
			// Every case except 17 falls through into the next, so the installed version picks the
			// first step and all later steps follow. For example, oldVersion 12 runs the steps for
			// 12, 13, 14, 15, 16 and 17 and then stops at the break.
			switch(oldVersion) {
				case 4:
					Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
					db.execSQL("ALTER TABLE 'SITE_CONTENT_TYPE' ADD 'SITE_API_ID' INTEGER");
					db.execSQL("ALTER TABLE 'CONTAINER' ADD 'SITE_CONTENT_TYPE_ID' INTEGER");

					// Set only when the chain starts at version 4.
					storeDbUpdateFlag();
				case 5:
					Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
					// Keep the old tables so their data can be copied over.
					db.execSQL("ALTER TABLE PLAN_EXECUTION RENAME TO PLAN_EXECUTION_OLD");
					db.execSQL("ALTER TABLE EVENT RENAME TO EVENT_OLD");
					db.execSQL("ALTER TABLE TRACKING_OBJECT RENAME TO TRACKING_OBJECT_OLD");

					// The new table gets an autoincrement _id. The old ID column is copied into
					// API_ID by the insert below.
					db.execSQL("CREATE TABLE \"PLAN_EXECUTION\" (" +
							"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
							"\"API_ID\" INTEGER," +
							"\"PLAN\" INTEGER," +
							"\"START\" TEXT," +
							"\"END\" TEXT," +
							"\"SUCCESSFULLY_UPLOADED\" INTEGER);");

					// TIME is the primary key, so at most one event can exist per timestamp text.
					db.execSQL("CREATE TABLE \"EVENT\" (" +
							"\"TIME\" TEXT PRIMARY KEY NOT NULL ," +
							"\"SUCCESSFULLY_UPLOADED\" INTEGER," +
							"\"EVENT_TYPE\" TEXT," +
							"\"REASON\" TEXT," +
							"\"SITE_ID\" INTEGER," +
							"\"LATITUDE\" REAL," +
							"\"LONGITUDE\" REAL," +
							"\"REASON_ID\" INTEGER," +
							"\"AFFECTED_CONTAINERS\" INTEGER," +
							"\"REASON_STRING\" TEXT," +
							"\"LOCAL_ID\" INTEGER);");

					// Keyed by TIME like EVENT. LOCAL_ID receives the _id of the new
					// PLAN_EXECUTION row during the copy.
					db.execSQL("CREATE TABLE \"TRACKING_OBJECT\" (" +
							"\"TIME\" TEXT PRIMARY KEY NOT NULL ," +
							"\"SUCCESSFULLY_UPLOADED\" INTEGER," +
							"\"LATITUDE\" REAL," +
							"\"LONGITUDE\" REAL," +
							"\"LOCAL_ID\" INTEGER);");

					// Move data to the new tables.
					// Use the latest execution of each plan in PLAN_EXECUTION_OLD
					db.execSQL("INSERT INTO PLAN_EXECUTION (PLAN, START, END, SUCCESSFULLY_UPLOADED, API_ID) " +
							"SELECT PLAN, MAX(START), MAX(END), SUCCESSFULLY_UPLOADED, ID " +
							"FROM PLAN_EXECUTION_OLD " +
							"GROUP BY PLAN");

					// This must run after the PLAN_EXECUTION insert, because LOCAL_ID takes the
					// new _id of that plan's single row. Events whose TIME lies within an old
					// execution's START..END are copied; an execution with no END is still running.
					db.execSQL("INSERT INTO EVENT (TIME, SUCCESSFULLY_UPLOADED, EVENT_TYPE, REASON, SITE_ID, LATITUDE, LONGITUDE, REASON_ID," +
							" AFFECTED_CONTAINERS, REASON_STRING, LOCAL_ID) " +
							"SELECT EVENT_OLD.TIME, PLAN_EXECUTION_OLD.SUCCESSFULLY_UPLOADED, EVENT_OLD.EVENT_TYPE, EVENT_OLD.REASON, EVENT_OLD.SITE_ID, EVENT_OLD.LATITUDE, " +
							"EVENT_OLD.LONGITUDE, EVENT_OLD.REASON_ID, EVENT_OLD.AFFECTED_CONTAINERS, EVENT_OLD.REASON_STRING, PLAN_EXECUTION._id " +
							"FROM EVENT_OLD " +
							"JOIN PLAN_EXECUTION_OLD ON EVENT_OLD.TIME >= PLAN_EXECUTION_OLD.START AND (PLAN_EXECUTION_OLD.END IS NULL OR EVENT_OLD.TIME <= PLAN_EXECUTION_OLD.END) " +
							"JOIN PLAN_EXECUTION USING(PLAN)");

					// The same join rule as EVENT applies: tracking points outside every old
					// execution are not carried over.
					db.execSQL("INSERT INTO TRACKING_OBJECT (TIME, SUCCESSFULLY_UPLOADED, LATITUDE, LONGITUDE, LOCAL_ID) " +
							"SELECT TRACKING_OBJECT_OLD.TIME, PLAN_EXECUTION_OLD.SUCCESSFULLY_UPLOADED, TRACKING_OBJECT_OLD.LATITUDE, " +
							"TRACKING_OBJECT_OLD.LONGITUDE, PLAN_EXECUTION._id " +
							"FROM TRACKING_OBJECT_OLD " +
							"JOIN PLAN_EXECUTION_OLD ON TRACKING_OBJECT_OLD.TIME >= PLAN_EXECUTION_OLD.START AND (PLAN_EXECUTION_OLD.END IS NULL OR TRACKING_OBJECT_OLD.TIME <= PLAN_EXECUTION_OLD.END) " +
							"JOIN PLAN_EXECUTION USING(PLAN)");

					// Clean up
					db.execSQL("DROP TABLE PLAN_EXECUTION_OLD");
					// The old tables may be dropped only here, because the EVENT and
					// TRACKING_OBJECT inserts above join against PLAN_EXECUTION_OLD.
					db.execSQL("DROP TABLE EVENT_OLD");
					db.execSQL("DROP TABLE TRACKING_OBJECT_OLD");

				case 6:
					Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);

					// The rows in these two tables are discarded with no copy.
					db.execSQL("DROP TABLE EXCLUDED_NOKIA_SEGMENT");
					db.execSQL("DROP TABLE AVOIDED_LINK");
					db.execSQL("ALTER TABLE 'PLAN' ADD 'LINKS_RESOLVED' INTEGER DEFAULT 0");
					db.execSQL("ALTER TABLE 'VEHICLE' ADD 'MAX_WEIGHT' REAL");

					// Recreate the link shape table with the new columns
					db.execSQL("DROP TABLE LINK_SHAPE_COORDINATE");
					// The old rows of this table are lost, and the table is refilled from scratch
					// with the PLAN_ID column.
					db.execSQL("CREATE TABLE \"LINK_SHAPE_COORDINATE\" (" +
							"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
							"\"LINK_ID\" INTEGER," +
							"\"LATITUDE\" REAL," +
							"\"LONGITUDE\" REAL," +
							"\"PLAN_ID\" INTEGER);");
				case 7:
					// Case 7 is reached either directly or by falling through from 4, 5 or 6. The
					// check is true only in the fall-through case, so an install already at
					// version 7 does not get the flag here.
					if (oldVersion < 7) {
						storeMapUninstallFlag();
					}
				case 8:
					Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
					// With DEFAULT 0, existing plans read 0 instead of NULL.
					db.execSQL("ALTER TABLE 'PLAN' ADD 'COLLECTED_WEIGHT' INTEGER DEFAULT 0");
				case 9:
					Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);

					// Added fresh. Existing sites are not copied into it.
					db.execSQL("CREATE TABLE \"SITE_BASE\" (" +
							"\"SITE_ID\" INTEGER PRIMARY KEY UNIQUE ," +
							"\"NAME\" TEXT," +
							"\"TYPE\" INTEGER," +
							"\"ADDRESS\" TEXT," +
							"\"LATITUDE\" REAL," +
							"\"LONGITUDE\" REAL," +
							"\"DETAILS\" TEXT);");
					db.execSQL("ALTER TABLE 'CONTAINER_SLOT' ADD 'CONTENT_TYPE' INTEGER");
					// SQLite gives a column declared STRING numeric affinity, so a value that
					// looks like a number is stored as a number rather than as text.
					db.execSQL("ALTER TABLE 'CONTAINER' ADD 'SERIAL' STRING");
					db.execSQL("ALTER TABLE 'CONTAINER' ADD 'CUSTOMER_KEY' STRING");
					db.execSQL("ALTER TABLE 'EVENT' ADD 'CONTAINER_ID' INTEGER");
				// The braces only scope the block. With no break, control continues into case 11.
				case 10: {
					Log.d("greenDAO", "Creating the User and User Feature tables.");
					db.execSQL("CREATE TABLE \"USER\" (" +
							"\"ID\" INTEGER PRIMARY KEY UNIQUE ," +
							"\"CUSTOMER\" INTEGER," +
							"\"USERNAME\" TEXT," +
							"\"FIRST_NAME\" TEXT," +
							"\"LAST_NAME\" TEXT," +
							"\"EMAIL\" TEXT," +
							"\"TIMEZONE\" TEXT," +
							"\"COUNTRY\" TEXT," +
							"\"NOKIA_MAP_ID\" INTEGER," +
							"\"LANGUAGE\" TEXT," +
							"\"STATUS\" TEXT," +
							"\"DATE_FORMAT\" TEXT," +
							"\"UNITS\" TEXT," +
							"\"UNIT_PRESENTATION\" TEXT);");
					db.execSQL("CREATE TABLE \"USER_FEATURE\" (" +
							"\"FEATURE_ID\" INTEGER PRIMARY KEY ," +
							"\"USER_ID\" INTEGER);");
				}
				case 11: {
					Log.d("greenDAO", "Creating Operation Site Content Type Table.");
					db.execSQL("CREATE TABLE \"OPERATION_SITE_CONTENT_TYPE\" " +
							"(\"SITE_CONTENT_TYPE_ID\" INTEGER PRIMARY KEY ," +
							"\"SITE_API_ID\" INTEGER," +
							"\"PLAN_OPERATION_ID\" INTEGER);");
					// Existing plans get OPERATION_ID 0.
					db.execSQL("ALTER TABLE 'PLAN' ADD 'OPERATION_ID' INTEGER DEFAULT 0");
				}
				case 12:
					db.execSQL("ALTER TABLE 'SITE' ADD 'REPORT_PHOTO_PATH' STRING");
					db.execSQL("ALTER TABLE 'EVENT' ADD 'REPORT_ID' INTEGER");
					db.execSQL("ALTER TABLE 'EVENT' ADD 'PHOTO_PATH' STRING");
					db.execSQL("ALTER TABLE 'EVENT' ADD 'PHOTO_UPLOADED' BOOLEAN");
				case 13:
					Log.d("greenDAO", "Adding breakAfterSite, forcedVisit and maxIntervalVisit columns to Site table.");
					db.execSQL("ALTER TABLE 'SITE' ADD 'BREAK_AFTER_SITE' REAL DEFAULT 0");
					db.execSQL("ALTER TABLE 'SITE' ADD 'FORCED_VISIT' BOOLEAN");
					db.execSQL("ALTER TABLE 'SITE' ADD 'MAX_INTERVAL_VISIT' BOOLEAN");
				case 14:
					Log.d("greenDAO", "MAP RE-DOWNLOAD UPDATE.");
					// Any start from version 14 or lower reaches this, so starts from 4 to 6 write
					// the same true value a second time.
					storeMapUninstallFlag();
				case 15: {
					Log.d("greenDAO", "TABLE FOR STOP EVENTS.");

					// Same upload-tracking pattern as the other event tables:
					// SUCCESSFULLY_UPLOADED plus a LOCAL_ID.
					db.execSQL("CREATE TABLE \"STOP_EVENT\" (" +
							"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
							"\"START_TIME\" TEXT," +
							"\"END_TIME\" TEXT," +
							"\"STOP_DURATION\" INTEGER," +
							"\"LATITUDE\" REAL," +
							"\"LONGITUDE\" REAL," +
							"\"NEAREST_SITE_API_ID\" INTEGER," +
							"\"DISTANCE_TO_NEAREST_SITE\" INTEGER," +
							"\"SUCCESSFULLY_UPLOADED\" INTEGER," +
							"\"LOCAL_ID\" INTEGER);");
				}
				case 16: {
					Log.d("greenDAO", "USER ID TO PLAN EXECUTIONS.");

					// Executions recorded before this step get USER_ID 0.
					db.execSQL("ALTER TABLE 'PLAN_EXECUTION' ADD 'USER_ID' INTEGER DEFAULT 0");
				}
				case 17: {
					Log.d("greenDAO", "CONTAINER SLOT TABLE UPDATE.");

					db.execSQL("ALTER TABLE 'CONTAINER_SLOT' ADD 'HAS_SENSOR' BOOLEAN");
					db.execSQL("ALTER TABLE 'CONTAINER_SLOT' ADD 'TYPE' INTEGER");
					db.execSQL("ALTER TABLE 'CONTAINER_SLOT' ADD 'CUSTOMER_KEY' STRING");
					db.execSQL("ALTER TABLE 'CONTAINER_SLOT' ADD 'SERIAL' STRING");
					db.execSQL("ALTER TABLE 'CONTAINER_SLOT' ADD 'SITE_CONTENT_TYPE_ID' INTEGER");
					db.execSQL("ALTER TABLE 'CONTAINER_SLOT' ADD 'CONTAINER_ID' INTEGER");

					// Every existing container row is discarded. dropTable with true tolerates a
					// missing table, and the recreated table takes the DAO's current columns.
					ContainerDao.dropTable(db, true);
					ContainerDao.createTable(db, false);
					// Stops the chain here so the default branch does not also wipe the freshly
					// migrated data.
					break;
				}
				default:
					// Reached for any oldVersion with no case, for example 1 to 3. All data is
					// lost and onCreate rebuilds the current schema.
					dropAllTables(db, true);
					onCreate(db);
			}
		}

		private void storeDbUpdateFlag() {
			// apply writes the flag in the background, so a reader in the same process sees it at
			// once even before it reaches disk.
			SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
			editor.putBoolean("databaseUpdateNeeded", true);
			editor.apply();
		}

		private void storeMapUninstallFlag() {
			SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
			editor.putBoolean("mapUninstallNeeded", true);
			editor.apply();
		}

		/**
		 * Does nothing unless an upgrade ran in this process. Otherwise it drops every table and
		 * recreates it empty on the database from the last upgrade.
		 */
		public static void resetDatabase() {
			if(database != null) {
				dropAllTables(database, true);
				createAllTables(database, false);
			}
		}
	}
	// endregion
}
