/*
 * Keeps a second lecture timetable with the same columns as LectureDB but in its own file and
 * table, so the two sets of rows and their _id sequences are independent. The same call order
 * applies: construct with a Context, open() before any data method, close() when done. No column
 * index constants are declared here; Memo reads these Cursors with LectureDB's indices, which
 * match because the projections below list the columns in the same order.
 */
package conet.tt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LectureDB2 {
	/**
	 * Column names are the same strings as in LectureDB, so values may be keyed with either
	 * class's constants.
	 */
	public static final String KEY_ROWID = "_id";
   public static final String KEY_DAY = "day";
   public static final String KEY_SUBJECT = "subject";
   public static final String KEY_PROFESSOR = "professor";
   public static final String KEY_LOCATION = "location";
   public static final String KEY_MEMO = "memo";
   public static final String KEY_BEGIN_H = "begintime_h";
   public static final String KEY_BEGIN_M = "begintime_m";
   public static final String KEY_END_H = "endtime_h";
   public static final String KEY_END_M = "endtime_m";
   public static final String KEY_ALARM_MONTH = "alarm_month";
   public static final String KEY_ALARM_DAY = "alarm_day";
   public static final String KEY_ALARM_TIME = "alarm_time";
    
    private static final String TAG = "DBAdapter";
    
    /**
     * Same columns and null rules as LectureDB's table; only the table name differs.
     */
    private static final String DATABASE_CREATE =
    "create table timetable2_v5 (_id integer primary key autoincrement, "
    + "day integer not null, "
    + "subject text not null, professor text not null, location text not null, memo text, "
    + "begintime_h integer not null, begintime_m integer not null, "
    + "endtime_h integer not null, endtime_m integer not null, "
    + "alarm_month integer, alarm_day integer, alarm_time integer );";

    /**
     * A separate file from timetable.db, so opening, upgrading or clearing one timetable leaves
     * the other untouched.
     */
    private static final String DATABASE_NAME = "timetable2.db";
    private static final String DATABASE_TABLE = "timetable2_v5";
    /**
     * onUpgrade runs when the file's stored version is below 3.
     */
    private static final int DATABASE_VERSION = 3;
    
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Set by open(); null before it, and every data method dereferences it.
     */
    private SQLiteDatabase mDb;
    
    private static class DatabaseHelper extends SQLiteOpenHelper 
   {
        DatabaseHelper(Context context) 
       {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
       {
            	Log.v("DB.onC", "it's started");
            // Runs on the first open of timetable2.db, when no schema exists yet.
            db.execSQL(DATABASE_CREATE);            
        }   
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
       {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Only timetable2_v5 is dropped before the table is rebuilt empty, so an upgrade
            // erases every lecture in this timetable.
            db.execSQL("DROP TABLE IF EXISTS timetable2_v5");
            onCreate(db);
       }
    }    
    
    public LectureDB2(Context ctx)
    {
        mCtx = ctx;
    }
    
    //---opens the database---
    public LectureDB2 open() throws SQLException 
   {
        mDbHelper = new DatabaseHelper(mCtx);
        // Creates or upgrades the table before returning; throws if the file cannot be opened for
        // writing.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
   public void close() 
   {
        // Requires a prior open(), since mDbHelper is null until then.
        mDbHelper.close();
   }
    
    //---insert a title into the database---
    public long createNote(int day, String subject, String professor,String location,
	String memo, int begintime_h, int begintime_m, int endtime_h, int endtime_m,
	int alarm_month, int alarm_day, int alarm_time ) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DAY, day);
        initialValues.put(KEY_SUBJECT, subject);
        initialValues.put(KEY_PROFESSOR, professor);
        initialValues.put(KEY_LOCATION, location);
        initialValues.put(KEY_MEMO, memo);
        initialValues.put(KEY_BEGIN_H, begintime_h);
        initialValues.put(KEY_BEGIN_M, begintime_m);
        initialValues.put(KEY_END_H, endtime_h);
        initialValues.put(KEY_END_M, endtime_m);
        initialValues.put(KEY_ALARM_MONTH, alarm_month);
        initialValues.put(KEY_ALARM_DAY, alarm_day);
        initialValues.put(KEY_ALARM_TIME, alarm_time);

        // Yields the new _id, or -1 when a not null column got null or the insert otherwise fails.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular title---
    public boolean deleteNote(int rowId) 
   {
        // False when no row had that _id.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public boolean deleteAll(boolean check)
   {
   	// Empties the table and reports true whatever was there; autoincrement keeps new ids above the
   	// old ones.
   	mDb.execSQL("delete from " + DATABASE_TABLE);
    	return true;
   }

    //---retrieves all the titles---
    public Cursor fetchAllNotes() 
   {
        // Unordered, since no ORDER BY is given.
        return mDb.query(DATABASE_TABLE, new String[] {
		KEY_ROWID, 
		KEY_DAY, 
		KEY_SUBJECT, 
		KEY_PROFESSOR,
		KEY_LOCATION, 
		KEY_MEMO,
		KEY_BEGIN_H,
		KEY_BEGIN_M,
		KEY_END_H,
		KEY_END_M,
		KEY_ALARM_MONTH,
		KEY_ALARM_DAY,
		KEY_ALARM_TIME}, null, null, null, null, null);
   }
     
    public Cursor fetchAllNotesNoDistinct() 
   {
        // Returns the same rows as fetchAllNotes.
        return mDb.query(false, DATABASE_TABLE, new String[] {
		KEY_ROWID, 
		KEY_DAY, 
		KEY_SUBJECT, 
		KEY_PROFESSOR,
		KEY_LOCATION, 
		KEY_MEMO,
		KEY_BEGIN_H,
		KEY_BEGIN_M,
		KEY_END_H,
		KEY_END_M,
		KEY_ALARM_MONTH,
		KEY_ALARM_DAY,
		KEY_ALARM_TIME}, null, null, null, null, null, null);
   }
    
    //---retrieves a particular title---
    public Cursor fetchNote(int rowId) throws SQLException 
   {
        Cursor mCursor =
	    mDb.query(true, DATABASE_TABLE, new String[]
		{KEY_ROWID, KEY_DAY,
		KEY_SUBJECT, KEY_PROFESSOR,
		KEY_LOCATION, KEY_MEMO,
		KEY_BEGIN_H, KEY_BEGIN_M,
		KEY_END_H, KEY_END_M,
		KEY_ALARM_MONTH, KEY_ALARM_DAY, KEY_ALARM_TIME}
		, 
		KEY_ROWID + "=" + rowId, null, null, null, null, null);
        // Positions on the single matching row; an unknown rowId leaves an empty Cursor that
        // throws on any column read.
        if (mCursor != null) 
	{
            mCursor.moveToFirst();
        }
        return mCursor;
   }

    //---updates a title---
    public boolean updateNote(int rowId, int day, String subject,
	String professor, String location, String memo, int begintime_h,
	int begintime_m, int endtime_h, int endtime_m, int alarm_month,
	int alarm_day, int alarm_time )
   {
        // All twelve columns are overwritten, so callers must pass unchanged fields back as they
        // read them.
        ContentValues args = new ContentValues();
        args.put(KEY_DAY, day);
        args.put(KEY_SUBJECT, subject);
        args.put(KEY_PROFESSOR, professor);
        args.put(KEY_LOCATION, location);
        args.put(KEY_MEMO, memo);
        args.put(KEY_BEGIN_H, begintime_h);
        args.put(KEY_BEGIN_M, begintime_m);
        args.put(KEY_END_H, endtime_h);
        args.put(KEY_END_M, endtime_m);
        args.put(KEY_ALARM_MONTH, alarm_month);
        args.put(KEY_ALARM_DAY, alarm_day);
        args.put(KEY_ALARM_TIME, alarm_time);
        
        // True only when the row existed.
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
   }
}
