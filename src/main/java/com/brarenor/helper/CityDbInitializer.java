/*
 * Loads city data into the app's SQLite database by executing an SQL script from the packaged
 * assets, one statement per line. importCityData takes the writable database from DatabaseHelper,
 * runs every non-empty line inside one transaction, commits only if the whole script ran without
 * an exception, then ends the transaction and closes the database. getInstance keeps a single
 * shared instance, built from the first context passed to it.
 */
package com.brarenor.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brarenor.account.DatabaseHelper;
import com.brarenor.configure.Config;
import com.brarenor.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CityDbInitializer {
    /**
     * Created lazily by getInstance with no locking, so the first caller's context is the one
     * kept.
     */
    private static CityDbInitializer instance = null;

    private Context context;
    /**
     * Path under Config.dbDir; importCityData never reads it.
     */
    private String cityDbPath = Config.dbDir + File.separator + "city.dbf";

    public CityDbInitializer(Context context) {
        this.context = context;
    }

    public static CityDbInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new CityDbInitializer(context);
        }
        return instance;
    }

    /**
     * Statements run in one transaction, so a failure on any line rolls back every line before it
     * too, rather than leaving a partial import.
     */
    public void importCityData() {
        long start = System.currentTimeMillis();
        //1、获取数据库操作类
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        //2、开启事务
        db.beginTransaction();
        InputStream stream = null;
        BufferedReader reader = null;
        String line;
        int i = 0;
        try {
            //从assets获取sql文件，得到一个InputStream对象
            stream = context.getClass().getClassLoader().getResourceAsStream("assets/yd_city.sql");
            //包装成一个字符缓冲流
            reader = new BufferedReader(new InputStreamReader(stream));
            //3、使用SQLiteDatabase直接执行sql语句(从sql文件中逐行读出)
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped; every other line is handed to execSQL whole, so the
                // script must put exactly one complete statement on each line.
                if (!TextUtils.isEmpty(line)) {
                    db.execSQL(line);
                    i++;
                }
            }
            //4、关闭掉流
            reader.close();
            //5、提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Ends the transaction whether or not the try block finished; without
        // setTransactionSuccessful having run, this rolls everything back.
        db.endTransaction();
        db.close();
        long end = System.currentTimeMillis();
        LogUtil.debug("时间=" + (end - start));
        // Counts the lines executed, including ones later rolled back by a failure.
        LogUtil.debug("总数据量=" + i);
    }
}
