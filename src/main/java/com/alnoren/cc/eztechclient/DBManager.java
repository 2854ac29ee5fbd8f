/*
 * Wraps one writable SQLite handle, obtained from DBHelper, for reading and writing rows of the
 * parent table. The constructor opens the handle once; add, updateparentNetName, deleteOldPerson,
 * query and queryTheCursor all use it until closeDB closes it. query drains the cursor that
 * queryTheCursor opens into a list of Parent objects and closes it.
 */
package com.alnoren.cc.eztechclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Only the constructor reads this helper; after that every method goes through db.
     */
    private DBHelper helper;
    private SQLiteDatabase db;

    /**
     * The handle is opened here and shared by every method, so closeDB must be the last call on an
     * instance.
     */
    public DBManager(Context context) {
        helper = new DBHelper(context);
        //因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        //所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
    }

    /**
     * add persons
     *
     * @param Parents
     */
    public void add(List<Parent> Parents) {
        // All inserts commit together: if any execSQL throws, setTransactionSuccessful is skipped
        // and endTransaction rolls the whole batch back.
        db.beginTransaction();  //开始事务
        try {
            for (Parent person : Parents) {
                // null fills the first column and the five values follow in this fixed order, so
                // the parent table's column order must match parentNetName, parentName, password,
                // cId, stuID.
                db.execSQL("INSERT INTO parent VALUES(null, ?, ?, ?,?,?)", new Object[]{person.parentNetName, person.parentName,
                        person.password, person.cId,person.stuID});
            }
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    /**
     * update the net name of the student's parent
     *
     * @param Parent
     */
    public void updateparentNetName(Parent Parent) {
        ContentValues cv = new ContentValues();
        cv.put("parentNetName", Parent.parentNetName);
        // The match is on stuID only, so every row with that stuID gets the new net name; zero
        // matches changes nothing.
        db.update("parent", cv, "stuID = ?", new String[]{String.valueOf(Parent.stuID)});
    }

    /**
     * delete old person
     *
     * @param Parent
     */
    public void deleteOldPerson(Parent Parent) {
        // Removes every row whose parentNetName equals the given one, not just a single record.
        db.delete("parent", "parentNetName = ?", new String[]{String.valueOf(Parent.parentNetName)});
    }

    /**
     * query all persons, return list
     *
     * @return List<person>
     */
    public List<Parent> query() {
        ArrayList<Parent> Parents = new ArrayList<Parent>();
        Cursor c = queryTheCursor();
        // The cursor starts before the first row, so an empty table skips the loop and returns an
        // empty list.
        while (c.moveToNext()) {
            Parent Parent = new Parent();
            Parent.parentNetName = c.getString(c.getColumnIndex("parentNetName"));
            Parent.parentName = c.getString(c.getColumnIndex("parentName"));
            Parent.password = c.getString(c.getColumnIndex("password"));
            Parent.cId = c.getInt(c.getColumnIndex("cId"));
            Parent.stuID = c.getInt(c.getColumnIndex("stuID"));
            Parents.add(Parent);
        }
        c.close();
        return Parents;
    }

    /**
     * query all persons, return cursor
     *
     * @return Cursor
     */
    public Cursor queryTheCursor() {
        // The caller owns this cursor and must close it, as query does.
        Cursor c = db.rawQuery("SELECT * FROM parent", null);
        return c;
    }

    /**
     * close database
     */
    public void closeDB() {
        db.close();
    }
}
