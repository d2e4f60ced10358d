/*
 * Screen for adding, editing or deleting one lecture in one of two lecture tables, chosen by bits
 * in the launching intent's flags. onCreate opens both tables, binds the views, fills the subject,
 * professor and location autocompletion from every row of both tables and wires the buttons. When
 * FLAG_EDIT is set, it also loads the row named by the "_id" extra. Start and end times live in
 * mHour_s/mMinute_s and mHour_e/mMinute_e; the time picker dialogs share one listener, which reads
 * selectTime to decide which pair to write. Save writes to LectureDB or LectureDB2 and reports
 * RESULT_SAVE or RESULT_UPDATE, while delete asks for confirmation first and reports RESULT_DEL.
 */
package conet.tt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;

public class Edit extends Activity {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; the two time ids are also
	 * the values selectTime takes.
	 */
	static final int EDIT_DIALOG_DELETE = 2;
	static final int TIME_DIALOG_STARTTIME = 0;
	static final int TIME_DIALOG_ENDTIME = 1;
	/**
	 * Each RESULT_ and FLAG_ value is a distinct power of two, so values can be OR'd and tested by
	 * masking. For example, editing a week-one lecture is FLAG_EDIT|FLAG_WEEK1 = 32 + 128 = 160.
	 */
	public static final int RESULT_ADD=1;
	public static final int RESULT_SAVE=2;
	public static final int RESULT_UPDATE=4;
	public static final int RESULT_DEL=8;
	public static final int FLAG_ADD=16;
	public static final int FLAG_EDIT=32;
	public static final int MAIN_DELETE_ALL=64;
	/**
	 * FLAG_WEEK1 selects lDB. Any flag set without it selects lDB2 in filldata and deleteItem,
	 * while save needs an exact week bit.
	 */
	public static final int FLAG_WEEK1=128;
	public static final int FLAG_WEEK2=256;
	EditText mSubText;
	EditText mLocText;
	/**
	 * Hours are 0–23 as TimePickerDialog reports them. They stay 0 until filldata or a picker sets
	 * them, so a new lecture starts at 00:00.
	 */
	int mHour_e,mHour_s;
	int mMinute_e,mMinute_s;
	Button btnStartTime;
	Button btnEndTime;
	Button btnSave;
	Button btnDelete;
	Button btnBack;
	/**
	 * Tells the shared mTimeSetListener and updateDisplay whether the last picker opened was for
	 * the start or the end time.
	 */
	int selectTime;
	TextView tvStartTime;
	TextView tvEndTime;
	
	AutoCompleteTextView editsubject,editprofessor,editlocation;
	

	public String[] autoCompleteSubjectNames, autoCompleteProfessorNames, autoCompleteLocationNames;
	

	Bundle bundle;
	
	RadioGroup rgDay;
	RadioButton rbMon,rbTue,rbWed,rbThr,rbFri;
	
	
	/**
	 * Placeholder lecture with -3 in every numeric field. In edit mode filldata() puts the stored
	 * memo in it, so Save writes that memo back.
	 */
	Lecture item=new Lecture(-3,-3,"","","","",-3,-3,-3,-3,-3,-3,-3);
	private LectureDB lDB;
	private LectureDB2 lDB2;

    /**
     * Stays -1 unless filldata reads the "_id" extra, so in add mode deleteItem passes -1.
     */
    private int rowID = -1;
	/**
	 * Weekday 1–5 (Monday to Friday). It is loaded by filldata and recomputed from the radio group
	 * on save.
	 */
	private int day;
	
	

	

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		Intent chkIntent = getIntent();
		Log.w("Edit.FLAG", Integer.toString(chkIntent.getFlags()));
		// The tables must be open before setAutoCompleteList reads them, and prepareparts must
		// bind the views before the adapters and listeners attach to them.
		getDB();
		

		prepareparts();

		
		setAutoCompleteList();
		setCompleteAdapter();
		

		

		prepareListener();
		Log.w("before filldata call", Integer.toString(chkIntent.getFlags() & FLAG_WEEK2));
		// filldata runs last so the loaded day can override the Monday default that prepareparts
		// checks.
		if(FLAG_EDIT == (chkIntent.getFlags() & FLAG_EDIT))filldata();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Both tables were opened in getDB for the whole life of the activity, so they are closed
		// together here.
		lDB.close();
		lDB2.close();
	}
	void getDB(){
		
		lDB=new LectureDB(this);
		lDB.open();

		lDB2=new LectureDB2(this);
		lDB2.open();
	}

	/**
	 * Gathers every row's subject, professor and location from both tables into three parallel
	 * arrays. Duplicates are kept, and empty tables give empty arrays because isAfterLast is true
	 * at once.
	 */
	void setAutoCompleteList(){
		autoCompleteProfessorNames = new String[0];
		autoCompleteLocationNames = new String[0];        	

		ArrayList<String> aCompleteSubjectNames = new ArrayList<String>();
        ArrayList<String> aCompleteProfessorNames = new ArrayList<String>();
        ArrayList<String> aCompleteLocationNames = new ArrayList<String>();

        Cursor c=lDB.fetchAllNotes();
		Cursor c2=lDB2.fetchAllNotes();
		c.moveToFirst();
		c2.moveToFirst();
		while (!c.isAfterLast()) {
   	       	aCompleteSubjectNames.add(c.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT));
   	       	aCompleteProfessorNames.add(c.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR));
   	       	aCompleteLocationNames.add(c.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION));
   	       	c.moveToNext();
		}
		while (!c2.isAfterLast()) {
   	       	// Rows from LectureDB2 are read with LectureDB's column indexes, so both tables must
   	       	// share that column layout.
   	       	aCompleteSubjectNames.add(c2.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT));
   	       	aCompleteProfessorNames.add(c2.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR));
   	       	aCompleteLocationNames.add(c2.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION));
   	       	c2.moveToNext();
		}
		c.close();
		c2.close();

        
        // The arrays built here replace the empty ones set at the top of this method.
        autoCompleteSubjectNames = aCompleteSubjectNames.toArray(new String[aCompleteSubjectNames.size()]);
        autoCompleteProfessorNames = aCompleteProfessorNames.toArray(new String[aCompleteProfessorNames.size()]);
        autoCompleteLocationNames = aCompleteLocationNames.toArray(new String[aCompleteLocationNames.size()]);
		
	
	}

	/**
	 * Must run after setAutoCompleteList and prepareparts, because the adapters wrap those arrays
	 * and attach to the bound views.
	 */
	void setCompleteAdapter(){
		ArrayAdapter completeSubjectAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, autoCompleteSubjectNames);
		ArrayAdapter completeProfessorAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, autoCompleteProfessorNames);
		ArrayAdapter completeLocationAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, autoCompleteLocationNames);
		editsubject.setAdapter(completeSubjectAdapter);
		editprofessor.setAdapter(completeProfessorAdapter);
		editlocation.setAdapter(completeLocationAdapter);
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
    	// Activity.showDialog builds each id's dialog once and then reuses it, so this code and
    	// the initial times passed here apply only on first creation.
    	switch(id){
    	case TIME_DIALOG_STARTTIME:
    		// This assignment only takes effect when the dialog is first built; the button
    		// handlers also set selectTime, which covers later openings.
    		selectTime=TIME_DIALOG_STARTTIME;
    		return new TimePickerDialog(this, mTimeSetListener, mHour_s, mMinute_s, false);
    	case TIME_DIALOG_ENDTIME:
    		selectTime=TIME_DIALOG_ENDTIME;
    		return new TimePickerDialog(this, mTimeSetListener, mHour_e, mMinute_e, false);
    	case EDIT_DIALOG_DELETE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage("Are you sure you want to delete Lecture?")
               		.setCancelable(false)
               		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
           	        	public void onClick(DialogInterface dialog, int id) {
           	        		// Confirming runs deleteItem, which deletes the row and finishes the
           	        		// activity.
           	        		deleteItem();
           	        	}
            	    })
               		.setNegativeButton("No", new DialogInterface.OnClickListener() {
            	    	public void onClick(DialogInterface dialog, int id) {
           		           dialog.cancel();
            	        }
            	    });
			return builder.create();
    	default:
    		return null;
    	}
	}
	/**
	 * Reads the stored lecture into the fields. Its day is 1–5, Monday to Friday.
	 */
	private void filldata(){
		Cursor c ;
		Intent mIntent=getIntent();
		// The launcher must pass the row id as the "_id" int extra; -1 is used when it is missing.
		rowID=mIntent.getIntExtra("_id", -1);
		Log.w("Edit.filldata.rowID", Integer.toString(rowID));
		// The cursor comes from the week-one table only when FLAG_WEEK1 is set; otherwise it comes
		// from the second table.
		if(FLAG_WEEK1 == (mIntent.getFlags() & FLAG_WEEK1)){
			c=lDB.fetchNote(rowID);
		}
		else {
			c=lDB2.fetchNote(rowID);
		}
		editsubject.setText(c.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT));
		editprofessor.setText(c.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR));
		editlocation.setText(c.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION));
		// The memo is not shown on this screen. It is held in item so that an update writes it
		// back unchanged.
		item.setMemo(c.getString(LectureDB.LECDB_COLUMN_INDEX_MEMO));

		mHour_s=c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_H);
		mMinute_s=c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_M);

		mHour_e=c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_H);
		mMinute_e=c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_M);

        // Same formatting as updateDisplay. Hour 0 shows as "AM 00:mm", and 12 stays "PM 12".
        if(c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_H) < 12)
    		tvStartTime.setText(
            new StringBuilder()
            .append("AM ")
            .append(pad(mHour_s)).append(":")
            .append(pad(mMinute_s)));
		else
    		tvStartTime.setText(
            new StringBuilder()
            .append("PM ")
	      	.append(pad(mHour_s > 12 ? mHour_s-12 : mHour_s)).append(":")
	      	.append(pad(mMinute_s)));
    	if(c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_H) < 12)
    		tvEndTime.setText(
            new StringBuilder()
            .append("AM ")
            .append(pad(mHour_e)).append(":")
            .append(pad(mMinute_e)));
		else
    		tvEndTime.setText(
            new StringBuilder()
            .append("PM ")
	      	.append(pad(mHour_e > 12 ? mHour_e-12 : mHour_e)).append(":")
	      	.append(pad(mMinute_e)));
    	day=c.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY);
    	c.close();
    	// A day outside 1–5 leaves the Monday default checked, so saving then stores day 1.
    	switch(day){
    	case 1:
    		rgDay.check(R.id.rbmon);
    		break;
    	case 2:
    		rgDay.check(R.id.rbtue);
    		break;
    	case 3:
    		rgDay.check(R.id.rbwed);
    		break;
    	case 4:
    		rgDay.check(R.id.rbthr);
    		break;
    	case 5:
    		rgDay.check(R.id.rbfri);
    		break;
    	}
    	

    	Log.v("E.filldata _rowID",Integer.toString(rowID));
	}
	/**
	 * Repaints only the time the picker just set. The hour is 0–23, so 14:05 shows as "PM 02:05",
	 * 12:10 as "PM 12:10" and 9:30 as "AM 09:30".
	 */
	private void updateDisplay() {
		// Only one label is repainted; selectTime decides which one.
		if(selectTime==TIME_DIALOG_STARTTIME){
    	    if(mHour_s < 12)
        		tvStartTime.setText(
                new StringBuilder()
                .append("AM ")
                .append(pad(mHour_s)).append(":")
                .append(pad(mMinute_s)));
    	    else
        		tvStartTime.setText(
                new StringBuilder()
                .append("PM ")
    	      	.append(pad(mHour_s > 12 ? mHour_s-12 : mHour_s)).append(":")
    	      	.append(pad(mMinute_s)));
		}
		if(selectTime==TIME_DIALOG_ENDTIME){
    	    if(mHour_e < 12)
        		tvEndTime.setText(
                new StringBuilder()
                .append("AM ")
                .append(pad(mHour_e)).append(":")
                .append(pad(mMinute_e)));
    	    else
        		tvEndTime.setText(
                new StringBuilder()
                .append("PM ")
    	      	.append(pad(mHour_e > 12 ? mHour_e-12 : mHour_e)).append(":")
    	      	.append(pad(mMinute_e)));
		}
  	}

	/**
	 * Zero-pads to two digits: 5 becomes "05", and 10 stays "10".
	 */
	private static String pad(int c) {
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}	

    /**
     * Writes the picked time into the start or end fields according to selectTime, then refreshes
     * that label.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
    		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    			if(selectTime ==TIME_DIALOG_STARTTIME){
    				mHour_s = hourOfDay;
    				mMinute_s = minute;
    				updateDisplay();
    			}
    			else if(selectTime==TIME_DIALOG_ENDTIME){
    				mHour_e = hourOfDay;
    				mMinute_e = minute;
    				updateDisplay();
    			}
    		}
    };
    

	public void getItem(){
		item.getID();
	}
	
	public void prepareListener(){
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back returns RESULT_OK with the launching intent and writes nothing.
				setResult(RESULT_OK, getIntent());
				finish();
				Log.v("E.btB.","finished");
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				rgDay.getCheckedRadioButtonId();
				final Bundle bundle = new Bundle();
				Intent chkIntent = getIntent();
				
				// If no known button is checked, day keeps its previous value. Because Monday is
				// checked by default, this normally yields 1–5.
				switch(rgDay.getCheckedRadioButtonId()){
					case R.id.rbmon: day=1;
						break;
					case R.id.rbtue: day=2;
						break;
					case R.id.rbwed: day=3;
						break;
					case R.id.rbthr: day=4;
						break;
					case R.id.rbfri: day=5;
						break;
					}
				// Only edit mode puts "_id" in the returned extras; add mode returns an empty
				// bundle.
				if(FLAG_EDIT == (chkIntent.getFlags() & FLAG_EDIT)){
					bundle.putInt("_id", rowID);
				}
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);

				// Flags are compared for exact equality. If any extra bit is set, no branch
				// matches, nothing is written, and the activity still finishes.
				if(chkIntent.getFlags()== (FLAG_ADD|FLAG_WEEK1)){
					// A new lecture's memo is stored as null, an edited one keeps its stored memo,
					// and all three alarm values are 0 on both create and update.
					lDB.createNote(day, editsubject.getText().toString(), editprofessor.getText().toString(),
							editlocation.getText().toString(),null, mHour_s, mMinute_s, mHour_e, mMinute_e,
							0, 0, 0);
					setResult(RESULT_SAVE, mIntent);
				}
				else if(chkIntent.getFlags()== (FLAG_EDIT|FLAG_WEEK1)){
					lDB.updateNote(rowID, day, editsubject.getText().toString(),
							editprofessor.getText().toString(), editlocation.getText().toString(),item.getMemo(), mHour_s, mMinute_s, mHour_e, mMinute_e,0, 0, 0);
					setResult(RESULT_UPDATE, mIntent);
					Log.v("E.RESULT_UPDATE","success");
				}
				else if(chkIntent.getFlags()== (FLAG_WEEK2|FLAG_ADD)){
					lDB2.createNote(day, editsubject.getText().toString(), editprofessor.getText().toString(),
							editlocation.getText().toString(),null, mHour_s, mMinute_s, mHour_e, mMinute_e,0, 0, 0);
					setResult(RESULT_SAVE, mIntent);
				}
				else if(chkIntent.getFlags()== (FLAG_WEEK2|FLAG_EDIT)){
					lDB2.updateNote(rowID, day, editsubject.getText().toString(),
							editprofessor.getText().toString(), editlocation.getText().toString(),item.getMemo(), mHour_s, mMinute_s, mHour_e, mMinute_e,0, 0, 0);
					setResult(RESULT_UPDATE, mIntent);
					Log.v("E.RESULT_UPDATE","success");
				}
				// Finishes in every case, after the save branch has set a result.
				finish();
                                

			}
		});
		btnStartTime.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_STARTTIME);
				// Set on every click because a reused dialog does not pass through onCreateDialog
				// again.
				selectTime=TIME_DIALOG_STARTTIME;
				
			}
		});
		btnEndTime.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ENDTIME);
				selectTime=TIME_DIALOG_ENDTIME;
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Only shows the confirmation; the delete itself happens in deleteItem.
				showDialog(EDIT_DIALOG_DELETE);
				
			}
		});
	}
	void prepareparts(){
	
		editsubject=(AutoCompleteTextView)findViewById(R.id.editsubject);
		editprofessor=(AutoCompleteTextView)findViewById(R.id.editprofessor);
		editlocation=(AutoCompleteTextView)findViewById(R.id.editlocation);

		btnStartTime=(Button)findViewById(R.id.picktime);
		btnEndTime=(Button)findViewById(R.id.picktime2);
		btnSave=(Button)findViewById(R.id.save);
		btnDelete=(Button)findViewById(R.id.delete);
		btnBack=(Button)findViewById(R.id.back);
		tvStartTime=(TextView)findViewById(R.id.starttimeview);
		tvEndTime=(TextView)findViewById(R.id.endtimeview);
		rgDay=(RadioGroup)findViewById(R.id.day);
		rbMon=(RadioButton)findViewById(R.id.rbmon);
		rbTue=(RadioButton)findViewById(R.id.rbtue);
		rbWed=(RadioButton)findViewById(R.id.rbwed);
		rbThr=(RadioButton)findViewById(R.id.rbthr);
		rbFri=(RadioButton)findViewById(R.id.rbfri);
		// Monday is the default day for a new lecture until filldata checks another day.
		rbMon.setChecked(true);
	}
	void deleteItem(){
		Intent mIntent = new Intent();
		boolean deleted;
		// Uses the same table choice as filldata, so the row removed comes from the table it was
		// loaded from.
		if(FLAG_WEEK1 == (getIntent().getFlags() & FLAG_WEEK1))
			deleted = lDB.deleteNote(rowID);
		else
			deleted = lDB2.deleteNote(rowID);
		// Only a removed row is reported; deleting while adding (rowID -1) removes nothing.
		if(deleted)
	    	setResult(RESULT_DEL,mIntent);
		finish();
	}
}
