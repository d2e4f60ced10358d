/*
 * Holds one lecture's day, subject, professor, location, memo, begin and end times, and three
 * alarm values, with plain getters and setters. The inner LectureAdapter turns a list of lectures
 * into rows showing the subject, the location and a begin ~ end time range in AM/PM form.
 */
package conet.tt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Lecture{
	private int _id;
	private int day;
	private String sub,pro,loc,memo;
	private int begin_h, end_h,begin_m,end_m;
	private int alarm_month,alarm_day,alarm_time;
	
	/**
	 * The arguments run begin hour, begin minute, end hour, end minute, which is not the order the
	 * fields are declared in. Callers must follow this order.
	 */
	public Lecture(int _id,int day,String sub,String pro,String loc,String memo,int begin_h,
			int begin_m,int end_h,int end_m,int alarm_month, int alarm_day, int alarm_time){
		this._id=_id;
		this.day=day;
		this.sub=sub;
		this.pro=pro;
		this.loc=loc;
		this.memo=memo;
		this.begin_h=begin_h;
		this.begin_m=begin_m;
		this.end_h=end_h;
		this.end_m=end_m;
		this.alarm_month=alarm_month;
		this.alarm_day=alarm_day;
		this.alarm_time=alarm_time;	
	}

	void setID(int _id) { this._id = _id; }
	void setDay(int day) { this.day = day; }
	void setSub(String sub) { this.sub = sub; }
	void setPro(String pro) { this.pro = pro; }
	void setLoc(String loc) { this.loc = loc; }
	void setMemo(String memo) { this.memo = memo; }
	void setBegin_h(int begin_h) { this.begin_h = begin_h; }
	void setEnd_h(int end_h) { this.end_h = end_h; }
	void setBegin_m(int begin_m) { this.begin_m = begin_m; }
	void setEnd_m(int end_m) { this.end_m = end_m; }
	void setAlarm_m(int alarm_month) { this.alarm_month = alarm_month; }
	void setAlarm_d(int alarm_day) { this.alarm_day = alarm_day; }
	void setAlarm_t(int alarm_time) { this.alarm_time = alarm_time; }
	 
	 
	int getID() { return _id; }
	int getDay() { return day; }
	String getSub() { return sub; }
	String getPro() { return pro; }
	String getLoc() { return loc; }
	String getMemo() { return memo; }
	int getBegin_h() { return begin_h; }
	int getEnd_h() { return end_h; }
	int getBegin_m() { return begin_m; }
	int getEnd_m() { return end_m; }
	int getAlarm_m() { return alarm_month; }
	int getAlarm_d() { return alarm_day; }
	int getAlarm_t() { return alarm_time; }
	

	/**
	 * As a non-static inner class, it can only be created through an existing Lecture instance.
	 */
	public class LectureAdapter extends ArrayAdapter<Lecture> {
		int resource;
		
		public LectureAdapter(Context context, int resource, List<Lecture> lList) {
			super(context, resource, lList);
			this.resource = resource;
		}
		/**
		 * Reuses convertView when the list supplies one, and otherwise inflates resource into a
		 * new LinearLayout. The layout must contain the toptext, bottomtext, begintime and endtime
		 * views.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			String subject, location;
			Lecture item = getItem(position);
			subject = item.getSub();
			location = item.getLoc();
			
			LinearLayout lecView;
			
			if(convertView == null) {
				lecView = new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Passing true attaches the inflated layout inside lecView, so the findViewById
				// lookups below search that layout.
				vi.inflate(resource, lecView, true);
			} else {
				lecView = (LinearLayout)convertView;
			}
			
			TextView ttView = (TextView)lecView.findViewById(R.id.toptext);
			TextView btView = (TextView)lecView.findViewById(R.id.bottomtext);
			TextView beginView = (TextView)lecView.findViewById(R.id.begintime);
			TextView endView = (TextView)lecView.findViewById(R.id.endtime);
			
			ttView.setText(subject);
			btView.setText(location);
			beginView.setText(setTime(item.getBegin_h(), item.getBegin_m()));
			// The end time is prefixed with " ~" so the row reads as a range, for example "AM
			// 09:00 ~PM 01:30".
			endView.setText(" ~" + setTime(item.getEnd_h(), item.getEnd_m()));
			return lecView;
		}
		/**
		 * Hours before 12 are marked AM and shown unchanged; 12 is PM 12, and 13 and above have 12
		 * subtracted. For example, 13:40 gives "PM 01:40", 12:30 "PM 12:30" and 9:05 "AM 09:05".
		 */
		String setTime(int h,int m) {
			if(h < 12)
				return "AM " + pad(h) + ":" + pad(m);
			else
				return "PM " + pad(h > 12 ? h-12 : h) + ":" + pad(m);
		}
		
		/**
		 * Pads values below 10 with a leading zero, so 7 becomes "07".
		 */
		String pad(int c) {
			return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
		}
	}
}
