/*
 * Shows a week of lectures as five tabs, Monday to Friday, each holding a list of lectures read
 * from the lecture database. On creation it opens both databases, builds the tabs from the option
 * row's labels, wires one adapter per day to its list view, loads and sorts the lectures, then
 * attaches click listeners; the order matters because views need adapters and loading fills the
 * lists those adapters wrap. Tapping a row opens Memo for that lecture, and the menu opens Edit
 * for a new one. Every return from those screens, and every delete, clears all five lists and
 * reloads them from the database.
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
import java.util.Date;

public class TimeTable2 extends TabActivity
{
	public static final int MAIN_DELETE_ALL = 64;
	
    public LectureDB2 lDB2;
    public OptionDB oDB;
    
    /**
     * Request flags use separate bits (0x10, 0x20, 0x80, 0x100), so an add or edit flag can be
     * OR'ed with a week flag, e.g. FLAG_EDIT | FLAG_WEEK2 = 0x120.
     */
    public static final int FLAG_ADD = 0x0010;
    public static final int FLAG_EDIT = 0x0020;
    
    /**
     * Result codes are also separate bits: 1, 2, 4 and 8.
     */
    public static final int RESULT_ADD = 0x1;
    public static final int RESULT_SAVE = 0x2;
    public static final int RESULT_UPDATE = 0x4;
    public static final int RESULT_DEL = 0x8;
    
    public static final int FLAG_WEEK1 = 0x80;
    public static final int FLAG_WEEK2 = 0x100;
    
    /**
     * One list per weekday, day values 1 to 5; each is the backing list of the matching adapter,
     * so loading into these lists is what the tabs display.
     */
    ArrayList<Lecture> monList = new ArrayList<Lecture>();
    ArrayList<Lecture> tueList = new ArrayList<Lecture>();
    ArrayList<Lecture> wedList = new ArrayList<Lecture>();
    ArrayList<Lecture> thrList = new ArrayList<Lecture>();
    ArrayList<Lecture> friList = new ArrayList<Lecture>();
    
    ListView monView, tueView, wedView, thrView, friView;
	
    Lecture.LectureAdapter monA, tueA, wedA, thrA, friA;
    
    private Cursor mCursor;

    /**
     * Holds the lecture last tapped in any day list.
     */
    Lecture editItem;
    
    private TabHost tabHost;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main); 
       
        getDB();
        
        setTab();
        
        prepareAdapter();
        
        prepareView();
        
        filldata();
        
        setListener();
        
        // Date.getDay counts Sunday as 0, so Monday (1) opens tab 0 and Friday (5) tab 4; weekend
        // days give values outside the five tabs.
        Date d = new Date();
        
        tabHost.setCurrentTab(d.getDay()-1);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Closes the two databases opened in getDB.
    	lDB2.close();
    	oDB.close();
    }

    void getDB()
    {
    	lDB2 = new LectureDB2(this);
        lDB2.open(); 
        
        oDB = new OptionDB(this);
        oDB.open();
    }
        
    void setTab()
    {
    	// An empty option table is treated as the first run after install, and a default row is
    	// written before the tab labels are read.
    	Cursor c = oDB.fetchAllOptions();
        
        /*
         * Option DB에 저장된 row가 없을 경우, 설치 후 첫 실행으로 간주, 디폴트값으로 저장
         */
        if(c.getCount() == 0)
        {
        	oDB.createOption("Mon", "Tue", "Wed", "Thr", "Fri", "Mon",
        					 "Tue", "Wed", "Thr", "Fri", 1, 0);
        	// The first cursor was taken before the insert, so it is closed and a new one fetched
        	// to see the default row.
        	c.close();
        	c = oDB.fetchAllOptions();
        }    
        
        c.moveToFirst();
        
        tabHost = getTabHost();

        // Tab labels come from columns 6 to 10 of the first option row; each tab's content is the
        // matching ListView from the layout.
        tabHost.addTab(tabHost.newTabSpec("Mon Tab")
            .setIndicator(c.getString(6))
            .setContent(R.id.monview));

        tabHost.addTab(tabHost.newTabSpec("Tue Tab")
            .setIndicator(c.getString(7))
            .setContent(R.id.tueview));

        tabHost.addTab(tabHost.newTabSpec("Wed Tab")
            .setIndicator(c.getString(8))
            .setContent(R.id.wedview));
        
        tabHost.addTab(tabHost.newTabSpec("Thr Tab")
            .setIndicator(c.getString(9))
            .setContent(R.id.thrview));
        
        tabHost.addTab(tabHost.newTabSpec("Fri Tab")
            .setIndicator(c.getString(10))
            .setContent(R.id.friview));
        c.close();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
     super.onActivityResult(requestCode, resultCode, data);
     
     Log.v("T.onActRstRQcode", Integer.toString(requestCode));
     Log.v("T.onActRstRScode", Integer.toString(resultCode));
     
     // The request code is compared as one whole value, so a code that also carries a week bit
     // will not equal FLAG_ADD or FLAG_EDIT alone.
     if(requestCode == FLAG_ADD)
     {
     	Log.v("T.onActivityResult", "FLAG_ADD");
     	switch (resultCode)
     	{
	     	case RESULT_SAVE:
	     		refresh();
	     		break;
     	}
     }
     else if(requestCode == FLAG_EDIT)
 	{
     		Log.v("T.onActivityResult", "FLAG_EDIT");
     		switch (resultCode)
     		{
     			case RESULT_UPDATE:
     				refresh();
     				break;
     			case RESULT_DEL:
     				refresh();
     				break;
     		}
 	}
     
     // Runs for every request and result code, so the lists are rebuilt after any return from Edit
     // or Memo.
     refresh();
     
    }
    
    void prepareView()
    {
    	monView = (ListView)findViewById(R.id.monview);
    	tueView = (ListView)findViewById(R.id.tueview);
    	wedView = (ListView)findViewById(R.id.wedview);
    	thrView = (ListView)findViewById(R.id.thrview);
    	friView = (ListView)findViewById(R.id.friview);
    	
    	// The adapters must already exist, which is why prepareAdapter runs before this method.
    	monView.setAdapter(monA);
    	tueView.setAdapter(tueA);
    	wedView.setAdapter(wedA);
    	thrView.setAdapter(thrA);
    	friView.setAdapter(friA);
    }
    
    void filldata()
    {
		Log.v("filldata()", "before fetchallnotes()");
		
		// Get all of the notes from the database and create the item list
		mCursor = lDB2.fetchAllNotes();
		Log.v("cursor count", Integer.toString(mCursor.getCount()));
		
		mCursor.moveToFirst();
		
		if (mCursor.isFirst()){
			Log.v("cursor loc", "it's first of Cursor");
		}
				
		// Without a reset, rows are added to whatever the lists already hold, so callers other
		// than onCreate clear the adapters first, as refresh does.
		while(!mCursor.isAfterLast())
		{
			 int _id = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ROWID);
			 int day = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY);
			 String subject = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT);
			 String professor = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR);
			 String location = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_LOCATION);
			 String memo = mCursor.getString(LectureDB.LECDB_COLUMN_INDEX_MEMO);
			 int starttime_h = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_H);
			 int starttime_m = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_M);
			 int endtime_h = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_H);
			 int endtime_m = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_M);
			 int alarm_month = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_MONTH);
			 int alarm_day = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_DAY);
			 int alarm_time = mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_ALARM_TIME);
			
			 switch(mCursor.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY))
			 {
			 case 1:
				 monList.add(new Lecture(_id, day, subject, professor,location,
						 memo, starttime_h, starttime_m, endtime_h, endtime_m, 
						 alarm_month, alarm_day, alarm_time));
				 break;
			 case 2:
				 tueList.add(new Lecture(_id, day, subject, professor,location,
						 memo, starttime_h, starttime_m, endtime_h, endtime_m,
						 alarm_month, alarm_day, alarm_time));
				 break;
			 case 3:
				 wedList.add(new Lecture(_id, day, subject, professor,location,
						 memo, starttime_h, starttime_m, endtime_h, endtime_m,
						 alarm_month, alarm_day, alarm_time));
				 break;
			 case 4:
				 thrList.add(new Lecture(_id, day, subject, professor,location,
						 memo, starttime_h, starttime_m, endtime_h, endtime_m,
						 alarm_month, alarm_day, alarm_time));
				 break;
			 case 5:
				 friList.add(new Lecture(_id, day, subject, professor,location,
						 memo, starttime_h, starttime_m, endtime_h, endtime_m,
						 alarm_month, alarm_day, alarm_time));
				 break;
			 }

			 mCursor.moveToNext();
		}
		// The cursor is closed here, once all rows are copied into Lecture objects.
		mCursor.close();
		
		// Orders each day by start time using DaySort, so the display order does not depend on the
		// database's row order.
		monA.sort(new DaySort());
		tueA.sort(new DaySort());
		wedA.sort(new DaySort());
		thrA.sort(new DaySort());
		friA.sort(new DaySort());
    }
    
    void prepareAdapter()
    {
    	 // LectureAdapter is an inner class of Lecture, so a Lecture instance is needed to
    	 // construct it; this placeholder with id -2 serves only as that enclosing instance.
    	 Lecture temp = new Lecture(-2,-2,"","","","",0,0,0,0,0,0,0);

    	 // Each adapter wraps the list field itself, so lectures added later by filldata show
    	 // through the adapter.
    	 monA = temp.new LectureAdapter(this, R.layout.row, monList);
    	 tueA = temp.new LectureAdapter(this, R.layout.row, tueList);
    	 wedA = temp.new LectureAdapter(this, R.layout.row, wedList);
    	 thrA = temp.new LectureAdapter(this, R.layout.row, thrList);
    	 friA = temp.new LectureAdapter(this, R.layout.row, friList);
    }
    
    void setListener()
    {
    	monView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			    		
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
    		    Intent memoIntent = new Intent(TimeTable2.this, Memo.class);
       		    // The tapped lecture is looked up by list position in that day's adapter, and only
       		    // its id is passed to Memo.
       		    editItem = monA.getItem(position);
       		    memoIntent.putExtra("_id", editItem.getID());
       		    memoIntent.addFlags(FLAG_EDIT | FLAG_WEEK2);
       		    // The request code here is FLAG_EDIT | FLAG_WEEK2 (0x120); the result comes back
       		    // through onActivityResult.
       		    startActivityForResult(memoIntent,FLAG_EDIT | FLAG_WEEK2);
			}
            
        });
    	
    	tueView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
    		    Intent memoIntent = new Intent(TimeTable2.this, Memo.class);
       		    editItem = tueA.getItem(position);
       		    memoIntent.putExtra("_id", editItem.getID());
       		    memoIntent.addFlags(FLAG_EDIT | FLAG_WEEK2);
       		    startActivityForResult(memoIntent,FLAG_EDIT | FLAG_WEEK2);
			}
            
        });
    	
    	wedView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
    		    Intent memoIntent = new Intent(TimeTable2.this, Memo.class);
       		    editItem = wedA.getItem(position);
       		    memoIntent.putExtra("_id", editItem.getID());
       		    memoIntent.addFlags(FLAG_EDIT | FLAG_WEEK2);
       		    startActivityForResult(memoIntent,FLAG_EDIT | FLAG_WEEK2);
			}
            
        });
    	
    	thrView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
    		    Intent memoIntent = new Intent(TimeTable2.this, Memo.class);
       		    editItem = thrA.getItem(position);
       		    memoIntent.putExtra("_id", editItem.getID());
       		    memoIntent.addFlags(FLAG_EDIT | FLAG_WEEK2);
       		    startActivityForResult(memoIntent,FLAG_EDIT | FLAG_WEEK2);
			}
            
        });
    	
    	friView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
    		    Intent memoIntent = new Intent(TimeTable2.this, Memo.class);
       		    editItem = friA.getItem(position);
       		    memoIntent.putExtra("_id", editItem.getID());
       		    memoIntent.addFlags(FLAG_EDIT | FLAG_WEEK2);
       		    startActivityForResult(memoIntent,FLAG_EDIT | FLAG_WEEK2);
			}
            
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item ids 1 to 4 are the cases handled in onOptionsItemSelected.
        menu.add(0, 1, 0, "add Lecture");   
        menu.add(0, 2, 0, "refresh");
        menu.add(0, 3, 0, "delete all");
        menu.add(0, 4, 0, "change week");
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
       switch(item.getItemId())
       {
          case 1:         	  
       	  Intent addIntent = new Intent(this, Edit.class);
       	  addIntent.addFlags(FLAG_ADD | FLAG_WEEK2);
       	  // Opens Edit with request code FLAG_ADD | FLAG_WEEK2 (0x110).
       	  startActivityForResult(addIntent, FLAG_ADD | FLAG_WEEK2);
       	  
       	  break;
       	  
          case 2: 
        	  refresh();
        	  
        	  break;
       	  
          case 3:
        	  
              // Only shows the confirmation dialog; rows are deleted in its Yes handler, which
              // refreshes again after deleting. The refresh below runs right away, before the user
              // answers.
              showDialog(MAIN_DELETE_ALL);
              
              refresh();
             
              return true;
              
          case 4:
      		// 주 상태를 첫 주로 되돌린 뒤 화면 종료
      		oDB.updateWeekStateToFirstWeek();
      		finish();
        	  
        	  break;
       }
       
       // Every handled case except delete all reaches this return false.
       return false;
    }
    
    /**
     * Empties all five adapters, and with them their backing lists, before reloading; otherwise
     * filldata would append duplicates of every lecture.
     */
    void refresh()
    {
    	monA.clear();
    	tueA.clear();
    	wedA.clear();
    	thrA.clear();
    	friA.clear();
    	
    	filldata();
    }
    
    /**
     * Orders lectures by start hour, then start minute; for example 9:30 against 10:00 gives -1,
     * and 9:30 against 9:15 gives 1. Equal start times give 0.
     */
    class DaySort implements Comparator<Lecture>{

        @Override
            public int compare(Lecture object1, Lecture object2) 
            {
                if (object1.getBegin_h()>object2.getBegin_h())
                    return 1;
                else {          
                    if (object1.getBegin_h()<object2.getBegin_h())
                        return -1;
                    else {  
                        if (object1.getBegin_m()>object2.getBegin_m())
                            return 1;
                        else {
                            if (object1.getBegin_m()<object2.getBegin_m())
                                return -1;
                        }
                    }
                }
                return 0;
            }

    }
    
    /**
     * Builds the confirmation dialog for MAIN_DELETE_ALL; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
		
    	Dialog dialog = null;
		
		switch (id) 
		{
			case MAIN_DELETE_ALL:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable, so the user must answer Yes or No.
				builder.setMessage("Are you sure you want to delete Lecture?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener()
				{		
					public void onClick(DialogInterface dialog, int id)
					{
						// Deletes all lectures, then reloads so the emptied lists show at once.
						lDB2.deleteAll(true);
						refresh();
					}
				})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Closes the dialog without touching the database.
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
		}
		return dialog;
    } 
    
}
