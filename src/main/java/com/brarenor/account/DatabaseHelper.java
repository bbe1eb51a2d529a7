/*
 * Keeps one SQLiteOpenHelper for the app's database, creating three tables on a fresh install and
 * stepping older schemas up one version at a time in onUpgrade. setContext must run before the
 * first getInstance, because the private constructor hands the static context to the superclass.
 * Each query, insert or delete reopens the database through the singleton and stores it in the
 * shared database field. Insert and delete each run in their own transaction and turn a failure or
 * a zero result into false, while query turns a failure into a null cursor.
 */
package com.brarenor.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Read only by the constructor, so changing it after the first getInstance has no effect on
	 * the existing helper.
	 */
	private static Context appContext;
	private static DatabaseHelper instance = null;
	private static String DB_NAME = "qcyd_db";
	private static int DB_VERSION = 8;
	private SQLiteDatabase database;

	private DatabaseHelper() {
		super(appContext, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Builds the helper on the first call and returns that same object on every later call.
	 */
	public static DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}

		return instance;
	}

	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * 查询
	 */
	public Cursor query(String table, String[] projection, String where, String[] whereArgs, String groupBy,
			String orderBy) {
		Cursor c = null;
		try {
			// On any exception the method returns null instead of a cursor, so callers must check
			// for null; the having argument is always passed as null.
			database = instance.getReadableDatabase();
			c = database.query(table, projection, where, whereArgs, groupBy, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			c = null;
		}

		return c;
	}

	public boolean insert(String table, ContentValues contentValues) {
		boolean result = false;
		database = instance.getWritableDatabase();
		if (!database.isOpen()) {
		}
		database.beginTransaction();
		try {
			long id = database.insert(table, null, contentValues);
			// SQLiteDatabase.insert returns -1 when no row is inserted, so this test maps that to
			// false; the transaction is still marked successful in that case.
			result = id > 0;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

		return result;
	}

	public boolean delete(String table, String whereClause, String[] whereArgs) {
		boolean result = false;
		database = instance.getWritableDatabase();
		database.beginTransaction();
		try {
			int id = database.delete(table, whereClause, whereArgs);
			// A delete that matches no rows gives 0 and therefore false, the same result as an
			// exception.
			result = id > 0 ? true : false;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new install is created directly at DB_VERSION and skips every onUpgrade step, so these
		// statements alone set up its tables.
		db.execSQL(CityDao.getInstance().getCreateTableSql());
		db.execSQL(AccountDao.getInstance().getCreateTableSql());
		db.execSQL(AddressDao.getInstance().getCreateTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Exception e = null;
		// Steps run from oldVersion + 1 through newVersion, so 5 to 8 runs cases 6, 7 and 8 in
		// order. At the first step that throws, the exception is logged and rethrown, so the
		// remaining steps are skipped and the database version is not raised.
		for (int i = ++oldVersion; i <= newVersion; i++) {
			switch (i) {
			case 2:
				try {
					AccountDao.getInstance().addJifenColumn(db);
				} catch (Exception e1) {
					e = e1;
				}
				break;
			case 3:
				try {
					AccountDao.getInstance().addWinLostColumns(db);
				} catch (Exception e1) {
					e = e1;
				}
				break;
			case 4:
				try {
					db.execSQL(AddressDao.getInstance().getCreateTableSql());
				} catch (Exception e1) {
					e = e1;
				}
				break;
			case 5:
				try {
					AccountDao.getInstance().addTagsColumn(db);
				} catch (Exception e1) {
					e = e1;
				}
				break;
			case 6:
				try {
					AccountDao.getInstance().addJiaolianCaipanColumns(db);
				} catch (Exception e1) {
					e = e1;
				}
				break;
			case 7:
				try {
					AccountDao.getInstance().addXinyongColumn(db);
				} catch (Exception e1) {
					e = e1;
				}
				break;
			case 8:
				try {
					AccountDao.getInstance().rebuildTable(db);
				} catch (Exception e1) {
					e = e1;
				}
				break;
			}
			if (e != null) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}

	}
}
