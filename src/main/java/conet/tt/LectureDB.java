/*
 * Keeps the lecture timetable in one SQLite table, one row per lecture with its day, subject,
 * professor, location, memo, begin and end hour and minute, and three alarm integers. A caller
 * builds it with a Context, calls open() so that mDb is set, uses the insert, delete, fetch and
 * update methods, and calls close() at the end. The nested helper creates the table on the first
 * open and rebuilds it empty when the stored schema version is lower than DATABASE_VERSION. Reads
 * return Cursors whose columns follow the LECDB_COLUMN_INDEX order.
 */
package conet.tt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// 데이터베이스의 SQL 구문을 Java를 통해 사용할 수 있게해주는 클래스
public class LectureDB {
	
	// 데이터베이스의 값을 사용하기 위한 상수들을 선언해 주는 메소드 부분
	public static final String KEY_ROWID = 			"_id";
    /**
     * Each KEY_ value is a column name in DATABASE_CREATE; the ContentValues keys and query
     * projections below rely on the two matching exactly.
     */
    public static final String KEY_DAY = 			"day";
    public static final String KEY_SUBJECT = 		"subject";
    public static final String KEY_PROFESSOR = 		"professor";
    public static final String KEY_LOCATION = 		"location";
    public static final String KEY_MEMO = 			"memo";
    public static final String KEY_BEGIN_H = 		"begintime_h";
    public static final String KEY_BEGIN_M = 		"begintime_m";
    public static final String KEY_END_H = 			"endtime_h";
    public static final String KEY_END_M = 			"endtime_m";
    public static final String KEY_ALARM_MONTH = 	"alarm_month";
    public static final String KEY_ALARM_DAY = 		"alarm_day";
    public static final String KEY_ALARM_TIME = 	"alarm_time";
    
    /**
     * These positions hold for Cursors from the three fetch methods, whose projections list the
     * columns in this same order; Memo reads rows by these numbers, so reordering a projection
     * breaks it.
     */
    public static final int LECDB_COLUMN_INDEX_ROWID  = 		0;
    public static final int LECDB_COLUMN_INDEX_DAY  = 			1;
    public static final int LECDB_COLUMN_INDEX_SUBJECT  = 		2;
    public static final int LECDB_COLUMN_INDEX_PROFESSOR  = 	3;
    public static final int LECDB_COLUMN_INDEX_LOCATION  = 	4;
    public static final int LECDB_COLUMN_INDEX_MEMO  = 		5;
    public static final int LECDB_COLUMN_INDEX_BEGINTIME_H  = 	6;
    public static final int LECDB_COLUMN_INDEX_BEGINTIME_M  = 	7;
    public static final int LECDB_COLUMN_INDEX_ENDTIME_H  = 	8;
    public static final int LECDB_COLUMN_INDEX_ENDTIME_M  = 	9;
    public static final int LECDB_COLUMN_INDEX_ALARM_MONTH  = 	10;
    public static final int LECDB_COLUMN_INDEX_ALARM_DAY  = 	11;
    public static final int LECDB_COLUMN_INDEX_ALARM_TIME  = 	12;
    
    // SQL 구문 클래스를 사용하기 위한 변수의 선언 부분
    private static final String TAG = "DBAdapter";
    
    /**
     * subject, professor and location are not null, so an insert or update with null in any of
     * them fails; memo and the alarm columns accept NULL. autoincrement makes SQLite assign _id
     * and never reuse one.
     */
    private static final String DATABASE_CREATE =
    "create table timetable_v5 (_id integer primary key autoincrement, "
    + "day integer not null, "
    + "subject text not null, professor text not null, location text not null, memo text, "
    + "begintime_h integer not null, begintime_m integer not null, "
    + "endtime_h integer not null, endtime_m integer not null, "
    + "alarm_month integer, alarm_day integer, alarm_time integer );";

    private static final String DATABASE_NAME = "timetable.db";
    // 데이터베이스의 테이블 이름을 적어 주는 변수
    private static final String DATABASE_TABLE = "timetable_v5";
    // 데이터베이스의 버전을 나타내는 부분
    private static final int DATABASE_VERSION = 3;
    
    private final Context mCtx;
    // 데이터베이스와 관련된 변수 선언 부분
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() runs; every data method uses it directly, so open() must come first.
     */
    private SQLiteDatabase mDb;
    
    // SQLiteHelper 클래스를 상속한 DatabaseHelper의 생성 메소드
    // 테이블의 생성과 정보의 수정에 대한 부분을 수행해 준다.
    private static class DatabaseHelper extends SQLiteOpenHelper 
   {
        DatabaseHelper(Context context) 
       {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
       {
            // 테이블을 생성해 주는 부분, 필요 시 필드의 이름과 필드에 대한 조건을 수정할 수 있다.
        		Log.v("DB.onC", "it's started");
            db.execSQL(DATABASE_CREATE);            
        }   
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
       {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Both table names are dropped before onCreate, so an upgrade leaves only an empty
            // timetable_v5 and every stored lecture is lost.
            db.execSQL("DROP TABLE IF EXISTS timetable");
            db.execSQL("DROP TABLE IF EXISTS timetable_v5");
            onCreate(db);
       }
    }    
    
    public LectureDB(Context ctx)	// 생성자
    {
        mCtx = ctx;
    }
    
    //---opens the database---
    public LectureDB open() throws SQLException 
   {
        mDbHelper = new DatabaseHelper(mCtx);
        // Opening may run onCreate or onUpgrade first, and throws if the database cannot be opened
        // for writing.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
   public void close() 
   {
        // mDbHelper is set only by open(), so calling close() before it throws a
        // NullPointerException.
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

        // Returns the new row's _id, or -1 if the insert fails; the null column hack is never
        // needed because all twelve values are always put.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular title---
    public boolean deleteNote(int rowId) 
   {
        // rowId goes straight into the where clause, so 7 gives _id=7; the result is true only
        // when a row with that id existed.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public boolean deleteAll(boolean check)
   {
   	// Removes every row and returns true even when the table was already empty; because of
   	// autoincrement, later ids continue above the highest one used before.
   	mDb.execSQL("delete from " + DATABASE_TABLE);
    	return true;
   }

    //---retrieves all the titles---
    public Cursor fetchAllNotes() 
   {
        // No selection and no ORDER BY, so rows come back in whatever order SQLite yields; callers
        // needing day or time order must sort them.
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
        // Same rows and columns as fetchAllNotes, since distinct is false and no limit is set.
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
        // distinct is true, but _id is unique, so at most one row can match.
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
        // moveToFirst places the Cursor on the matched row so callers can read columns at once;
        // with no match the Cursor stays empty and any getInt or getString on it throws.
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
        // Every column except _id is rewritten, so a caller changing one field must pass the
        // current values of the rest, as Memo does after fetchNote.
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
        
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
   }
}
