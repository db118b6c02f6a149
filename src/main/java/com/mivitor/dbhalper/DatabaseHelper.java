/*
 * Keeps three local SQLite tables: favourite statuses stored and returned as string maps, plus
 * categories and category ads mapped to and from GSCategory and GSAdsList. onCreate builds the
 * schema the first time the database is opened. Raising DATABASE_VERSION routes existing installs
 * through onUpgrade, which drops and rebuilds every table and so discards their rows. Each table
 * has insert, read, existence-check and delete-all helpers. Categories and ads can also be updated
 * by primary key, so a caller can check whether a key exists and then choose between insert and
 * update. Several write methods close the helper's connection when they finish, and the next
 * getWritableDatabase or getReadableDatabase call reopens it.
 */
package com.mivitor.dbhalper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivitor.gettersetter.GSAdsList;
import com.mivitor.gettersetter.GSCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 20;

    // Database Name
    private static final String DATABASE_NAME = "statusapp";

    // Table favorite status
    private static final String TABLE_STATUS = "status";

    // Table categorylist
    private static final String TABLE_CATEGORY = "category";

    // Table categoryads
    private static final String TABLE_CATEGORY_ADS = "categoryads";

    // Table status Column names
    private static final String ST_ID = "st_id";
    private static final String ST_DEL = "st_del";
    private static final String ST_DATE = "st_date";
    private static final String CID = "cid";
    private static final String MID = "mid";
    private static final String ST_LIKE = "st_like";
    private static final String STATUS = "status";

    //Table Category Column Names
    private static final String CAT_CID = "cid";
    private static final String CAT_CNAME = "cname";
    private static final String CAT_ORDER = "oid";
    private static final String CAT_IMG = "img";
    private static final String CAT_TOTAL = "total";
    private static final String CAT_MID = "mid";
    private static final String CAT_STATUS = "status";

    //Table Category Ads Column Names
    private static final String ADS_ID = "id";
    private static final String ADS_ICON = "icon";
    private static final String ADS_MESSAGE = "message";
    private static final String ADS_LINK = "link";
    private static final String ADS_LINK_TYPE = "linktype";
    private static final String ADS_CLICKED_COUNT = "clickedcount";
    /**
     * Changing any of these column strings changes the schema. Existing installs only pick up the
     * change after a DATABASE_VERSION bump, because onCreate runs just once per database file.
     */
    private static final String ADS_POSITION = "positon";

    /**
     * Opening is lazy: the file is created, and onCreate runs, only on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllStatus reads this table by position 0 to 6, so the column order here is part of
        // its contract. st_id is an INTEGER PRIMARY KEY, so a second row with the same id is
        // rejected.
        String CREATE_TABLE_STATUS = "CREATE TABLE " + TABLE_STATUS + "("
                + ST_ID + " INTEGER PRIMARY KEY," + ST_DEL + " TEXT,"
                + ST_DATE + " TEXT, " + CID + " TEXT," + MID + " TEXT,"
                + ST_LIKE + " TEXT," + STATUS + " TEXT" + ");";
        db.execSQL(CREATE_TABLE_STATUS);

        // cid is the primary key, so adding an existing category fails and updateCategory must be
        // used instead. oid is stored as INTEGER and read back with getInt.
        String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TABLE_CATEGORY + "("
                + CAT_CID + " INTEGER PRIMARY KEY," + CAT_CNAME + " TEXT,"
                + CAT_ORDER + " INTEGER," + CAT_IMG + " TEXT,"
                + CAT_TOTAL + " TEXT," + CAT_MID + " TEXT,"
                + CAT_STATUS + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_CATEGORY);

        // id is the primary key, with the same add-versus-update rule as categories. clickedcount
        // and positon are integers; the other columns are text.
        String CREATE_TABLE_CATEGORY_ADS = "CREATE TABLE " + TABLE_CATEGORY_ADS + "("
                + ADS_ID + " INTEGER PRIMARY KEY," + ADS_ICON + " TEXT,"
                + ADS_MESSAGE + " TEXT," + ADS_LINK + " TEXT,"
                + ADS_LINK_TYPE + " TEXT," + ADS_CLICKED_COUNT + " INTEGER,"
                + ADS_POSITION + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE_CATEGORY_ADS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY_ADS);
        // Rebuilding through onCreate keeps no rows. For example, moving from version 19 to 20
        // leaves status, category and categoryads all empty.
        onCreate(db);
    }

    /**
     * The map keys are read with the same strings as the column names. A missing key puts null
     * into that column. insert returns -1 instead of throwing when st_id already exists, so
     * favouriting an id twice keeps the first row unchanged.
     */
    public void favoriteStatus(HashMap<String, String> map) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ST_ID, map.get("st_id"));
        values.put(ST_DEL, map.get("st_del"));
        values.put(ST_DATE, map.get("st_date"));
        values.put(CID, map.get("cid"));
        values.put(MID, map.get("mid"));
        values.put(ST_LIKE, map.get("st_like"));
        values.put(STATUS, map.get("status"));
        // Inserting Row
        db.insert(TABLE_STATUS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns one map per row, keyed by column name, so each map has the same keys that
     * favoriteStatus reads. An empty table gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getAllStatus() {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_STATUS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                // These positional reads depend on onCreate's column order: 0 is st_id and 6 is
                // status. Adding or reordering columns there would shift every value. st_id comes
                // back as text, e.g. 42 becomes "42".
                map.put(ST_ID, cursor.getString(0));
                map.put(ST_DEL, cursor.getString(1));
                map.put(ST_DATE, cursor.getString(2));
                map.put(CID, cursor.getString(3));
                map.put(MID, cursor.getString(4));
                map.put(ST_LIKE, cursor.getString(5));
                map.put(STATUS, cursor.getString(6));
                // Adding status to list
                arrayList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return status list
        return arrayList;
    }

    /**
     * Deletes the row whose st_id equals id. If no row matches, nothing changes.
     */
    public void unFavorite(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STATUS, ST_ID + "=?", new String[]{String.valueOf(id)});
    }

    public void deleteAllStatus() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, unlike onUpgrade, which drops and recreates it.
        db.execSQL("delete from " + TABLE_STATUS);
        db.close();
    }

    /**
     * Returns true when at least one row matches. Since st_id is the primary key, the count is 0
     * or 1.
     */
    public boolean isStatusAvailable(String strID) {
        SQLiteDatabase sqldb = this.getReadableDatabase();
        String Query = "Select * from " + TABLE_STATUS + " where " + ST_ID + " = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(strID)});

        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //All Insert Update Delete to Category Databases
    public void addCategory(GSCategory gsCategory) {
        // Writes every column, cid included. If the cid is already present, insert returns -1 and
        // the stored row stays as it was. checkExistCategory tells the caller whether
        // updateCategory is needed instead.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CAT_CID, gsCategory.getCid());
        values.put(CAT_CNAME, gsCategory.getCname());
        values.put(CAT_ORDER, gsCategory.getOid());
        values.put(CAT_IMG, gsCategory.getImg());
        values.put(CAT_TOTAL, gsCategory.getTotal());
        values.put(CAT_MID, gsCategory.getMid());
        values.put(CAT_STATUS, gsCategory.getStatus());
        // Inserting Row
        db.insert(TABLE_CATEGORY, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Filters on the mid column, not cid, and keeps only rows whose status equals 'Active'
     * exactly. SQLite's default text comparison is case-sensitive, so a row with "active" is left
     * out. Columns are read by name, so their order in the table does not matter here.
     */
    public ArrayList<GSCategory> getCategoryByID(String mid) {
        ArrayList<GSCategory> categoryArrayList = new ArrayList<GSCategory>();
        // Select active categories of the given mid
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY + " where " + CAT_MID + "=?" + " and " + CAT_STATUS + "='Active'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mid)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GSCategory gsCategory = new GSCategory();
                gsCategory.setCid(cursor.getString(cursor.getColumnIndex(CAT_CID)));
                gsCategory.setCname(cursor.getString(cursor.getColumnIndex(CAT_CNAME)));
                gsCategory.setOid(cursor.getInt(cursor.getColumnIndex(CAT_ORDER)));
                gsCategory.setImg(cursor.getString(cursor.getColumnIndex(CAT_IMG)));
                gsCategory.setTotal(cursor.getString(cursor.getColumnIndex(CAT_TOTAL)));
                gsCategory.setMid(cursor.getString(cursor.getColumnIndex(CAT_MID)));
                gsCategory.setStatus(cursor.getString(cursor.getColumnIndex(CAT_STATUS)));
                categoryArrayList.add(gsCategory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoryArrayList;
    }

    /**
     * Returns true whatever the outcome, including when the table was already empty.
     */
    public boolean deleteAllCategory() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CATEGORY, null, null);
        db.close();
        return true;
    }

    /**
     * Loads every row only to count them. Returns true as soon as the table holds one or more
     * categories.
     */
    public Boolean isExistCategory() {
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt > 0;
    }

    /**
     * Looks up by the cid primary key, so the match count is 0 or 1. Binding the value as an
     * argument keeps it out of the SQL text.
     */
    public Boolean checkExistCategory(String cid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY + " where " + CAT_CID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cid)});
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }


    /**
     * Sets every column except cid, on the row matching the object's cid. Returns the number of
     * rows changed: 1 for an existing category, or 0 when the cid is absent, in which case nothing
     * is inserted.
     */
    public int updateCategory(GSCategory gsCategory) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CAT_CNAME, gsCategory.getCname());
        values.put(CAT_ORDER, gsCategory.getOid());
        values.put(CAT_IMG, gsCategory.getImg());
        values.put(CAT_TOTAL, gsCategory.getTotal());
        values.put(CAT_MID, gsCategory.getMid());
        values.put(CAT_STATUS, gsCategory.getStatus());

        return db.update(TABLE_CATEGORY, values, CAT_CID + " = ?",
                new String[]{String.valueOf(gsCategory.getCid())});
    }


    //All Insert Update Delete to Category Ads Databases
    public void addcatads(GSAdsList gsAdsList) {
        // Same pattern as addCategory: the object's id becomes the primary key, and a duplicate id
        // leaves the stored ad untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADS_ID, gsAdsList.getId());
        values.put(ADS_ICON, gsAdsList.getIcon());
        values.put(ADS_MESSAGE, gsAdsList.getMessage());
        values.put(ADS_LINK, gsAdsList.getLink());
        values.put(ADS_LINK_TYPE, gsAdsList.getLinktype());
        values.put(ADS_CLICKED_COUNT, gsAdsList.getClickedcount());
        values.put(ADS_POSITION, gsAdsList.getPosition());
        // Inserting Row
        db.insert(TABLE_CATEGORY_ADS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Every row is returned, with no filter or ordering. clickedcount and positon are read as
     * ints; the rest are read as strings, id included.
     */
    public ArrayList<GSAdsList> getAllCategoryAds() {
        ArrayList<GSAdsList> categoryAdsArrayList = new ArrayList<GSAdsList>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY_ADS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GSAdsList gsAdsList = new GSAdsList();
                gsAdsList.setId(cursor.getString(cursor.getColumnIndex(ADS_ID)));
                gsAdsList.setIcon(cursor.getString(cursor.getColumnIndex(ADS_ICON)));
                gsAdsList.setMessage(cursor.getString(cursor.getColumnIndex(ADS_MESSAGE)));
                gsAdsList.setLink(cursor.getString(cursor.getColumnIndex(ADS_LINK)));
                gsAdsList.setLinktype(cursor.getString(cursor.getColumnIndex(ADS_LINK_TYPE)));
                gsAdsList.setClickedcount(cursor.getInt(cursor.getColumnIndex(ADS_CLICKED_COUNT)));
                gsAdsList.setPosition(cursor.getInt(cursor.getColumnIndex(ADS_POSITION)));
                categoryAdsArrayList.add(gsAdsList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoryAdsArrayList;
    }

    /**
     * Returns true unconditionally, like deleteAllCategory.
     */
    public boolean deleteAllCategoryAds() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CATEGORY_ADS, null, null);
        db.close();
        return true;
    }

    /**
     * Counts rows by loading the whole table. Returns true when one or more ads are stored.
     */
    public Boolean isExistCategoryAds() {
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORY_ADS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt > 0;
    }

    /**
     * Matches on the id primary key, so the count is 0 or 1.
     */
    public Boolean checkExistCategoryAds(String adsid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY_ADS + " where " + ADS_ID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(adsid)});
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }


    /**
     * id is written too, but with the same value used in the where clause, so the key never
     * changes. Returns 1 when the ad exists and 0 otherwise.
     */
    public int updateCategoryAds(GSAdsList gsAdsList) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADS_ID, gsAdsList.getId());
        values.put(ADS_ICON, gsAdsList.getIcon());
        values.put(ADS_MESSAGE, gsAdsList.getMessage());
        values.put(ADS_LINK, gsAdsList.getLink());
        values.put(ADS_LINK_TYPE, gsAdsList.getLinktype());
        values.put(ADS_CLICKED_COUNT, gsAdsList.getClickedcount());
        values.put(ADS_POSITION, gsAdsList.getPosition());

        return db.update(TABLE_CATEGORY_ADS, values, ADS_ID + " = ?",
                new String[]{String.valueOf(gsAdsList.getId())});
    }
}
