/*
 * Lists the stored campaign surveys and profile categories for the current panel in two lists
 * switched by tab buttons. onCreate reads both sets from the local DB into parallel per-field
 * lists, turns each record into a RowData, drops invalid rows and wraps each set in a
 * SurveyAdapter. The static selectedPanelid records which list is showing. onCreate, onResume,
 * onTouch and onListItemClick all read or set it, so they must agree on its two values. A tap on a
 * survey row opens or closes that row's animated bar. A tap on a category row starts ProfileSurvey
 * with that category's fields.
 */
package com.cymero.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cymero.customviews.ExpandAnimation;
import com.cymero.database.AppSharedPreference;
import com.cymero.database.DBManager;
import com.cymero.soap.RetrieveCampaignSurveyResult;
import com.cymero.soap.RetrieveCategoryResult;
import com.cymero.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * SurveyTabsNew Class.
 * @description	This Class is the extension of ListActivity Class. 
 * Displays different kinds of survey in two tabs: all surveys and profile surveys.
 */
public class SurveyTabsNew extends ListActivity implements View.OnClickListener, View.OnTouchListener{	

	// Private variable definitions.
	private static final String TAG = "allSurveylist";
	/**
	 * Static, so it outlives this activity instance. onCreate resets it to "allsurveys" and then
	 * lets the intent's "surveyType" extra override it.
	 */
	private static String selectedPanelid = "allsurveys";
	private LayoutInflater mInflater;

	/**
	 * Not referenced by any of this class's methods.
	 */
	protected static final int IPC_ID = 1410;

	//UI Defs
	private ArrayList<RowData> data;
	private RowData rd;
	private SurveyAdapter profilesurveys=null;
	private SurveyAdapter allsurveys=null;
	private Resources res=null;	
	private List<String> surveyName = null;
	private List<String> surveyId = null;	
	private List<String> surveySummary = null;
	private List<String> surveyDesc = null;
	private List<String> sid = null;
	private List<String> surveyStatus = null;
	private List<String> imageUrl = null;
	private List<String> imageUrlNo = null;
	private List<String> surReward = null;
	private List<String> catName = null;
	private List<String> catReward = null;
	private List<String> catDesc = null;
	private List<String> catLogo = null;
	private List<String> catStatus = null;
	private List<String> catId = null;
	private List<String> catURL = null;
	private List<String> catUrlNo = null;
	private Button tab1=null;
	private Button tab2=null;
	private Button home=null;
	private String screenDensity = null;
	private ArrayList<RowData> data1;
	/**
	 * Position of the row whose bar is open, or -1 when none is open. bottomview1 holds that open
	 * bar, and firsttime picks which stored bar view a repeat tap animates.
	 */
	int selected = -1; 
	boolean firsttime = false; 
	View bottomview1 = null;
	View bottomview2 = null;
	/**
	 * Read only by handleTabsFocus. Nothing here changes them from these start values.
	 */
	private boolean tab1Focused = true;
	private boolean tab2Focused = false;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewnew);

		tab1=(Button)findViewById(R.id.listviewnew_tab1);
		tab1.setOnTouchListener(this);

		tab2=(Button)findViewById(R.id.listviewnew_tab2);
		tab2.setOnTouchListener(this);

		home=(Button)findViewById(R.id.home);
		home.setOnClickListener(this);

		res=getResources();
		data1= new ArrayList<RowData>();
		data=new ArrayList<RowData>();	
		DBManager db = new DBManager(this);
		screenDensity=AppSharedPreference.getScreenDensity(this);
		// The list is built only when the DB's logged-in flag is the string "true" and the device
		// is online. Offline shows a connectivity toast. Logged out clears the list and asks for a
		// sync.
		if(db.getisLogged().equals("true") && Utility.determineConnectivity(this))
		{		
			// Both lookups use the DB's current panel ID. A null result skips that set, and its
			// adapter stays null.
			surveyId = db.getSidfromCampaignSurveytbl(db.getPanelID());
			catName = db.getCatNamefromCatttbl(db.getPanelID());		

			if(surveyId != null)
			{	
				surveyName = new ArrayList<String>();
				surReward = new ArrayList<String>();
				surveySummary = new ArrayList<String>();
				surveyDesc = new ArrayList<String>();
				surveyStatus = new ArrayList<String>();
				imageUrl = new ArrayList<String>();
				imageUrlNo = new ArrayList<String>();
				sid = new ArrayList<String>();
				// The lists are filled in lockstep, so index i refers to the same survey in every
				// one of them. imageUrlNo keeps the raw logo value, while imageUrl holds the sized
				// URL.
				for(int i = 0;i<surveyId.size();i++){
					RetrieveCampaignSurveyResult result = db.getCampaigneSurveys(surveyId.get(i));
					surveyName.add(result.getName());
					surReward.add(result.getRewards());
					surveySummary.add(result.getSummary());
					surveyDesc.add(result.getDetail());
					sid.add(result.getSid());
					surveyStatus.add(result.getStatus());
					imageUrlNo.add(result.getLogoUrl());
					imageUrl.add(GetLogoUrl(result.getLogoUrl()));

					Log.v(TAG, "imageUrl"+i+"="+imageUrl.get(i));
				}
				for(int i = 0 ; i < surveyName.size();i++) {
					try 
					{
						// Survey rows use the name as both title and detail, and the survey's sid
						// as the row's id field.
						rd = new RowData(i,surveyName.get(i),surveyName.get(i),surReward.get(i),imageUrl.get(i),surveyDesc.get(i),sid.get(i)); 
					}
					catch (ParseException e) 
					{ 
						e.printStackTrace(); 
					} 
					// GetLogoUrl never returns a blank string, so for these rows only a blank name
					// drops the row.
					if(rd.isValid())
						data.add(rd);
				}
				// The row index i is kept in RowData.mId, so a row still maps back to the lists
				// after invalid rows are skipped.
				allsurveys=new SurveyAdapter(this, R.layout.listitem,data,screenDensity,selectedPanelid);			

			}

			if(catName != null)
			{
				catDesc = new ArrayList<String>();
				catLogo = new ArrayList<String>();
				catStatus = new ArrayList<String>();
				catReward = new ArrayList<String>();
				catId = new ArrayList<String>();
				catURL = new ArrayList<String>();
				catUrlNo = new ArrayList<String>();
				for(int i=0;i<catName.size();i++){
					RetrieveCategoryResult catResult = db.getCatData(catName.get(i));
					catDesc.add(catResult.getDescription());
					catLogo.add(catResult.getImageUrl());
					catStatus.add(catResult.getStatus());
					catReward.add(catResult.getRewardPoints());
					catId.add(catResult.getCategoryID());
					catUrlNo.add(catResult.getImageUrl());
					catURL.add(GetLogoUrl(catResult.getImageUrl()));					
				}		

				for(int i = 0 ; i < catName.size();i++) {
					try 
					{
						// Category rows carry the status in the detail slot and the category ID in
						// the sid slot.
						rd = new RowData(i,catName.get(i),catStatus.get(i),catReward.get(i),catURL.get(i),catDesc.get(i),catId.get(i)); 
					}
					catch (ParseException e) 
					{ 
						e.printStackTrace(); 
					} 
					if(rd.isValid())
						data1.add(rd);
				}

				// Category rows use a different item layout (R.layout.list) from survey rows
				// (R.layout.listitem).
				profilesurveys=new SurveyAdapter(this, R.layout.list,data1,screenDensity,selectedPanelid);

			}
			db.closeDB();
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			selectedPanelid="allsurveys";
			Bundle myBundle = getIntent().getExtras();
			if(myBundle!=null)
			{							
				// An adapter is set only when its data is non-empty. If the requested tab has no
				// rows, no adapter is set here, and onResume sets that tab's adapter anyway.
				selectedPanelid = myBundle.getString("surveyType");
				if(selectedPanelid.equals("allsurveys")){
					if(!data.isEmpty()){
						setListAdapter(allsurveys);
					} 					
				}else if(selectedPanelid.equals("profilesurveys")){
					if(!data1.isEmpty())
					{						
						setListAdapter(profilesurveys);
					}
				}				
				Log.d(TAG, myBundle.getString("surveyType"));
			}else{				
				setListAdapter(allsurveys);
			}		 

			getListView().setTextFilterEnabled(true);
		}
		else if(!Utility.determineConnectivity(this))
		{
			Utility.toastMessage(this, R.string.InterNet_Problem);
		}
		else
		{
			setListAdapter(null);

			Toast toast = Toast.makeText(getApplicationContext(), res.getString(R.string.survey_tabs_tab1_syncAgain), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
			toast.show();

		}
		// This always marks tab 1. onResume, which runs next, re-marks the tabs from
		// selectedPanelid.
		setTabPressed(true, false);
	}		
	/**
	 * When exactly one focus flag is set, that tab is passed to onClick and the other is
	 * unpressed. When neither flag is set, b decides. onClick reacts only to the home id, so a tab
	 * passed there does nothing.
	 */
	private void handleTabsFocus(Button b) {
		System.out.println("tab1Focused = "+tab1Focused+", tab2Focused = "+tab2Focused);
		if(tab1Focused && !tab2Focused) {
			onClick(tab1);
			tab2.setPressed(tab2Focused);
		} else if(!tab1Focused && tab2Focused) {
			onClick(tab2);
			tab1.setPressed(tab1Focused);
		} else if(!tab1Focused && !tab2Focused){
			if(b.equals(tab1)) {
				onClick(tab1);
			}else {
				onClick(tab2);
			}

		}
	}
	/**
	 * The density string from shared preferences picks a square image size: Low 40, Medium 60,
	 * High 80, anything else 120. For example, logo "abc" on Medium gives the query
	 * a=abc&b=png&c=60&d=60.
	 */
	private String GetLogoUrl(String logoUrl) {
		String URL;
		if (screenDensity.equals("Low"))    
		{		            		 
			URL = "http://www.panel-media.example/api/getmedia.aspx?a="+logoUrl+"&b=png&c=40&d=40";	            		
		}
		else if (screenDensity.equals("Medium"))    
		{		            		
			URL = "http://www.panel-media.example/api/getmedia.aspx?a="+logoUrl+"&b=png&c=60&d=60";
		}	    		
		else if (screenDensity.equals("High"))    
		{		            			
			URL = "http://www.panel-media.example/api/getmedia.aspx?a="+logoUrl+"&b=png&c=80&d=80";
		} else {
			URL = "http://www.panel-media.example/api/getmedia.aspx?a="+logoUrl+"&b=png&c=120&d=120";
		}
		return URL;

	}
	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
		// Restores the tab highlight and adapter for whichever list was last chosen, including a
		// choice made before leaving this screen.
		if(selectedPanelid.contains("allsurveys")){			
			setTabPressed(true, false);
			setListAdapter(allsurveys);				
		}
		if(selectedPanelid.contains("profilesurveys")){	
			setTabPressed(false, true);
			setListAdapter(profilesurveys);	
		}
		// If either list is empty, both tab buttons are hidden, so only the list already selected
		// can be seen.
		if(data.size()==0 || data1.size()==0)
		{
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onListItemClick(ListView parent, View view, int position, long id) {

		// The same ExpandAnimation is used to open and to close a bar. For example, tapping row 2
		// opens its bar (selected=2). Tapping row 5 then animates row 2's bar and row 5's bar
		// (selected=5). Tapping row 5 again animates it once more and resets selected to -1.
		if(selectedPanelid.contains("allsurveys")){
			if(position==selected){
				if(firsttime) {
					ExpandAnimation expandAnim = new ExpandAnimation(bottomview2,1000);
					bottomview2.startAnimation(expandAnim);
				} else{
					ExpandAnimation expandAni = new ExpandAnimation(bottomview1,1000);
					bottomview1.startAnimation(expandAni);
				}
				selected = -1; 
				Log.d(TAG, "1");
			} else { 
				// Another bar is open: animate it, animate the tapped row's bar, and make the
				// tapped bar the one remembered as open.
				if(selected>=0) { 
					ExpandAnimation expandAni = new ExpandAnimation(bottomview1,1000);
					bottomview1.startAnimation(expandAni);

					bottomview2 = view.findViewById(R.id.survey_animated_bar); 
					ExpandAnimation expandAnim = new ExpandAnimation(bottomview2,1000);
					bottomview2.startAnimation(expandAnim);

					selected = position; 
					bottomview1 =bottomview2;
					firsttime = true; 
					Log.d(TAG, "2");
				} else{ 
					Log.d(TAG, "3");
					bottomview1 = view.findViewById(R.id.survey_animated_bar); 

					ExpandAnimation expandAni = new ExpandAnimation(bottomview1,1000);
					bottomview1.startAnimation(expandAni);  

					selected = position; 
				} 
			} 

		}else if(selectedPanelid.contains("profilesurveys")) {
			// Rows that fail isValid are left out, so the row's id indexes the category lists.
			position = ((RowData) getListAdapter().getItem(position)).mId;
			// The chosen category's fields are passed under these keys, with surveyType marking
			// the profile list.
			Intent myIntent = new Intent(this.getApplicationContext(), ProfileSurvey.class);
			Bundle myData = new Bundle();
			myData.putString("ImageId", catURL.get(position));
			myData.putString("catname", catName.get(position));
			myData.putString("catid", catId.get(position));
			myData.putString("catReward",catReward.get(position));
			myData.putString("catStatus",catStatus.get(position));
			myData.putString("catDesc",catDesc.get(position));			
			myData.putString("surveyType", "profilesurveys");
			myIntent.putExtras(myData);
			startActivity(myIntent);
		}		
	}

	/**
	 * One list row. mId is the record's index in the source lists before invalid rows were
	 * filtered out.
	 */
	public class RowData {		
		protected int mId;
		protected String mTitle;
		protected String mDetail;	
		protected String mRewardPoints;
		protected String mlogoUrl;
		protected String mSurveyDesc;
		protected String msid;

		RowData(int id,String title, String detail,String RewardPoints,String logoUrl,String surveyDesc,String sid) {
			mId = id;
			mTitle = title;
			mDetail = detail;
			mRewardPoints = RewardPoints;
			mlogoUrl =logoUrl;
			mSurveyDesc = surveyDesc;
			msid = sid;

		}
		@Override

		public String toString() {
			return mId+" "+mTitle+" "+mDetail+" "+mRewardPoints;

		}
		/**
		 * A row is valid unless its title or logo URL is blank after trimming. The other fields
		 * are not checked.
		 */
		public boolean isValid(){
			boolean valid = true;
			System.out.println("*"+mTitle.trim()+"*"+mRewardPoints.trim()+"*"+mlogoUrl.trim());
			if(mTitle.trim().equalsIgnoreCase("")) {
				valid = false;
			}
			if(mlogoUrl.trim().equalsIgnoreCase("")) {
				valid = false;
			}
			return valid;
		}
	}	

	@Override
	public void onClick(View v) {		
		switch (v.getId()) {		
		case R.id.home:				
			finish();	
			break;
		}	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()==R.id.listviewnew_tab1){
			setListAdapter(allsurveys);
			selectedPanelid="allsurveys";		
			setTabPressed(true, false);	
		} 

		if(v.getId()==R.id.listviewnew_tab2){
			setListAdapter(profilesurveys);
			selectedPanelid="profilesurveys";
			setTabPressed(false, true);
		}
		return true;
	}
	/**
	 * The pressed state is used as the tab highlight, so exactly one tab should be passed true.
	 */
	public void setTabPressed(boolean tab1Pressed, boolean tab2Pressed) {
		tab1.setPressed(tab1Pressed);
		tab2.setPressed(tab2Pressed);
	}
}
