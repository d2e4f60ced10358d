/*
 * Opens both lecture databases in onCreate, finds the views, loads one row into them through
 * filldata, then sets the button handlers; onDestroy closes both databases. The starting intent,
 * held in iData, gives the row id under the _id key and the flags that pick LectureDB or
 * LectureDB2. Save reloads the row and writes it back with only the memo taken from the text
 * field, Edit opens the Edit activity for the same row, and onActivityResult either finishes or
 * reloads after Edit returns.
 */
package conet.tt;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows one lecture and lets its memo be edited. The FLAG_WEEK1 bit in the starting intent's flags
 * selects LectureDB; without it the row is read from LectureDB2.
 */
public class Memo extends Activity{
TextView tv_subject;
TextView tv_professor;
TextView tv_location;
EditText et_memo;
Button btn_save;
Button btn_edit;
Button btn_back;
/**
 * Both stay open from onCreate to onDestroy, because a handler may pick either one.
 */
LectureDB	lDB;
LectureDB2 lDB2;
Lecture item;
Intent iData;
/**
 * -1 when the intent carries no _id extra, which makes fetchNote return an empty Cursor and the
 * first column read throw.
 */
int rowID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		
        lDB = new LectureDB(this);
        lDB.open();
        lDB2 = new LectureDB2(this);
        lDB2.open();
		
		// prepareparts must run before filldata, which writes into the views it finds, and
		// filldata sets the iData and rowID that the handlers read.
		prepareparts();
		filldata();
		setListener();
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		lDB.close();
		lDB2.close();
	}

	void prepareparts()
	{
		tv_subject = (TextView)findViewById(R.id.detail_subject);
		tv_professor = (TextView)findViewById(R.id.detail_professor);
		tv_location = (TextView)findViewById(R.id.detail_location);
		et_memo = (EditText)findViewById(R.id.detail_memo);
		btn_save = (Button)findViewById(R.id.detail_save);
		btn_edit = (Button)findViewById(R.id.detail_edit);
		btn_back = (Button)findViewById(R.id.detail_back);
	}
	
	void setListener()
	{
		btn_save.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				Cursor c;
				// FLAG_WEEK1 marks an entry of the first timetable (LectureDB), otherwise LectureDB2
				if(Edit.FLAG_WEEK1 == (iData.getFlags()&Edit.FLAG_WEEK1))
				{
					// The row is read fresh at save time so fields changed in Edit are written
					// back as they are, with only the memo replaced.
					c = lDB.fetchNote(rowID);
					lDB.updateNote(rowID, c.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY), 
							c.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT), 
							c.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR), 
							c.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION), 
							et_memo.getText().toString(), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_H), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_M), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_H), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_M), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_MONTH), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_DAY), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_TIME));
					c.close();
					finish();
				}
				else
				{
					c = lDB2.fetchNote(rowID);
					// The LectureDB2 Cursor is read with LectureDB's index constants; this works
					// because both fetchNote projections list the columns in the same order.
					lDB2.updateNote(rowID, 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY), 
							c.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT), 
							c.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR), 
							c.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION), 
							et_memo.getText().toString(), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_H), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_M), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_H), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_M), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_MONTH), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_DAY), 
							c.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_TIME));
					c.close();
					finish();
				}
			}
		});
		
		btn_edit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				if(Edit.FLAG_WEEK1 == (iData.getFlags()&Edit.FLAG_WEEK1))
				{
					Intent editIntent = new Intent(Memo.this, Edit.class);
					// The row id is passed through unchanged, -1 if the starting intent had none.
					editIntent.putExtra(LectureDB.KEY_ROWID, iData.getIntExtra(LectureDB.KEY_ROWID, -1));
					// The LectureDB2 branch sends FLAG_WEEK2 instead, so only this branch carries
					// FLAG_WEEK1.
					editIntent.addFlags(Edit.FLAG_WEEK1+Edit.FLAG_EDIT);
					// FLAG_EDIT serves as the request code; onActivityResult does not check it.
					startActivityForResult(editIntent, Edit.FLAG_EDIT);
					Log.w("MemotoEdit.rowID", Integer.toString(iData.getIntExtra(LectureDB.KEY_ROWID, -1)));
				}
				else
				{
					Intent editIntent = new Intent(Memo.this, Edit.class);
					editIntent.putExtra(LectureDB2.KEY_ROWID, iData.getIntExtra(LectureDB2.KEY_ROWID, -1));
					editIntent.addFlags(Edit.FLAG_WEEK2+Edit.FLAG_EDIT);
					Log.w("MemotoEdit.rowID", Integer.toString(iData.getIntExtra(LectureDB2.KEY_ROWID, -1)));
					startActivityForResult(editIntent, Edit.FLAG_EDIT);
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	
	
	/**
	 * Edit's result: a deleted lecture has nothing left to show, and an updated one is read again,
	 * keeping the memo being typed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the screen as it is.
		if(resultCode == Edit.RESULT_DEL)
			finish();
		else if(resultCode == Edit.RESULT_UPDATE)
		{
			// filldata overwrites the memo field with the stored memo, so the unsaved text is kept
			// and put back afterwards.
			String typed = et_memo.getText().toString();
			filldata();
			et_memo.setText(typed);
		}
	}

	void filldata()
	{
		iData = getIntent();
		// LectureDB.KEY_ROWID and LectureDB2.KEY_ROWID are both _id, so one lookup serves either
		// database.
		rowID = iData.getIntExtra(LectureDB.KEY_ROWID, -1);
		Cursor c;
		// The mask test is true only when every bit of FLAG_WEEK1 is set in the intent's flags;
		// other flags such as FLAG_EDIT do not affect it.
		if(Edit.FLAG_WEEK1 == (iData.getFlags()&Edit.FLAG_WEEK1))
			c = lDB.fetchNote(rowID);
		else
			c = lDB2.fetchNote(rowID);
		Log.w("Memo_filldata_Cursor_c", Integer.toString(rowID));
		Log.w("Memo_filldata_Cursor_c", c.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT));
		
		tv_subject.setText(c.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT));
		tv_professor.setText(c.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR));
		tv_location.setText(c.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION));
		et_memo.setText(c.getString(LectureDB.LECDB_COLUMN_INDEX_MEMO));
		// Closing here is possible because every needed field has already been copied into the
		// views.
		c.close();
	}

	
}
