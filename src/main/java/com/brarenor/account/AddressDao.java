/*
 * Keeps per-account address rows in the address table through the shared DatabaseHelper. save
 * appends a row stamped with the current time, queryByAccount lists one account's rows with the
 * highest id first, and deleteById removes a single row by its autoincrement id. No method updates
 * a row in place.
 */
package com.brarenor.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.brarenor.bean.AddressBean;
import com.brarenor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressDao {
	
	/**
	 * Created lazily on the first getInstance call; it holds only table and column names.
	 */
	private static AddressDao instance = null;
	private String tableName = "address";
	private String idColumn = "id";
	private String phoneColumn = "phone";
	private String nameColumn = "name";
	private String addrColumn = "addr";
	private String addtimeColumn = "addtime";
	private String accountColumn = "account";
	private String districtColumn = "district";
	
	public static AddressDao getInstance(){
		if(instance == null){
			instance = new AddressDao();
		}
		
		return instance;
	}
	
	/**
	 * The id is bound as a string argument, so 7 becomes "7". If no row matches, nothing is
	 * deleted.
	 */
	public void deleteById(int id){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String whereClause = idColumn + "=?";
		String[] whereArgs = {id + ""};
		databaseHelper.delete(tableName, whereClause, whereArgs);
	}
	
	/**
	 * Returns an empty list, never null, when the cursor is null or no rows match. Rows are
	 * ordered by id descending, so the most recently inserted row comes first.
	 */
	public List<AddressBean> queryByAccount(String account){
		List<AddressBean> list = new ArrayList<AddressBean>();
		String whereClause = accountColumn + "=?";
		String[] whereArgs = {account};
		String orderBy = idColumn + " desc";
		Cursor cursor = DatabaseHelper.getInstance().query(tableName, null, whereClause, whereArgs, null, orderBy);
		if(cursor == null){
			return list;
		}
		
		while(cursor.moveToNext()){
			AddressBean addressBean = new AddressBean();
			addressBean.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
			addressBean.setAddr(cursor.getString(cursor.getColumnIndex(addrColumn)));
			addressBean.setAddTime(cursor.getString(cursor.getColumnIndex(addtimeColumn)));
			addressBean.setPhone(cursor.getString(cursor.getColumnIndex(phoneColumn)));
			addressBean.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
			addressBean.setAccount(cursor.getString(cursor.getColumnIndex(accountColumn)));
			addressBean.setDistrict(cursor.getString(cursor.getColumnIndex(districtColumn)));
			list.add(addressBean);
		}
		
		cursor.close();
		return list;
	}
	
	/**
	 * Always inserts a new row, so saving the same address twice gives two rows. addtime comes
	 * from the current epoch milliseconds rather than the bean, and id is left to autoincrement; a
	 * null bean returns false.
	 */
	public boolean save(AddressBean bean){
		if(bean == null){
			LogUtil.log("AddressBean插入数据库失败");
			return false;
		}
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ContentValues contentValues = new ContentValues();

		contentValues.put(nameColumn, (bean.getName()));
		contentValues.put(phoneColumn, (bean.getPhone()));
		contentValues.put(addrColumn, (bean.getAddr()));
		contentValues.put(addtimeColumn, (System.currentTimeMillis()));
		contentValues.put(accountColumn, (bean.getAccount()));
		contentValues.put(districtColumn, (bean.getDistrict()));
		return databaseHelper.insert(tableName, contentValues);
	}
	
	/**
	 * id is the autoincrement key that deleteById matches and queryByAccount sorts by.
	 */
	public String getCreateTableSql(){
		StringBuffer sb = new StringBuffer(" create table if not exists ");
		sb.append(tableName);
		sb.append(" (");
		sb.append(idColumn);
		sb.append(" integer default 1 not null primary key autoincrement,");
		sb.append(addrColumn);
		sb.append(" text,");
		sb.append(phoneColumn);
		sb.append(" text,");
		sb.append(nameColumn);
		sb.append(" text,");
		sb.append(accountColumn);
		sb.append(" text,");
		sb.append(districtColumn);
		sb.append(" text,");
		sb.append(addtimeColumn);
		sb.append(" text);");
		return sb.toString();
	}
}
