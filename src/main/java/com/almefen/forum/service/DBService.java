/*
 * Wraps one SQLite database, named by DataBaseHelper.DB_NAME at schema version 1, behind small
 * methods for a picture cache, key/value config items, channel list items, map entries, content
 * rows and title rows. Each method gets a database handle from the helper and runs one query or
 * statement with bound arguments. Most then close the handle in a finally block, so no connection
 * is held between those calls. Failures are printed and swallowed, and the caller gets a default
 * such as null, false or 0. onCreate and onUpgrade are empty, and the only table created here is
 * init_datebase.
 */
package com.almefen.forum.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB服务实现类
 */
public class DBService extends SQLiteOpenHelper {

    /**
     * 构造器
     *
     * @param context
     */
    public DBService(Context context) {
        // SQLiteOpenHelper compares this version number, 1, with the stored one; raising it would
        // route to onUpgrade, which does nothing here.
        super(context, DataBaseHelper.DB_NAME, null, 1);
    }

    /**
     * 数据库创建时回调，此处不建表
     */
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * 数据库升级时回调，此处不做处理
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 验证是否存在init_datebase表，无则创建
     */
    public void creckCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // sqlite_master lists the schema objects of the database, so zero matching rows means the
        // table init_datebase does not exist yet. This query runs before the try, so an error here
        // reaches the caller.
        Cursor cursor = db.query("sqlite_master", new String[]{"name"},
                "name=?", new String[]{"init_datebase"}, null, null, null);
        try {
            if (cursor.getCount() == 0) {
                // followno is the autoincrement primary key, so SQLite assigns it on insert; id is
                // a plain integer column.
                String createTableSql = "create table init_datebase ("
						+ " id Integer, followno INTEGER primary key autoincrement "
						+ " )";

                db.execSQL(createTableSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the cursor is closed here; the handle from getWritableDatabase stays open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 插入pic的缓存数据
     *
     * @param name
     * @param time
     * @param pic
     */
    public void addPicCache(String name, String time, byte[] pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // All three values are bound as arguments, so pic goes in as a blob and names
            // containing quotes need no escaping. This method does not look for an existing row
            // with the same name first.
            String insertNewsTitleSql = "insert into vnews_piccache(name,time,pic) values(?,?,?)";
            Object[] objects = {name, time, pic};
            db.execSQL(insertNewsTitleSql, objects);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存到数据库
     *
     * @param name
     * @param pic
     */
    public void updatePicCache(String name, byte[] pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Only rows already matching name change; when none match, nothing is inserted and no
            // error is raised.
            String UpdateSQL = "update  vnews_piccache set pic=? where name=?";
            Object[] picObjects = {pic, name};
            db.execSQL(UpdateSQL, picObjects);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除pic的缓存数据 更具name
     *
     * @param name
     */
    public Boolean deletePicCacheByName(String name) {
        Boolean successed = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String deletePicCacheByNameSql = "delete from vnews_piccache where name=?";
            Object[] objects = {name};
            db.execSQL(deletePicCacheByNameSql, objects);
            // Set once execSQL returns, so true means the statement ran, not that a row matched;
            // deleting an unknown name still yields true.
            successed = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return successed;
    }

    /**
     * 查询是否有缓存数据 更具name
     *
     * @param name
     */
    public boolean hasPicCacheByName(String name) {
        boolean isSuccessed = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null name into the text "null", so the lookup then matches a row
        // literally named that instead of failing.
        Cursor cursor = db.query("vnews_piccache", null, "name=?", new String[]{String.valueOf(name)}, null, null, null);
        try {
            cursor.moveToFirst();
            // The loop always exits on its first pass, so it acts as a test for at least one row:
            // true when the cursor is not empty, false when it is empty or an error occurs.
            while (!cursor.isAfterLast()) {
                isSuccessed = true;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return isSuccessed;
    }

    /**
     * 查询pic的缓存数据 更具name
     *
     * @param name
     */
    public byte[] getPicCacheByName(String name) {
        byte[] pic = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("vnews_piccache", null, "name=?", new String[]{String.valueOf(name)}, null, null, null);
        try {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // Reads the blob by position, index 3 among all columns, so this depends on the
                // table's column order. Only the first matching row is used, and null is returned
                // when none match.
                pic = cursor.getBlob(3);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return pic;
    }

    /**
     * 删除数据库中的配置值
     *
     * @param item
     */
    public void removeConfigItem(String item) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Removes every row whose item equals the key, not just one.
            db.delete("vnews_sysconfig", "item=?", new String[]{String.valueOf(item)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 添加数据库中的配置值
     *
     * @param item
     * @param value
     */
    public void addConfigItem(String item, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Deleting first and then inserting leaves one row for the item after each call, so
            // this acts as insert-or-replace. String.valueOf stores a null value as the text
            // "null".
            db.delete("vnews_sysconfig", "item=?", new String[]{String.valueOf(item)});
            String insertNewsTitleSql = "insert into vnews_sysconfig(item,value) values(?,?)";
            db.execSQL(insertNewsTitleSql, new Object[]{String.valueOf(item), String.valueOf(value)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 修改数据库中的配置值
     *
     * @param item
     * @param value
     */
    public void modifyConfigItem(String item, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Unlike addConfigItem, this only changes an existing row; for an item never added,
            // nothing is stored.
            String sql = " update vnews_sysconfig set value=? where item=?";
            db.execSQL(sql, new Object[]{String.valueOf(value), String.valueOf(item)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 获得数据库中的配置项对应
     *
     * @param item
     * @return
     */
    public String getConfigItem(String item) {
        String value = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getReadableDatabase();
            cursor = db.query("vnews_sysconfig", null, "item=?", new String[]{String.valueOf(item)}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // The value is read by position, column index 2, from the first matching row; an
                // unknown key leaves value null.
                value = cursor.getString(2);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return value;
    }

    /**
     * 更新数据中的频道
     */
    public void addChannelItem(String sectiontype, String title, String pic, String sectionid, String type, String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String insertNewsTitleSql = "insert into vnews_channellistitem(sectiontype,title,pic,sectionid,type,time) values(?,?,?,?,?,?)";
            // Every field passes through String.valueOf, so null arguments are stored as the text
            // "null" rather than SQL NULL.
            db.execSQL(insertNewsTitleSql, new Object[]{String.valueOf(sectiontype), String.valueOf(title), String.valueOf(pic),
                    String.valueOf(sectionid), String.valueOf(type), String.valueOf(time)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
 
    /**
     * Returns the integer at column index 5 of the first row whose id matches, or 0 when no row
     * matches or the read fails, so a stored 0 can't be told apart from a miss. It opens the
     * database for writing though it only reads.
     */
    public int getChannelType(String id) {
        int type = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("vnews_channellistitem", null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                type = cursor.getInt(5);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return type;
    }

    /**
     * Same positional read as getChannelType, keyed on sectionid instead of id; when several rows
     * share a sectionid, the first row the cursor returns wins.
     */
    public int getChannelTypeBySectionid(String sectionid) {
        int type = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("vnews_channellistitem", null, "sectionid=?", new String[]{String.valueOf(sectionid)}, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                type = cursor.getInt(5);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return type;
    }

    public void removeAllChannel() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Both channel tables are cleared through one handle; if the first delete throws, the
            // second is skipped.
            db.delete("vnews_channeltype", null, null);
            db.delete("vnews_channellistitem", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void removeMap() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete("vnews_map", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查探MAP数量
     */
    public int selectMapItemNumber() {
        int number = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // count(1) always yields exactly one row, so number becomes the row count of vnews_map; it
        // stays 0 when the table is empty or the query fails.
        Cursor cursor = db.rawQuery("select count(1) as number from vnews_map", null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                number = cursor.getInt(0);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return number;
    }

    /**
     * 插入map
     */
    public void insertMapItem(String sectionid, String type, String pic, String name, int followno) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String insertNewsTitleSql = "insert into vnews_map(sectionid,type,pic,name,followno) values(?,?,?,?,?)";
            // followno is an int but is bound as its decimal text, e.g. 12 becomes "12".
            db.execSQL(insertNewsTitleSql, new Object[]{String.valueOf(sectionid), String.valueOf(type), String.valueOf(pic),
                    String.valueOf(name), String.valueOf(followno)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新MAP FOLLOWNO
     */
    public void updateMapItem(String sectionid, String followno) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // followNo and followno name the same column, since SQLite matches column names
            // without regard to case. The arguments are bound as given, without String.valueOf as
            // in insertMapItem.
            String updateSQL = "update vnews_map set followNo =? where sectionid=?";
            db.execSQL(updateSQL, new Object[]{followno, sectionid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除map
     */
    public void removeMapItem(String sectionid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // No try or finally here, so exceptions reach the caller and the handle is not closed.
        db.delete("vnews_map", "sectionid=?", new String[]{String.valueOf(sectionid)});
    }

    /**
     * 删除map
     */
    public void removeMapItem() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same effect as removeMap, but without exception handling or closing.
        db.delete("vnews_map", null, null);
    }
    
    /**
     * 删除contentItem
     */
    public void clearContentItem() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties vnews_content; errors reach the caller.
        db.delete("vnews_content", null, null);
    }

    public void updateTitleType(String sectionid, String typeid) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The first placeholder is bound to sectionid and compared with itemid, the second to
            // typeid; each matching row is marked isread=1. The SQL text is also printed to
            // standard output.
            String updateSQL = "update vnews_title set isread=1 where itemid=?  and typeid=?";
            System.out.println(updateSQL);
            db.execSQL(updateSQL, new Object[]{sectionid, typeid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    public void removeTitleList(String sectionid) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The sectionid argument is matched against the typeid column, so this deletes every
            // title row with that typeid.
            db.delete("vnews_title", "typeid=?", new String[]{String.valueOf(sectionid)});
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
