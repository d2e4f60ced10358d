/*
 * Keeps app options in one table of option.db: ten text tab columns plus integer week_type and
 * alarm_type. A caller constructs it with a Context, calls open() before any other method and
 * close() when done. Rows are added with createOption and read back as Cursors whose columns
 * follow the KEY_ order; updateOption copies the five given tab values into both halves of the tab
 * columns, and the two week-state methods write week_type on the row with _id 1 only.
 */
package conet.tt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Database for the app options.
public class OptionDB {
   public static final String KEY_ROWID         = "_id";
   public static final String KEY_TAB_1         = "tab1";
   public static final String KEY_TAB_2         = "tab2";
   public static final String KEY_TAB_3         = "tab3";
   public static final String KEY_TAB_4         = "tab4";
   public static final String KEY_TAB_5         = "tab5";
   public static final String KEY_TAB_6         = "tab6";
   public static final String KEY_TAB_7         = "tab7";
   public static final String KEY_TAB_8         = "tab8";
   public static final String KEY_TAB_9         = "tab9";
   public static final String KEY_TAB_10        = "tab10";
   public static final String KEY_WEEK_TYPE     = "week_type";
   public static final String KEY_ALARM_TYPE    = "alarm_type";
    
   /**
    * Positions in the projections of fetchAllOptions and fetchOption: _id at 0, tab1 to tab10 at 1
    * to 10, week_type at 11 and alarm_type at 12.
    */
   public static final int OPDB_COLUMN_INDEX_ROWID= 0;
   public static final int OPDB_COLUMN_INDEX_KEY_WEEK_TYPE= 11;
   public static final int OPDB_COLUMN_INDEX_KEY_ALARM_TYPE= 12;
   
    private static final String TAG = "OptionDB";
    
    /**
     * Every column except _id accepts NULL, so a null tab value does not make createOption fail.
     */
    private static final String DATABASE_CREATE =
    "create table option ( _id integer primary key autoincrement, "
    + "tab1 text, tab2 text, tab3 text, tab4 text, tab5 text, "
    + "tab6 text, tab7 text, tab8 text, tab9 text, tab10 text, "
    + "week_type integer, alarm_type integer );";
    private static final String DATABASE_NAME = "option.db";
    private static final String DATABASE_TABLE = "option";
    /**
     * The helper runs onUpgrade when option.db was stored with a lower version.
     */
    private static final int DATABASE_VERSION = 2;
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    
    public OptionDB(Context ctx)
   {
        mCtx = ctx;
    }

    public OptionDB open() throws SQLException
   {
        mDbHelper = new DatabaseHelper(mCtx);
        // May run onCreate or onUpgrade before returning.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
    
    public void close() {
        // Throws if open() was never called, since mDbHelper is still null.
        mDbHelper.close();
    }
    
    public long createOption(String tab1, String tab2, String tab3, 
              String tab4, String tab5, String tab6, String tab7, String tab8,
              String tab9, String tab10, int week_type, int alarm_type)
   {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TAB_1, tab1);
        initialValues.put(KEY_TAB_2, tab2);
        initialValues.put(KEY_TAB_3, tab3);
        initialValues.put(KEY_TAB_4, tab4);
        initialValues.put(KEY_TAB_5, tab5);
        initialValues.put(KEY_TAB_6, tab6);
        initialValues.put(KEY_TAB_7, tab7);
        initialValues.put(KEY_TAB_8, tab8);
        initialValues.put(KEY_TAB_9, tab9);
        initialValues.put(KEY_TAB_10, tab10);
        initialValues.put(KEY_WEEK_TYPE, week_type);
        initialValues.put(KEY_ALARM_TYPE, alarm_type);
        
        // Gives the new _id, or -1 when the insert fails.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }
    
    public boolean deleteOption(long rowID)
   {
        // True only when a row with that _id was removed.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowID, null) > 0;
    }

    public Cursor fetchAllOptions()
   {
        // No filter and no ORDER BY, so every option row comes back in SQLite's own order.
        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_TAB_1, 
              KEY_TAB_2, KEY_TAB_3, KEY_TAB_4, KEY_TAB_5, KEY_TAB_6, KEY_TAB_7,
              KEY_TAB_8, KEY_TAB_9, KEY_TAB_10, KEY_WEEK_TYPE, KEY_ALARM_TYPE}, null, 
              null, null, null, null);
    }

    public Cursor fetchOption(long rowID) throws SQLException 
   {
        Cursor mCursor =
            mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_TAB_1, 
              KEY_TAB_2, KEY_TAB_3, KEY_TAB_4, KEY_TAB_5, KEY_TAB_6, KEY_TAB_7,
              KEY_TAB_8, KEY_TAB_9, KEY_TAB_10, KEY_WEEK_TYPE, KEY_ALARM_TYPE}, KEY_ROWID + "=" + rowID,
               null, null, null, null, null);
        // Positions on the matching row; with no match the Cursor is empty and reading a column
        // throws.
        if (mCursor != null) 
       {
            mCursor.moveToFirst();
        }
        return mCursor;
   }

    // tab6..tab10 are written with the same values as tab1..tab5
    public boolean updateOption(long rowID, String tab1,
              String tab2, String tab3, String tab4, String tab5,
              int week_type, int alarm_type) 
   {
        ContentValues args = new ContentValues();
        args.put(KEY_TAB_1, tab1);
        args.put(KEY_TAB_2, tab2);
        args.put(KEY_TAB_3, tab3);
        args.put(KEY_TAB_4, tab4);
        args.put(KEY_TAB_5, tab5);
        // For example tab1 A through tab5 E leaves tab6 A, tab7 B, tab8 C, tab9 D and tab10 E.
        args.put(KEY_TAB_6, tab1);
        args.put(KEY_TAB_7, tab2);
        args.put(KEY_TAB_8, tab3);
        args.put(KEY_TAB_9, tab4);
        args.put(KEY_TAB_10, tab5);
        args.put(KEY_WEEK_TYPE, week_type);
        args.put(KEY_ALARM_TYPE, alarm_type);
               
        // True only when a row with rowID existed; a missing row is not created.
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowID, null) > 0;
   }
    
    public void updateWeekStateToFirstWeek()
   {
    	// Affects only the row whose _id is 1, the one setTab writes first. If none exists,
    	// nothing changes and no error is raised.
    	mDb.execSQL( "UPDATE option SET week_type=0 WHERE _id=1");
    	
   }
    
    public void updateWeekStateToSecondWeek()
   {
    	// Sets week_type 1 where updateWeekStateToFirstWeek sets 0, again only on row 1.
    	mDb.execSQL( "UPDATE option SET week_type=1 WHERE _id=1");
   }
    
    public void deleteAllOptions()
   {
    	// Clearing does not reset the autoincrement counter, so once row 1 has existed, later
    	// inserts get higher ids and the week-state methods, which target _id 1, find no row.
    	mDb.execSQL("delete from option");
   }    

   
    /**
     * Unlike the lecture helpers this is an inner, non-static class, so each instance holds a
     * reference to its OptionDB.
     */
    private class DatabaseHelper extends SQLiteOpenHelper
   {
        public DatabaseHelper(Context context) 
       {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            
        }

        @Override
        public void onCreate(SQLiteDatabase db)
       {
        	Log.w("OptionDB", "onCreate1");
        	// Dropping first lets onCreate also run when the table exists, as it does when
        	// onUpgrade calls it.
        	db.execSQL("DROP TABLE IF EXISTS option");
            db.execSQL(DATABASE_CREATE);            
        }   
      
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
       {
            Log.w("OptionDB", "Upgrading db from version" 
                      + oldVersion + " to"
                      + newVersion + ", which will destroy all old data");
            // Only a table named data is dropped here; the option table is cleared by the drop
            // inside onCreate, so an upgrade leaves option empty.
            db.execSQL("DROP TABLE IF EXISTS data");
            onCreate(db);
        }
   }
}
