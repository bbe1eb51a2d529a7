/*
 * Read-only lookups on the local city table through the shared DatabaseHelper. There are
 * single-row finders by id, by name, and by name plus reid, a list lookup by reid, and a row
 * count. Each finder maps columns into CityBean the same way, and when several rows match it
 * returns the last one the cursor yields. The table's own autoincrement t_id is separate from the
 * id column that the lookups use.
 */
package com.brarenor.account;

import android.database.Cursor;
import android.text.TextUtils;

import com.brarenor.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
	
	/**
	 * Created lazily on the first getInstance call; it holds only table and column names.
	 */
	private static CityDao instance = null;
	private String tableName = "city";
	/**
	 * Local row key, separate from the city id; none of the finders read it.
	 */
	private String tIdColumn = "t_id";
	private String idColumn = "id";
	private String reidColumn = "reid";
	private String nameColumn = "name";
	private String sortOrderColumn = "sort_order";
	private String isOpenColumn = "is_open";
	private String domenColumn = "domen";

	public static CityDao getInstance(){
		if(instance == null){
			instance = new CityDao();
		}
		
		return instance;
	}
	
	/**
	 * A null or empty id returns null without querying. Otherwise the last matching row is
	 * returned, and null means there was no match or the cursor was null.
	 */
	public CityBean findById(String id){
		CityBean cityBean = null;
		if(TextUtils.isEmpty(id)){
			return cityBean;
		}
		
		String whereClause = idColumn + "=?";
		String[] whereArgs = {id};
		Cursor cursor = DatabaseHelper.getInstance().query(tableName, null, whereClause, whereArgs, null, null);
		if(cursor == null){
			return cityBean;
		}
		// Each pass overwrites cityBean, so with duplicate ids the final row read is the one
		// returned.
		while(cursor.moveToNext()){
			cityBean = new CityBean();
			cityBean.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
			cityBean.setReid(cursor.getInt(cursor.getColumnIndex(reidColumn)));
			cityBean.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
			cityBean.setSort_order(cursor.getInt(cursor.getColumnIndex(sortOrderColumn)));
			cityBean.setIs_open(cursor.getInt(cursor.getColumnIndex(isOpenColumn)));
			cityBean.setDomen(cursor.getString(cursor.getColumnIndex(domenColumn)));
		}
		
		cursor.close();
		return cityBean;
	}
	
	/**
	 * Only name is checked for emptiness; reid is bound as given. For example, name "X" with reid
	 * "3" queries "name=? and reid=?" with the arguments ["X", "3"]. An empty name returns null.
	 */
	public CityBean findByNameAndReid(String name, String reid){
		CityBean cityBean = null;
		if(TextUtils.isEmpty(name)){
			return cityBean;
		}
		
		String whereClause = nameColumn + "=? and " + reidColumn + "=?";
		String[] whereArgs = {name, reid};
		Cursor cursor = DatabaseHelper.getInstance().query(tableName, null, whereClause, whereArgs, null, null);
		if(cursor == null){
			return cityBean;
		}
		while(cursor.moveToNext()){
			cityBean = new CityBean();
			cityBean.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
			cityBean.setReid(cursor.getInt(cursor.getColumnIndex(reidColumn)));
			cityBean.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
			cityBean.setSort_order(cursor.getInt(cursor.getColumnIndex(sortOrderColumn)));
			cityBean.setIs_open(cursor.getInt(cursor.getColumnIndex(isOpenColumn)));
			cityBean.setDomen(cursor.getString(cursor.getColumnIndex(domenColumn)));
		}
		
		cursor.close();
		return cityBean;
	}
	
	/**
	 * Returns null only when the cursor is null; no matches gives an empty list. No orderBy is
	 * passed, so rows arrive in the order the database yields them.
	 */
	public List<CityBean> findByReid(int reid){
		String whereClause = reidColumn + "=?";
		String[] whereArgs = {reid + ""};
		Cursor cursor = DatabaseHelper.getInstance().query(tableName, null, whereClause, whereArgs, null, null);
		List<CityBean> cityBeanList = null;
		if(cursor == null){
			return cityBeanList;
		}
		
		// The list is created only after the null-cursor check, which is what separates the null
		// result from the empty one.
		cityBeanList = new ArrayList<CityBean>();
		CityBean cityBean = null;
		while(cursor.moveToNext()){
			cityBean = new CityBean();
			cityBean.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
			cityBean.setReid(cursor.getInt(cursor.getColumnIndex(reidColumn)));
			cityBean.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
			cityBean.setSort_order(cursor.getInt(cursor.getColumnIndex(sortOrderColumn)));
			cityBean.setIs_open(cursor.getInt(cursor.getColumnIndex(isOpenColumn)));
			cityBean.setDomen(cursor.getString(cursor.getColumnIndex(domenColumn)));
			cityBeanList.add(cityBean);
		}
		
		cursor.close();
		return cityBeanList;
	}
	
	/**
	 * Matches on name alone, so if the same name appears under several reid values, the last row
	 * read is returned; findByNameAndReid narrows the match with reid.
	 */
	public CityBean findByName(String name){
		CityBean cityBean = null;
		if(TextUtils.isEmpty(name)){
			return cityBean;
		}
		
		String whereClause = nameColumn + "=?";
		String[] whereArgs = {name};
		Cursor cursor = DatabaseHelper.getInstance().query(tableName, null, whereClause, whereArgs, null, null);
		if(cursor == null){
			return cityBean;
		}
		
		while(cursor.moveToNext()){
			cityBean = new CityBean();
			cityBean.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
			cityBean.setReid(cursor.getInt(cursor.getColumnIndex(reidColumn)));
			cityBean.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
			cityBean.setSort_order(cursor.getInt(cursor.getColumnIndex(sortOrderColumn)));
			cityBean.setIs_open(cursor.getInt(cursor.getColumnIndex(isOpenColumn)));
			cityBean.setDomen(cursor.getString(cursor.getColumnIndex(domenColumn)));
		}
		
		cursor.close();
		return cityBean;
	}
	
	/**
	 * Counts rows with a raw query on the readable database instead of DatabaseHelper.query.
	 * count(*) yields one row, so the result is the table size, 0 for an empty table, and -1 only
	 * if no row comes back.
	 */
	public int count2(){
		int count = -1;
		DatabaseHelper db = DatabaseHelper.getInstance();
		Cursor cursor = db.getReadableDatabase().rawQuery("select count(*) num from " + tableName, null);
		while(cursor.moveToNext()){
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * id and reid are plain integers with no uniqueness constraint, so duplicate city ids can
	 * exist, and the single-row finders then return the last one read.
	 */
	public String getCreateTableSql(){
		StringBuffer sb = new StringBuffer(" create table if not exists ");
		sb.append(tableName);
		sb.append(" (");
		sb.append(tIdColumn);
		sb.append(" integer default 1 not null primary key autoincrement,");
		sb.append(idColumn);
		sb.append(" integer,");
		sb.append(reidColumn);
		sb.append(" integer,");
		sb.append(nameColumn);
		sb.append(" text,");
		sb.append(sortOrderColumn);
		sb.append(" integer,");
		sb.append(isOpenColumn);
		sb.append(" integer,");
		sb.append(domenColumn);
		sb.append(" text);");
		return sb.toString();
	}
}
