/*
 * Maps one stored account row to and from AccountBean through the shared DatabaseHelper, and also
 * supplies the table's schema and upgrade steps. save replaces whatever row exists, query returns
 * the last row read or null, and clear empties the table. The add*Column methods and rebuildTable
 * work on a database passed in by the caller, each inside one transaction. On failure they log the
 * error and roll back instead of throwing. The column-name fields are shared by the SQL text, the
 * ContentValues keys and the cursor lookups, so changing one name changes all three.
 */
package com.brarenor.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarenor.bean.AccountBean;
import com.brarenor.utils.LogUtil;

public class AccountDao {
	
	/**
	 * Created lazily on the first getInstance call. The DAO holds only table and column names, not
	 * a connection.
	 */
	private static AccountDao instance = null;
	private String tableName = "account";
	/**
	 * Local autoincrement key; save never sets it and query never reads it.
	 */
	private String idColumn = "t_id";
	private String uidColumn = "uid";
	private String usernameColumn = "username";
	private String passColumn = "pass";
	private String phoneColumn = "phone";
	private String nameColumn = "name";
	private String cnameColumn = "cname";
	private String photoColumn = "photo";
	private String cidColumn = "cid";
	private String roleIdColumn = "role_id";
	private String ageColumn = "age";
	private String sexColumn = "sex";
	private String goldColumn = "gold";
	private String gameGoldColumn = "game_gold";
	private String gameWinColumn = "game_win";
	private String pknumColumn = "pknum";
	private String pkWinColumn = "pk_win";
	private String cityIdColumn = "city_id";
	private String areaIdColumn = "area_id";
	private String qageColumn = "qage";//球龄
	private String shengaoColumn = "shengao";//身高
	private String statusColumn = "status";
	private String dengjiColumn = "dengji";//等级
	private String honorColumn = "honor";//荣誉
	private String jifenColumn = "jifen";
	private String winColumn = "win";
	private String lostColumn = "lost";
	private String tagsColumn = "tags";
	private String isJiaolianColumn = "is_jiaolian";
	private String isCaipanColumn = "is_caipan";
	private String xinyongColumn = "xinyong";//信用

	public static AccountDao getInstance(){
		if(instance == null){
			instance = new AccountDao();
		}
		
		return instance;
	}
	
	/**
	 * Adds both columns in one transaction. If the second ALTER fails, setTransactionSuccessful is
	 * never reached, endTransaction rolls back, and neither column is kept.
	 */
	public void addWinLostColumns(SQLiteDatabase sqLiteDatabase){
		try{
			sqLiteDatabase.beginTransaction();
			// Builds "alter table account add  win INTEGER;". SQLite rejects a column that already
			// exists, and that error only reaches the catch.
			String sql = "alter table " + tableName + " add  " + winColumn + " INTEGER;";
			sqLiteDatabase.execSQL(sql);
			sql = "alter table " + tableName + " add  " + lostColumn + " INTEGER;";
			sqLiteDatabase.execSQL(sql);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Follows the addWinLostColumns pattern for the two INTEGER columns: a failure on either one
	 * rolls back both.
	 */
	public void addJiaolianCaipanColumns(SQLiteDatabase sqLiteDatabase){
		try{
			sqLiteDatabase.beginTransaction();
			String sql = "alter table " + tableName + " add  " + isJiaolianColumn + " INTEGER;";
			sqLiteDatabase.execSQL(sql);
			sql = "alter table " + tableName + " add  " + isCaipanColumn + " INTEGER;";
			sqLiteDatabase.execSQL(sql);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
		}
	}
	
	/**
	 * Single-column version of the same pattern; if the column already exists, the error is logged
	 * and nothing changes.
	 */
	public void addJifenColumn(SQLiteDatabase sqLiteDatabase){
		try{
			sqLiteDatabase.beginTransaction();
			String sql = "alter table " + tableName + " add  " + jifenColumn + " TEXT;";
			sqLiteDatabase.execSQL(sql);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
		}
	}
	
	/**
	 * Same single-column pattern. Errors are logged and the transaction is rolled back.
	 */
	public void addXinyongColumn(SQLiteDatabase sqLiteDatabase){
		try{
			sqLiteDatabase.beginTransaction();
			String sql = "alter table " + tableName + " add  " + xinyongColumn + " INTEGER;";
			sqLiteDatabase.execSQL(sql);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
		}
	}
	
	/**
	 * Same single-column pattern for the TEXT tags column.
	 */
	public void addTagsColumn(SQLiteDatabase sqLiteDatabase){
		try{
			sqLiteDatabase.beginTransaction();
			String sql = "alter table " + tableName + " add  " + tagsColumn + " TEXT;";
			sqLiteDatabase.execSQL(sql);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
		}
	}
	
	/**
	 * Renames account to account_old, creates a fresh account table from getCreateTableSql, copies
	 * every row with INSERT ... SELECT *, and drops the old table, all in one transaction. SELECT
	 * * copies by position, so the old table must have the same number of columns in the same
	 * order as the new schema. Otherwise the insert fails, the transaction rolls back, and the
	 * original table remains.
	 */
	public void rebuildTable(SQLiteDatabase sqLiteDatabase){
		try{
			sqLiteDatabase.beginTransaction();
			String tmpTn = tableName + "_old";
			String sql = "ALTER TABLE " + tableName + " RENAME TO " + tmpTn + ";";
			sqLiteDatabase.execSQL(sql);
			sqLiteDatabase.execSQL(getCreateTableSql());
			sql = "INSERT INTO " + tableName + " select * from " + tmpTn + ";";
			sqLiteDatabase.execSQL(sql);
			sql = "DROP TABLE " + tmpTn + ";";
			sqLiteDatabase.execSQL(sql);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Keeps at most one account row. A null bean returns false without touching the table;
	 * otherwise the result is whatever DatabaseHelper.insert reports.
	 */
	public boolean save(AccountBean bean){
		if(bean == null){
			LogUtil.log("account输入数据库失败");
			return false;
		}
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		// All rows are deleted before the insert, and the two steps are separate calls, so a
		// failed insert leaves the table empty.
		databaseHelper.delete(tableName, null, null);
		ContentValues contentValues = new ContentValues();

		contentValues.put(uidColumn, (bean.getUid()));
		contentValues.put(usernameColumn, (bean.getUsername()));
		contentValues.put(passColumn, (bean.getPass()));
		contentValues.put(phoneColumn, (bean.getPhone()));
		contentValues.put(nameColumn, (bean.getName()));
		contentValues.put(cnameColumn, (bean.getCname()));
		contentValues.put(photoColumn, (bean.getPhoto()));
		contentValues.put(cidColumn, (bean.getCid()));
		contentValues.put(roleIdColumn, (bean.getRole_id()));
		contentValues.put(ageColumn, (bean.getAge()));
		contentValues.put(sexColumn, (bean.getSex()));
		contentValues.put(goldColumn, (bean.getGold()));
		contentValues.put(gameGoldColumn, (bean.getGame_gold()));
		contentValues.put(gameWinColumn, (bean.getGame_win()));
		contentValues.put(pknumColumn, (bean.getPknum()));
		contentValues.put(pkWinColumn, (bean.getPk_win()));
		contentValues.put(cityIdColumn, (bean.getCity_id()));
		contentValues.put(areaIdColumn, (bean.getArea_id()));
		contentValues.put(qageColumn, (bean.getQage()));
		contentValues.put(shengaoColumn, (bean.getShengao()));
		contentValues.put(statusColumn, (bean.getStatus()));
		contentValues.put(dengjiColumn, (bean.getDengji()));

		contentValues.put(honorColumn, (bean.getHonor()));
		contentValues.put(jifenColumn, (bean.getJifen()));
		contentValues.put(winColumn, (bean.getWin()));
		contentValues.put(lostColumn, (bean.getLost()));
		contentValues.put(tagsColumn, (bean.getTags()));
		contentValues.put(isJiaolianColumn, (bean.getIs_jiaolian()));
		contentValues.put(isCaipanColumn, (bean.getIs_caipan()));
		contentValues.put(xinyongColumn, (bean.getXinyong()));
		// t_id is not supplied here, so SQLite assigns a new one on each save.
		return databaseHelper.insert(tableName, contentValues);
	}
	
	/**
	 * Reads every row but keeps only the last one read; with save's single-row rule, that is the
	 * stored account. Returns null when the cursor is null or the table is empty.
	 */
	public AccountBean query(){
		String whereClause = null;
		String[] whereArgs = null;
		Cursor cursor = DatabaseHelper.getInstance().query(tableName, null, whereClause, whereArgs, null, null);
		AccountBean accountBean = null;
		if(cursor == null){
			return accountBean;
		}
		
		// Each pass replaces accountBean, so if several rows existed, only the final row's values
		// survive.
		while(cursor.moveToNext()){
			accountBean = new AccountBean();
			accountBean.setUid(cursor.getString(cursor.getColumnIndex(uidColumn)));
			accountBean.setUsername(cursor.getString(cursor.getColumnIndex(usernameColumn)));
			accountBean.setPass(cursor.getString(cursor.getColumnIndex(passColumn)));
			accountBean.setPhone(cursor.getString(cursor.getColumnIndex(phoneColumn)));
			accountBean.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
			accountBean.setCname(cursor.getString(cursor.getColumnIndex(cnameColumn)));
			accountBean.setPhoto(cursor.getString(cursor.getColumnIndex(photoColumn)));
			accountBean.setCid(cursor.getString(cursor.getColumnIndex(cidColumn)));
			accountBean.setRole_id(cursor.getString(cursor.getColumnIndex(roleIdColumn)));
			accountBean.setAge(cursor.getString(cursor.getColumnIndex(ageColumn)));
			accountBean.setSex(cursor.getString(cursor.getColumnIndex(sexColumn)));
			accountBean.setGold(cursor.getString(cursor.getColumnIndex(goldColumn)));
			accountBean.setGame_gold(cursor.getString(cursor.getColumnIndex(gameGoldColumn)));
			accountBean.setGame_win(cursor.getString(cursor.getColumnIndex(gameWinColumn)));
			accountBean.setPknum(cursor.getString(cursor.getColumnIndex(pknumColumn)));
			accountBean.setPk_win(cursor.getString(cursor.getColumnIndex(pkWinColumn)));
			accountBean.setCity_id(cursor.getString(cursor.getColumnIndex(cityIdColumn)));
			accountBean.setArea_id(cursor.getString(cursor.getColumnIndex(areaIdColumn)));
			accountBean.setQage(cursor.getString(cursor.getColumnIndex(qageColumn)));
			accountBean.setShengao(cursor.getString(cursor.getColumnIndex(shengaoColumn)));
			accountBean.setStatus(cursor.getString(cursor.getColumnIndex(statusColumn)));
			accountBean.setDengji(cursor.getString(cursor.getColumnIndex(dengjiColumn)));

			accountBean.setHonor(cursor.getString(cursor.getColumnIndex(honorColumn)));
			accountBean.setJifen(cursor.getString(cursor.getColumnIndex(jifenColumn)));
			// win, lost and the two flag columns are read with getInt; xinyong is read as a
			// string.
			accountBean.setWin(cursor.getInt(cursor.getColumnIndex(winColumn)));
			accountBean.setLost(cursor.getInt(cursor.getColumnIndex(lostColumn)));
			accountBean.setTags(cursor.getString(cursor.getColumnIndex(tagsColumn)));
			accountBean.setIs_jiaolian(cursor.getInt(cursor.getColumnIndex(isJiaolianColumn)));
			accountBean.setIs_caipan(cursor.getInt(cursor.getColumnIndex(isCaipanColumn)));
			accountBean.setXinyong(cursor.getString(cursor.getColumnIndex(xinyongColumn)));
		}
		
		// The cursor is closed only on the path that reaches this line; the null-cursor path
		// returns earlier.
		cursor.close();
		return accountBean;
	}
	
	/**
	 * Deletes every row, so the next query returns null.
	 */
	public void clear(){
		DatabaseHelper.getInstance().delete(tableName, null, null);
	}
	
	/**
	 * Builds the CREATE statement with t_id as the autoincrement primary key. This column order is
	 * the physical order that rebuildTable's SELECT * copy depends on, and cname comes last. The
	 * output begins " create table if not exists account (t_id integer default 1 not null primary
	 * key autoincrement,uid text,...".
	 */
	public String getCreateTableSql(){
		StringBuffer sb = new StringBuffer(" create table if not exists ");
		sb.append(tableName);
		sb.append(" (");
		sb.append(idColumn);
		sb.append(" integer default 1 not null primary key autoincrement,");
		sb.append(uidColumn);
		sb.append(" text,");
		sb.append(usernameColumn);
		sb.append(" text,");
		sb.append(passColumn);
		sb.append(" text,");
		sb.append(phoneColumn);
		sb.append(" text,");
		sb.append(nameColumn);
		sb.append(" text,");
		sb.append(photoColumn);
		sb.append(" text,");
		sb.append(cidColumn);
		sb.append(" text,");
		sb.append(roleIdColumn);
		sb.append(" text,");
		sb.append(ageColumn);
		sb.append(" text,");
		sb.append(sexColumn);
		sb.append(" text,");
		sb.append(goldColumn);
		sb.append(" text,");
		sb.append(gameGoldColumn);
		sb.append(" text,");
		sb.append(gameWinColumn);
		sb.append(" text,");
		sb.append(pknumColumn);
		sb.append(" text,");
		sb.append(pkWinColumn);
		sb.append(" text,");
		sb.append(cityIdColumn);
		sb.append(" text,");
		sb.append(areaIdColumn);
		sb.append(" text,");
		sb.append(qageColumn);
		sb.append(" text,");
		sb.append(shengaoColumn);
		sb.append(" text,");
		sb.append(statusColumn);
		sb.append(" text,");
		sb.append(dengjiColumn);
		sb.append(" text,");
		sb.append(honorColumn);
		sb.append(" text,");
		sb.append(jifenColumn);
		sb.append(" text,");
		sb.append(tagsColumn);
		sb.append(" text,");
		sb.append(winColumn);
		sb.append(" INTEGER,");
		sb.append(lostColumn);
		sb.append(" INTEGER,");
		sb.append(isJiaolianColumn);
		sb.append(" INTEGER,");
		sb.append(isCaipanColumn);
		sb.append(" INTEGER,");
		sb.append(xinyongColumn);
		sb.append(" text,");
		sb.append(cnameColumn);
		sb.append(" text);");
		return sb.toString();
	}

	
}
