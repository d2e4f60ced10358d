/*
 * Shows the first week's timetable as five tabs, one per weekday, each listing lectures read from
 * the lecture database and sorted by start time. The tab labels come from the first row of the
 * options database, and a default row is written there when none exists. Tapping a lecture opens
 * Memo with that lecture's row id, while the menu can open Edit to add a lecture, ask before
 * deleting all lectures, or store the week switch and open TimeTable2. When those activities
 * return, refresh empties the five adapters and reloads every row from the database. Both
 * databases are opened in onCreate and closed in onDestroy.
 */
package conet.tt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Comparator;

public class TimeTable extends TabActivity {
	
	/**
	 * Filled in setTab from the activity's own TabHost. Each tab's content is one of the five
	 * ListViews in the main layout.
	 */
	TabHost tabHost;
	public LectureDB lDB; //DB to store Lecture List
	public OptionDB oDB; //DB to store Options
	
	private Cursor mCursor;
	/**
	 * filldata appends rows straight into these lists, and the adapters built on them in
	 * prepareAdapter show their contents. Nothing else fills them.
	 */
	ArrayList <Lecture> monList = new ArrayList<Lecture>();
	ArrayList <Lecture> tueList = new ArrayList<Lecture>();
	ArrayList <Lecture> wedList = new ArrayList<Lecture>();
	ArrayList <Lecture> thrList = new ArrayList<Lecture>();
	ArrayList <Lecture> friList = new ArrayList<Lecture>();
	
	/**
	 * One adapter per weekday, matched to the list and ListView of the same prefix.
	 */
	Lecture.LectureAdapter monA, tueA, wedA, thrA, friA; //Adapter
	ListView monView, tueView, wedView, thrView, friView; //ListView which contain Lectures
	
	//FLAG for other activity to decide what job It will do
	public static final int FLAG_ADD = 16; //Add new lecture
	public static final int FLAG_EDIT = 32; //edit current lecture
	public static final int MAIN_DELETE_ALL = 64; //delete all lectures
	
	//FLAG for this TimeTable to determine result
	public static final int RESULT_ADD = 1; //new lecture was added. need refresh
	public static final int RESULT_SAVE = 2; //current file was edited. need refresh
	public static final int RESULT_UPDATE = 4; //current file was edited. need refresh
	public static final int RESULT_DEL = 8; //current file was deleted. need refresh

	/**
	 * Each week flag is a separate bit, so adding it to FLAG_ADD or FLAG_EDIT never carries into
	 * their bits. For example, 32 + 256 = 288 still holds both parts.
	 */
	public static final int FLAG_WEEK1 = 128;//1
	public static final int FLAG_WEEK2 = 256;//2
	
	/**
	 * Holds the lecture last tapped in any tab. Every click listener sets it before starting Memo.
	 */
	Lecture editItem;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // The order matters. Both databases must be open before setTab reads options, the adapters
        // must exist before prepareView attaches them, and the views must be found before
        // setListener.
        getDB();
        setTab();
        prepareAdapter();
        prepareView();
        filldata();
        setListener();
        
        //specify time LastSelectedWeek.(First or Second Week) by DB
        LastSelectedWeek();
    }

    void LastSelectedWeek()//specify time LastSelectedWeek.(First or Second Week)
    {
    	Cursor c = oDB.fetchAllOptions();
    	c.moveToFirst();
    	
    	// The week type of the first option row selects the week, and 1 jumps straight to
    	// TimeTable2. setTab must run first so that this row exists.
    	if (1 == c.getInt(OptionDB.OPDB_COLUMN_INDEX_KEY_WEEK_TYPE))
    	{
    		Intent changeWeekIntent = new Intent (this, TimeTable2.class);
    		startActivity(changeWeekIntent);
    	}
    	c.close();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Both helpers were opened in getDB during onCreate, so they stay open for the whole life
    	// of the activity.
    	lDB.close();
    	oDB.close();
    }

    void getDB()//get two types of DB at once
    {
        lDB = new LectureDB(this);
        lDB.open();
		oDB = new OptionDB(this);
		oDB.open();
    }
    
    void setTab()
    {
    	Cursor c = oDB.fetchAllOptions();
    
    	// An empty options table would leave no row for the tab labels below, or for
    	// LastSelectedWeek to read.
    	if (c.getCount() == 0)//if there is no option, make one implicitly
    	{
    		// Writes two sets of five day labels and two zero integers. The cursor is then
    		// reopened so that it includes the new row.
    		oDB.createOption("Mon", "Tue", "Wed", "Thr", "Fri", "Mon", "Tue", "Wed", "Thr", "Fri", 0, 0);
    		c.close();
    		c = oDB.fetchAllOptions();
    	}
    	
        // Only the first options row is used. Its columns 1 to 5 become the indicator text of the
        // Monday to Friday tabs.
        c.moveToFirst();
        
    	tabHost = getTabHost();
    
    	// The tag strings only name the tabs inside the TabHost. The user sees the label from the
    	// options row.
    	tabHost.addTab(tabHost.newTabSpec("Mon Tab")
    			.setIndicator(c.getString(1))
                .setContent(R.id.monview));
   	
    	tabHost.addTab(tabHost.newTabSpec("Tue Tab")
    			.setIndicator(c.getString(2))
                .setContent(R.id.tueview));
    
    	tabHost.addTab(tabHost.newTabSpec("Wed Tab")
    			.setIndicator(c.getString(3))
                .setContent(R.id.wedview));
    
    	tabHost.addTab(tabHost.newTabSpec("Thr Tab")
    			.setIndicator(c.getString(4))
                .setContent(R.id.thrview));
    
    	tabHost.addTab(tabHost.newTabSpec("Fri Tab")
    			.setIndicator(c.getString(5))
                .setContent(R.id.friview));     	
    	c.close();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) //runs when function called startActivyForResult is finished or other activity that called
    	//work well but, the value parameter named requestCode is little bit weird
    {     
    	super.onActivityResult( requestCode, resultCode, data );
    	
    	Log.v ("T.onActRstRQcode", Integer.toString(requestCode));
    	Log.v ("T.onActRstRScode", Integer.toString(resultCode));
    	

        if (requestCode == FLAG_ADD)//start activity what to add new lecture in DB
        {
        	Log.v("T.onActivityResult", "FLAG_ADD");
        	
        	if (resultCode == RESULT_SAVE)//save a lecture in DB(from Edit Activity)
        	{
        		refresh();
        	}
        }
        else if (requestCode == FLAG_EDIT)//update a lecture in DB
        {
        	Log.v("T.onActivityResult", "FLAG_EDIT");
        	
            switch (resultCode) {
            case (RESULT_ADD):
            	break;
            case (RESULT_UPDATE):
            	refresh();
            	break;
            case (RESULT_DEL):
            	refresh();
            	break;
            default:
            	break;
            }
        }
        
        // Runs after every returned result, whatever the request or result code. The tabs
        // therefore always reload after Memo or Edit closes, even when the checks above already
        // refreshed them.
        refresh();
	}
    
    void prepareView()
    {
    	// The casts assume each of these ids is a ListView in the main layout. setAdapter needs
    	// the adapters from prepareAdapter, or the lists would stay empty.
    	monView = (ListView)findViewById(R.id.monview);
    	tueView = (ListView)findViewById(R.id.tueview);
    	wedView = (ListView)findViewById(R.id.wedview);
    	thrView = (ListView)findViewById(R.id.thrview);
    	friView = (ListView)findViewById(R.id.friview);
    	
    	monView.setAdapter(monA);
    	tueView.setAdapter(tueA);
    	wedView.setAdapter(wedA);
    	thrView.setAdapter(thrA);
    	friView.setAdapter(friA);
    }
   
    void filldata()
    {
    	Log.v("filldata()", "before fetchallnotes()");
    	// Reads every lecture row. The cursor is closed at the end of this method, so it is never
    	// reused between calls.
    	mCursor = lDB.fetchAllNotes();
    	Log.v("cursor count", Integer.toString(mCursor.getCount()));
    	mCursor.moveToFirst();
    	
    	if (mCursor.isFirst())
    	{
    		Log.v("cursor loc", "it's first of Cursor");
    	}
 
    	// On an empty cursor, isAfterLast is already true after moveToFirst. The loop is then
    	// skipped and the lists stay empty.
    	while (!mCursor.isAfterLast())
    	{
    		int _id, day, begin_h, begin_m, end_h, end_m, al_month, al_day, al_time;
    		String subject, professor, location, memo;
		
    		_id = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ROWID);
    		day = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY);
    		subject = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT);
    		professor = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR);
    		location = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION);
    		memo = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_MEMO);
    		begin_h = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_H);
    		begin_m = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_M);
    		end_h = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_H);
    		end_m= mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_M);
    		al_month= mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_MONTH);
    		al_day = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_DAY);
    		al_time = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_TIME);
    	// Day values 1 to 5 go to the Monday to Friday lists. A row with any other day value is
    	// read but added to no tab.
    	switch (mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY))
    	{
    	case 1:
    		monList.add(new Lecture(_id, day, subject, professor, location, memo, begin_h, begin_m, end_h, end_m, al_month, al_day, al_time));
    		break;
    	case 2:
    		tueList.add(new Lecture(_id, day, subject, professor, location, memo, begin_h, begin_m, end_h, end_m, al_month, al_day, al_time));
    		break;
    	case 3:
    		wedList.add(new Lecture(_id, day, subject, professor, location, memo, begin_h, begin_m, end_h, end_m, al_month, al_day, al_time));
    		break;
    	case 4:
    		thrList.add(new Lecture(_id, day, subject, professor, location, memo, begin_h, begin_m, end_h, end_m, al_month, al_day, al_time));
    		break;
    	case 5:
    		friList.add(new Lecture(_id, day, subject, professor, location, memo, begin_h, begin_m, end_h, end_m, al_month, al_day, al_time));
    		break;
    	}
    	mCursor.moveToNext();
    	}
    	mCursor.close();
    	
    	// Sorting runs once, after all rows are in place, so each tab is ordered by start hour and
    	// then minute. For example, a 9:30 lecture comes before a 10:00 lecture.
    	monA.sort(new DaySort());
    	tueA.sort(new DaySort());
    	wedA.sort(new DaySort());
    	thrA.sort(new DaySort());
    	friA.sort(new DaySort());
    }
    
	void prepareAdapter()
	{
		// LectureAdapter is a non-static inner class of Lecture, so building one needs an
		// enclosing Lecture instance. This one instance serves all five adapters.
		Lecture temp = new Lecture (-2, -2, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
		// Every adapter uses the row layout and wraps the list for its own day.
		monA = temp.new LectureAdapter(TimeTable.this, R.layout.row, monList);
		tueA = temp.new LectureAdapter(TimeTable.this, R.layout.row, tueList);
		wedA = temp.new LectureAdapter(TimeTable.this, R.layout.row, wedList);
		thrA = temp.new LectureAdapter(TimeTable.this, R.layout.row, thrList);		
		friA = temp.new LectureAdapter(TimeTable.this, R.layout.row, friList);
	}
	
    void setListener()
    {
    	// getItem(position) reads from this tab's own adapter. The position therefore indexes the
    	// sorted Monday list, and the lecture's database id travels to Memo as the "_id" extra
    	// with request code 160.
    	monView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id)
    		{
    			Intent memoIntent = new Intent (TimeTable.this, Memo.class);
    			editItem = monA.getItem(position);    		
    			memoIntent.putExtra("_id", editItem.getID());
    			memoIntent.addFlags(FLAG_EDIT + FLAG_WEEK1);
    			startActivityForResult(memoIntent, FLAG_EDIT + FLAG_WEEK1);
    		}
    	});
    	
    	tueView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id)
    		{
    			Intent memoIntent = new Intent (TimeTable.this, Memo.class);
    			editItem = tueA.getItem(position);
    			memoIntent.putExtra("_id", editItem.getID());
    			memoIntent.addFlags(FLAG_EDIT + FLAG_WEEK1);
    			startActivityForResult(memoIntent, FLAG_EDIT + FLAG_WEEK1);
    		}
    	});
    	
    	wedView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id)
    		{
    			Intent memoIntent = new Intent (TimeTable.this, Memo.class);
    			editItem = wedA.getItem(position);
    			memoIntent.putExtra("_id", editItem.getID());
    			memoIntent.addFlags(FLAG_EDIT + FLAG_WEEK1);
    			startActivityForResult(memoIntent, FLAG_EDIT + FLAG_WEEK1);
    		}
    	});
    	
    	thrView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id)
    		{
    			Intent memoIntent = new Intent (TimeTable.this, Memo.class);
    			editItem = thrA.getItem(position);
    			memoIntent.putExtra("_id", editItem.getID());
    			memoIntent.addFlags(FLAG_EDIT + FLAG_WEEK1);
    			startActivityForResult(memoIntent, FLAG_EDIT + FLAG_WEEK1);
    		}
    	});
    	
    	friView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id)
    		{
    			Intent memoIntent = new Intent (TimeTable.this, Memo.class);
    			editItem = friA.getItem(position);
    			memoIntent.putExtra("_id", editItem.getID());
    			memoIntent.addFlags(FLAG_EDIT + FLAG_WEEK1);
    			startActivityForResult(memoIntent, FLAG_EDIT + FLAG_WEEK1);
    		}
    	});
    }
    
    //설정 메뉴 만드는 부분
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// The item ids 1 to 4 given here are the values onOptionsItemSelected switches on.
    	menu.add(0, 1, 0, "add Lecture");
    	menu.add(0, 2, 0, "refresh");
    	menu.add(0, 3, 0, "delete all");
    	menu.add(0, 4, 0, "change week");
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{
    	case 1:
    		// Edit starts with request code 144, which is FLAG_ADD plus FLAG_WEEK1.
    		Intent addIntent = new Intent (this, Edit.class);
    		addIntent.addFlags(FLAG_ADD + FLAG_WEEK1);
    		startActivityForResult(addIntent, FLAG_ADD + FLAG_WEEK1);
    		break;
    	case 2:
    		refresh();
    		break;
    	case 3:
    		// showDialog returns at once, so the refresh below runs before the user answers.
    		// Deletion only happens in the dialog's Yes handler, which refreshes again afterwards.
    		showDialog(MAIN_DELETE_ALL);
    		refresh();
    		return true;
    	case 4:
    		Intent changeWeekIntent = new Intent (this, TimeTable2.class);
    		// The week switch is saved in the options database before TimeTable2 starts.
    		oDB.updateWeekStateToSecondWeek();
    		startActivity(changeWeekIntent);
    		break;
    	}
    	
    	return false;
    }
    
    void refresh()
	{
		// filldata only appends, so clearing all five adapters first keeps each lecture from
		// showing twice after a reload.
		monA.clear();
		tueA.clear();
		wedA.clear();
		thrA.clear();
		friA.clear();

		filldata();
	}
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	AlertDialog alert;

    	switch (id) {
    	// The activity keeps the dialog it creates for an id. This builder therefore runs only on
    	// the first showDialog call for MAIN_DELETE_ALL.
    	case MAIN_DELETE_ALL:
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Are you sure you want to delete Lecture?")
    	     .setCancelable(false)
    	     .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
    	    	 	@Override
    	    	 	public void onClick(DialogInterface dialog, int id)
    	    	 	{
    	    	 		// All lecture rows are removed, then refresh reloads from the emptied
    	    	 		// table so every tab shows an empty list.
    	    	 		lDB.deleteAll(true);
    	    	 		refresh();
    	    	     }
    	    	 	})
    	    	 .setNegativeButton("No", new DialogInterface.OnClickListener(){
    	    	    	@Override
    	    	    	public void onClick(DialogInterface dialog, int id)
    	    	    	{
    	    	    		// Closes the dialog and leaves the lectures unchanged.
    	    	    		dialog.cancel();
    	    	    	}
    	    	});
    	alert = builder.create();
    	break;
    	default:
    		// Any other id has no dialog, so null is returned.
    		alert = null;
    	}
    	
    	return alert;
    }
    
    /**
     * Orders lectures by start hour, then by start minute. It returns only -1, 0 or 1 and never
     * subtracts times. For example, 9:50 against 10:05 gives -1 from the hours alone. 10:05
     * against 10:00 has equal hours, so the minutes decide and give 1.
     */
    class DaySort implements Comparator<Lecture>
    {
    	@Override
    	public int compare(Lecture object1, Lecture object2)
    	{
    		if (object1.getBegin_h() > object2.getBegin_h())
    		{
    			return 1;
    		}
    		else if (object1.getBegin_h() < object2.getBegin_h())
    		{
    			return -1;
    		}
    		else	//if same
    		{
    			if (object1.getBegin_m() > object2.getBegin_m())
    			{
    				return 1;
    			}
    			else if (object1.getBegin_m() < object2.getBegin_m())
    			{
    				return -1;
    			}
    			else
    			{
    				// Equal start hour and minute count as equal. End time and subject play no
    				// part in the order.
    				return 0;
    			}
    		}
		}
    }
}
