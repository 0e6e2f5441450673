/*
 * Shows the user's name, location and age above a three-tab panel: the first tab shows a feedback
 * form, and the other two each show a list built from a string array whose rows open other
 * screens. The user's fields come from the DBManager user table, and the age comes from noOfYear,
 * which runs a SQLite julianday query through OnePointDB. onTouch switches tabs by setting
 * selectedPanelid, and onListItemClick and onResume read it back to choose what to open and which
 * tab looks pressed. Sending feedback runs SendFeedbackTask, which requests a session while the
 * cached result is null, posts the text through SoapStub and turns the reply code into a toast.
 */
package com.cymero.app;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.customviews.KFCTextViewArialBold;
import com.cymero.database.AppSharedPreference;
import com.cymero.database.DBManager;
import com.cymero.database.OnePointDB;
import com.cymero.database.userData;
import com.cymero.soap.GetSessionIDResult;
import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

//Shows the user's profile and account entries and lets the user send feedback.

public class ProfileScreen extends ListActivity implements View.OnTouchListener,View.OnClickListener {
	/**
	 * Set by initProfileScreen and read by onCreate, onResume and the task's 1011 toast, so
	 * initProfileScreen must run before any of them.
	 */
	Resources res =null;
	
	private TextView name;
	private Button send;
	private ProfileAdapter profileInfo=null;
	private ProfileAdapter account=null;
		
	/**
	 * Last name as shown by onResume; it is empty when the stored value is null or "-".
	 */
	private String lName=null;
	/**
	 * Scratch row that both building loops in onCreate reuse.
	 */
	private RowData rd;
	/**
	 * data backs the account adapter and data1 backs the profile-info adapter; each row keeps its
	 * index in its string array as mId.
	 */
	private Vector<RowData> data,data1;
	private LayoutInflater mInflater;
	
	/**
	 * Today's date as year-MM-dd, built once in onCreate and reused by every onResume.
	 */
	String curr_date=null;
	public OnePointDB onepointdb=null;
	private TextView age;
	private TextView location;
	/**
	 * Holds "Profile Info", "Account" or "Myreviews". Because it starts as "Profile Info", the
	 * onResume that follows onCreate swaps the empty list for the profile-info list and presses
	 * the third tab.
	 */
	private String selectedPanelid = "Profile Info";
	
	private RelativeLayout accountLayout=null;
	private LinearLayout proDetailParent;
	private LinearLayout topLine;
	private RelativeLayout feedbackParent;
	
	private Button tab1=null;
	private Button tab2=null;
	private Button tab3=null;
	
	private EditText feedback;
	protected static final int IPC_ID =2410;
	/**
	 * Session reply cached across sends; while it is null, each SendFeedbackTask asks for a new
	 * one before posting.
	 */
	private GetSessionIDResult result = null;
	
	private Button home;
	
	// Builds both tab lists and fills in the user's details.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		initProfileScreen();
		
		// Each entry becomes one row, and its index becomes the row's mId.
		String[] accountlistTitle = res.getStringArray(R.array.profile_account_list);
		String[] profileInfoTitle =res.getStringArray(R.array.profile_profileInfo_list);	
	
		if(accountlistTitle !=null)
		{	data = new Vector<RowData>();
			for (int i = 0; i < accountlistTitle.length; i++) {
			try {
				rd = new RowData(i, accountlistTitle[i]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			data.add(rd);
		 }
		 account = new ProfileAdapter(this, R.layout.list, R.id.title, data);
		}
		if(profileInfoTitle !=null)
		{	data1 = new Vector<RowData>();
			for (int i = 0; i < profileInfoTitle.length; i++) {
			try {
				rd = new RowData(i,profileInfoTitle[i]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			data1.add(rd);
		 }
		 profileInfo = new ProfileAdapter(this, R.layout.list, R.id.title,data1);
		}
		
		DBManager db=new DBManager(this);
		Calendar c=Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; setAppend pads month and day to two
		// digits, so noOfYear can compare the month-day parts as text.
		curr_date=c.get(Calendar.YEAR) + "-" +setAppend(c.get(Calendar.MONTH)+1) + "-" + setAppend(c.get(Calendar.DAY_OF_MONTH));
		
		db.openDB();
		userData userDataResult = db.getdatafromUserDatatbl();
		db.closeDB();
		
		name.setText(userDataResult.getFirstName());
		location.setText(userDataResult.getAddress2());
		// Unlike onResume, no space is put between the label and the number here; onResume
		// overwrites this text as soon as the screen shows.
		age.setText(res.getString(R.string.profile_surveys_age)+noOfYear(curr_date,userDataResult.getDob()));
	
		// Starts with the feedback tab pressed and no list; onResume then replaces both.
		setTabPressed(true, false, false);
		((TextView)findViewById(R.id.profile_rewardavailable)).setText("000");
		((TextView)findViewById(R.id.profile_surveyscount)).setText("000");
		((TextView)findViewById(R.id.profile_couponcount)).setText("000");
		setListAdapter(null);
		getListView().setTextFilterEnabled(true);
	}
	
	
	/**
	 * Looks up the views and wires their listeners. It must run right after setContentView,
	 * because every later step reads these fields.
	 */
	public void initProfileScreen(){
			res = getResources();
			// Within this class, only noOfYear uses this helper, for its julianday query.
			onepointdb=new OnePointDB(getApplicationContext(), 1);
	        
	        accountLayout=(RelativeLayout)findViewById(R.id.profile_reward_survey_coupon_layout);
	        
	        feedbackParent=(RelativeLayout)findViewById(R.id.feed_back_parent);
	        proDetailParent=(LinearLayout)findViewById(R.id.pro_detail_parent);
	        topLine=(LinearLayout)findViewById(R.id.top_line);
	        
	        feedback = (EditText) findViewById(R.id.feedback);
	        send= (Button) findViewById(R.id.send);
	        // send and home are click targets, while the tabs take raw touch events; see onTouch.
	        send.setOnClickListener(this);
	        tab1 =(Button) findViewById(R.id.profile_tab1);
	    	tab1.setOnTouchListener(this);
	    	tab2 =(Button) findViewById(R.id.profile_tab2);
	    	tab2.setOnTouchListener(this);
	    	tab3 =(Button) findViewById(R.id.profile_tab3);
	    	tab3.setOnTouchListener(this);
	        
	        name=(TextView)findViewById(R.id.profile_name);
	        home=(Button)findViewById(R.id.home);
	        home.setOnClickListener(this);
	        location=(TextView)findViewById(R.id.profile_location);
	        age=(TextView)findViewById(R.id.profile_age);
	        // ProfileAdapter.getView inflates its rows with this inflater.
	        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	/*
	 * Opens the screen that belongs to the clicked entry of the selected panel.
	 */
	public void onListItemClick(ListView parent, View v,int position, long id) {
		// In Profile Info, row 0 opens PersonalInfo and row 1 opens ContactInfo; other positions
		// do nothing. Every Account row opens SurveyResults. The feedback panel sets no adapter,
		// so it gets no clicks.
		if(selectedPanelid.equals("Profile Info"))
		{
			if(position==0)
			{	Intent myIntent = new Intent(getApplicationContext(), PersonalInfo.class);
	            startActivity(myIntent);
	            
			}	
			if(1==position)
			{	
		  	 	Intent myIntent = new Intent(getApplicationContext(), ContactInfo.class);
		     	startActivity(myIntent);
		    }
		}
		if(selectedPanelid.equals("Account"))
		{	Intent myIntent = new Intent(getApplicationContext(), SurveyResults.class);
			myIntent.putExtra("isFromHome", false);
			startActivity(myIntent);
		}
	}
	
	//Switches to the panel of the touched tab and sets the selected panel id
	
	public boolean onTouch(View v, MotionEvent event) {
		// tab3 shows Profile Info, tab2 shows Account and tab1 shows the feedback form. Every
		// MotionEvent of a touch (down, move, up) repeats the matching case.
		switch (v.getId()) {
		
		case R.id.profile_tab3:
			selectedPanelid = "Profile Info";
			// The two list tabs show the same views and differ only in their adapter and panel id.
			setListAdapter(profileInfo);
			
			setTabPressed(false, false, true);
			
			accountLayout.setVisibility(View.GONE);
			proDetailParent.setVisibility(View.VISIBLE);
			getListView().setVisibility(View.VISIBLE);
			feedbackParent.setVisibility(View.GONE);
			topLine.setVisibility(View.VISIBLE);
			break;
		
		case R.id.profile_tab2: 
			selectedPanelid = "Account";
			setListAdapter(account);
			
			setTabPressed(false, true, false);
			
			accountLayout.setVisibility(View.GONE);
			proDetailParent.setVisibility(View.VISIBLE);
			getListView().setVisibility(View.VISIBLE);
			feedbackParent.setVisibility(View.GONE);
			topLine.setVisibility(View.VISIBLE);
			break;
			
		case R.id.profile_tab1:
			
			// For feedback, the list is emptied and hidden, together with the detail block and top
			// line, and only the form stays visible.
			setListAdapter(null);
			selectedPanelid = "Myreviews";
			
			setTabPressed(true, false, false);
			
			getListView().setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			
			proDetailParent.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
			feedbackParent.setVisibility(View.VISIBLE);
			
			break;
			
		default:
			break;
		}
	  // Returning true consumes every event, so the button does no touch handling of its own, and
	  // its pressed look comes only from setTabPressed.
	  return true;
	}
	
	@Override
	protected void onResume() {
		// The transition is set before super.onResume, on each return to this screen.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
		
		// Only the Profile Info case resets the adapter and the account layout; the other two
		// cases just restore which tab looks pressed.
		if(selectedPanelid.contains("Myreviews")){
			
			setTabPressed(true, false, false);
		}
		if(selectedPanelid.contains("Account")){
			
			setTabPressed(false, true, false);
		}
		if(selectedPanelid.contains("Profile Info")){
			setListAdapter(profileInfo);
			
			selectedPanelid="Profile Info";
			
			setTabPressed(false, false, true);
			
			accountLayout.setVisibility(View.GONE);
			
		}
		// The user row is read again on every resume, so changes saved to the user table while
		// another screen was on top show here on return.
		DBManager db=new DBManager(this);
		userData userDataResult = db.getdatafromUserDatatbl();
		if(userDataResult.getLastName()!=null && !userDataResult.getLastName().equals("-"))
		{	lName=userDataResult.getLastName();
		}
		else
		{	lName="";
		}
		name.setText(userDataResult.getFirstName() + " " + lName);
		location.setText(userDataResult.getAddress2());
		// The age label and the number are joined with a space.
		age.setText(res.getString(R.string.profile_surveys_age)+" "+noOfYear(curr_date,userDataResult.getDob()));
	}
	
	/**
	 * Pads values below 10 with a leading zero: 3 gives "03", and 12 gives "12".
	 */
	private String setAppend(int c) {
		if(c>=10)
			return String.valueOf(c);
		else
			return("0"+String.valueOf(c));
	 }
	
	/*
	 * method used to compute the no of year. With respect to todays date and their date of birth.
	 */
	int noOfYear(String curr_date,String dob){
	
		// julianday gives the day difference as a real number; a date it can't read gives NULL,
		// and so 0. Past dates count whole years: the year difference, less one until this
		// year's birthday.
		SQLiteDatabase sqlite = onepointdb.getReadableDatabase(); 
		// a missing date of birth gives NULL in julianday
		Cursor fetch=sqlite.rawQuery("SELECT julianday(?) - julianday(?)", new String[]{curr_date, dob != null ? dob : ""});
		fetch.moveToFirst();
		sqlite.close();
		// Below, only the sign of the day count matters when it is positive; when it is zero or
		// negative, its size matters too.
		int days=fetch.getInt(0);
		// When the day count is not positive, the result is days/365: a NULL or unreadable date
		// gives 0, and -400 days gives -1. Otherwise dob must start with a four-digit year in the
		// same layout as curr_date. Years 40 apart, with this year's month-day still before the
		// birthday's, give 39.
		int years=days<=0 ? days/365 : Integer.parseInt(curr_date.substring(0,4))-Integer.parseInt(dob.substring(0,4))
				-(curr_date.substring(4).compareTo(dob.substring(4))<0 ? 1 : 0);
		fetch.close();
		
		return years;
	}
	
	/**
	 * A list row: mId is its index in the string array and mTitle is its text. toString is what
	 * the ArrayAdapter text filter matches against.
	 */
	private class RowData {
		protected int mId;
		protected String mTitle;

		RowData(int i, String t) {
			mId = i;
			mTitle = t;
		}

		@Override
		public String toString() {
			return mId+ " " + mTitle;
		}
	}
	
	/**
	 * Inflates profilelist rows itself rather than the layout passed to super, and shows each
	 * title next to a fixed arrow image.
	 */
	private class ProfileAdapter extends ArrayAdapter<RowData> {
		
		public ProfileAdapter(Context context, int resource,int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowData rowData = getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.profilelist, null);

				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			// A recycled row already carries its holder, so the child views are not looked up
			// again.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			KFCTextViewArialBold title = holder.gettitle();
			title.setText(rowData.mTitle);

			holder.getArrowImage().setImageResource(R.drawable.arrow_focused);

			return convertView;
		}
		/**
		 * Finds each child view the first time it is asked for, then keeps it for later reuse of
		 * the row.
		 */
		private class ViewHolder {
			private View mRow;
			private KFCTextViewArialBold title = null;
			private ImageView arrowImage = null;

			public ViewHolder(View row) {
				mRow = row;
			}

			public KFCTextViewArialBold gettitle() {
				if (null == title) {
					title = (KFCTextViewArialBold) mRow
							.findViewById(R.id.profilelist_text);
				}
				return title;
			}

			public ImageView getArrowImage() {
				if (null == arrowImage) {
					arrowImage = (ImageView) mRow
							.findViewById(R.id.profilelist_arrow);
				}
				return arrowImage;
			}
		}
		
	}
	
	/**
	 * Sets the pressed look of all three tabs together, so only the tabs passed true look pressed.
	 */
	public void setTabPressed(boolean tab1Pressed,boolean tab2Pressed,boolean tab3Pressed){
		
		tab1.setPressed(tab1Pressed);
		tab2.setPressed(tab2Pressed);
		tab3.setPressed(tab3Pressed);
	}
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.send:
			// Empty text only shows an error toast; nothing is sent.
			if(feedback.getText().length()==0){
					
					Utility.toastMessage(getApplicationContext(),R.string.feedback_error);
			}else{
					
					new SendFeedbackTask(this,feedback.getText().toString()).execute();
					// The text was already copied into the task, so clearing the field does not
					// change what is sent.
					feedback.setText("");
			}
			break;
		case R.id.home:
				finish();
			break;
		default:
			break;
		}
	}
	
	class SendFeedbackTask extends AsyncTask<Void, Void, String>{
		
		private Context con;
		private String message;		
		
		private DBManager db;
		private SoapStub soapStub;
		private ProgressDialog dialog;
		
		public SendFeedbackTask(Context con,String message){
			
			this.con = con;
			this.message = message;
			
			soapStub = SoapStub.getInstance();
			db = new DBManager(this.con);
			dialog = new ProgressDialog(this.con);
			dialog.setMessage(con.getString(R.string.Loading));
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog.show();
			
			// The third tab looks pressed while sending, and onPostExecute presses the first tab
			// again.
			setTabPressed(false,false,true);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			
			// If the session request throws, result stays null, so the next send tries again. The
			// post below still goes ahead with whatever session id AppSharedPreference holds.
			if(result==null){
				
				db.openDB();
	    			try {
	    				// The stored password is passed through convertintoMD5 and then
	    				// upper-cased before the request.
	    				result = soapStub.requestSessionID(db.getUserName(),
	    						SoapStub.convertintoMD5(db.getPassword()).toUpperCase(), " ", " ", (Activity)con);
					
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}finally{
	    				db.closeDB();
	    			}
			}
			
			String respose = "";
			
			try {
				
				// Only the text before the first "|" of the reply is kept as the code; for
				// example, "0|..." gives "0".
				respose = soapStub.sendFeedback(AppSharedPreference.getSessionId(ProfileScreen.this),Utility.mobileModel,
						Utility.getVersionName(con),Utility.FEEDBACK_EMAIL_ID,message).split("\\|")[0];
				
			}catch(IOException e) {
				// onPostExecute maps 1011 to the connection-problem toast; any other exception
				// also gets this code.
				respose = "1011";
				e.printStackTrace();	
			} catch (XmlPullParserException e) {
				// An XML parse error yields the error string. It is not a number, so onPostExecute
				// shows the error toast from its catch.
				respose = con.getString(R.string.error);
				e.printStackTrace();
			} catch (Exception e) {
				respose = "1011";
				e.printStackTrace();
			}
			System.out.println("SENDING MESSAGE = "+message);
			return respose;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			dialog.dismiss();
			
			try{
				// 0 shows success, 1011 shows a centred connection toast, and any other number
				// shows the error toast. Text that is not a number, including null, lands in the
				// catch.
				int response=Integer.parseInt(result);
				
				switch (response) {
				
				case 0:
					Toast.makeText(con, con.getString(R.string.success), Toast.LENGTH_SHORT).show();
					break;
				case 1011:
					Toast toast = Toast.makeText(getApplicationContext(),res.getString(R.string.InterNet_Problem),Toast.LENGTH_LONG);
			  		// The default toast offsets are halved while the toast is centred.
			  		toast.setGravity(Gravity.CENTER,toast.getXOffset() / 2, toast.getYOffset() / 2);
			  		toast.show();
					break;
				default:
					Toast.makeText(con, con.getString(R.string.error), Toast.LENGTH_SHORT).show();
					break;
				}
			}catch (Exception e) {
				Toast.makeText(con, con.getString(R.string.error), Toast.LENGTH_SHORT).show();
			}finally{
				
				// This runs whatever the outcome and puts the pressed look back on the feedback
				// tab.
				setTabPressed(true,false,false);
			}
		}
	}	
}
