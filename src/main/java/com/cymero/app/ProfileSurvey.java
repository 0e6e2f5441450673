/*
 * Shows one profile category from the extras it is started with, then lists that category's
 * surveys from the local database. onCreate reads the category's survey ids, loads each survey,
 * and spreads its fields over parallel lists kept in the same order; each row given to
 * ProfileSurveyAdapter carries its index as mId. A row click reads that index back and bundles the
 * matching survey's fields for SurveyDetailScreen. When the database returns no id list, the list
 * stays empty and a toast reports that there are no surveys.
 */
package com.cymero.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.database.AppSharedPreference;
import com.cymero.database.DBManager;
import com.cymero.soap.RetrieveCampaignSurveyResult;

import java.util.ArrayList;
import java.util.List;

//Lists the surveys of one profile category.

	public class ProfileSurvey extends ListActivity 
	{
		/**
		 * Scratch row that the row-building loop reuses.
		 */
		private ProfileRowData rd;
		private ArrayList<ProfileRowData> data = null;
		private LayoutInflater mInflater;
	    /**
	     * Compared with "Low" and "Medium" in GetLogoUrl; it must be set before the loop in
	     * onCreate calls that method.
	     */
	    private String screenDensity=null;
		/**
		 * Request code used when opening a survey's detail screen.
		 */
		private static final int IPC_ID = 1817;	
	    private static final int faq_ID=Menu.FIRST;	    
	    /**
	     * These parallel lists have one entry per survey id, in database order, so index i of
	     * every list describes the same survey.
	     */
	    private List<String> surveyTitle=null;
	    private List<String> timeAdded=null;
	    private List<String> rewardPoints=null;
	    private List<String> surveySummary=null;
	    private List<String> surveyDesc=null;
	    private List<String> surveyStatus=null;
	    private List<String> sid=null;
	    private Resources res=null;
	    /**
	     * imageUrl holds the density-sized addresses shown in the rows, and imageIds holds the raw
	     * logo values passed on as ImageId.
	     */
	    private List<String> imageUrl=null;
	    private List<String> imageIds=null;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.profile_survey);
			DBManager db=new DBManager(this);
			screenDensity=AppSharedPreference.getScreenDensity(this);
			res=getResources ();
			Intent intent=getIntent();
			// The screen expects extras carrying catDesc, catname, catReward, catStatus, ImageId
			// and catid.
			Bundle myBundle=intent.getExtras();
			
			ImageView surveyLogo=(ImageView)findViewById(R.id.profilesurvey_logo);
			TextView profileDec=(TextView)findViewById(R.id.profilesurvey_Description);
			profileDec.setText(myBundle.getString("catDesc"));
			TextView catTitle=(TextView)findViewById(R.id.profilesurvey_CatName);
			catTitle.setText(myBundle.getString("catname"));
			TextView rewardCount=(TextView)findViewById(R.id.profilesurvey_rewardpoints);
			rewardCount.setText(myBundle.getString("catReward"));
			TextView status=(TextView)findViewById(R.id.profilesurvey_status);
			status.setText("Status: "+myBundle.getString("catStatus"));
			setImage(myBundle.getString("ImageId"),surveyLogo);	
			surveyTitle=new ArrayList<String>();
			timeAdded=new ArrayList<String>();
			rewardPoints=new ArrayList<String>();
			surveySummary=new ArrayList<String>();
			surveyDesc=new ArrayList<String>();
			surveyStatus=new ArrayList<String>();
			sid=new ArrayList<String>(); 
			imageIds=new ArrayList<String>();
			 //calling data base method to retrieve the survey ids of the category
			List<String> surveyID=db.getSidfromCatSurveytbl(myBundle.getString("catid"));
			if(surveyID!=null)
			{
				 imageUrl=new ArrayList<String>();
		    	 for(int i=0;i<surveyID.size();i++)
		    	 {
		    		 RetrieveCampaignSurveyResult rsr=db.getCatSurveys(surveyID.get(i));
		    		 surveyTitle.add(rsr.getName());
		    		 rewardPoints.add(rsr.getRewards());
		    		 timeAdded.add(rsr.getTimeStamp());
		    		 surveySummary.add(rsr.getSummary());
		    		 surveyDesc.add(rsr.getDetail());
		    		 surveyStatus.add(rsr.getStatus());
		    		 // The same logo value is stored twice: once sized for display and once as it
		    		 // came.
		    		 imageUrl.add(GetLogoUrl(rsr.getLogoUrl()));
		    		 imageIds.add(rsr.getLogoUrl());
		    		 sid.add(rsr.getSid());
		    	}
			}
	    	mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	    	if(surveyID!=null)
			{
	 			data = new ArrayList<ProfileRowData>();
	 			for (int i = 0; i < surveyTitle.size(); i++) {
	 			try {
	 				// The detail text is the "added on" label followed by the timestamp.
	 				rd = new ProfileRowData(i, surveyTitle.get(i),res.getString(R.string.profile_surveys_Added_On)+timeAdded.get(i),
	 						rewardPoints.get(i),imageUrl.get(i));
	 			} catch (ParseException e) {
	 				e.printStackTrace();
	 			}
	 			 data.add(rd);
	 		  }
	 			// The adapter inflates its own listitem layout, whatever resource id is passed
	 			// here.
	 			ProfileSurveyAdapter adapter = new ProfileSurveyAdapter(this,R.layout.list,data);
	 		
	 			setListAdapter(adapter);
	 	        getListView().setTextFilterEnabled(true);
			}else
			{
	 			// With no ids, the list has no adapter and only a centred toast explains why.
	 			setListAdapter(null);
				Toast toast = Toast.makeText(getApplicationContext(),res.getString(R.string.profile_surveys_NoSurveyMsg),Toast.LENGTH_SHORT);
		  		toast.setGravity(Gravity.CENTER,toast.getXOffset() / 2, toast.getYOffset() / 2);
		  		toast.show();
			}
		}
		
		@Override
		protected void onResume() {
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			super.onResume();	
		}	
		
		// setImage() method used to set survey logo if it is available in db else set default image.
		private void setImage(String imageID,ImageView surveyLogo) 
		{
			// Looks the logo up by id in ImageManagers and falls back to the default survey icon
			// when no bitmap comes back.
			ImageManagers imageManager=new ImageManagers(this);
			Bitmap bitmap=imageManager.getBitmap(imageID);
			if(bitmap==null)
			surveyLogo.setImageResource(R.drawable.defaultsurveyicon);
			else
			{
				surveyLogo.setImageBitmap(bitmap);
			}
		}
		
		public void onListItemClick(ListView parent, View v,int position, long id) 
		{	
	        // The row's id indexes all the parallel lists, which the adapter rows were built from in
	        // the same order; the text filter may have moved it to another position.
	        position = ((ProfileRowData) getListAdapter().getItem(position)).mId;
	        Intent myIntent = new Intent(getApplicationContext(), SurveyDetailScreen.class);
		  	Bundle myData = new Bundle();
		  	myData.putString("ImageId",imageIds.get(position));
		  	myData.putString("Reward",rewardPoints.get(position));
			myData.putString("surveyName",surveyTitle.get(position));
			myData.putString("surveySummary",surveySummary.get(position));
			myData.putString("surveyDesc",surveyDesc.get(position));
			// Tells the detail screen that the survey came from a profile category.
			myData.putString("surveyType","profilesurveys");
			myData.putString("surveyStatus",surveyStatus.get(position));
			myData.putString("sid",sid.get(position));
			myIntent.putExtras(myData);
			startActivityForResult(myIntent, IPC_ID);
		}
		
		// onCreateOptionsMenu() method used to add the FAQ entry to the options menu.

		public boolean onCreateOptionsMenu(Menu menu) {

			super.onCreateOptionsMenu(menu);
			// Returning true makes the menu show, with its single FAQ entry.
			menu.add(0,faq_ID,0, R.string.menu_faq).setIcon(android.R.drawable.ic_menu_info_details);
			return true;

		}
		
		// onKeyDown() method used to finish the activity on the back key.

		@Override
		  public boolean onKeyDown(int keyCode, KeyEvent event) {
			  boolean handled;
			  // Back closes the screen directly; every other key goes to the default handling.
			  if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					handled = true;
				} else {
					handled = super.onKeyDown(keyCode, event);
				}
				return handled;
		  }
		
		// onOptionsItemSelected() method consumes the FAQ entry without further action.

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			boolean handled;
			switch (item.getItemId()) {
			// The FAQ entry is reported as handled but opens nothing.
			case faq_ID:
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
			}
			return handled;
		}
		
		/**
		 * The adapter draws only mTitle and mlogoUrl. mId indexes the parallel lists, and
		 * toString, which the text filter matches on, also includes the detail and reward text.
		 */
		public class ProfileRowData 
		{
			protected int mId;
			protected String mTitle;
			protected String mDetail;
			protected String mRewardPoints;
			protected String mlogoUrl;

			ProfileRowData(int i, String t,String d,String RewardPoints,String logoUrl) 
			{
				mId = i;
				mTitle = t;
				mDetail = d;
				mRewardPoints=RewardPoints;
				mlogoUrl=logoUrl;
			}

			@Override
			public String toString() 
			{
				return mId+" "+mTitle+ " " + mDetail+" "+mRewardPoints;
			}
		}
		
		//returns the logo url sized for the screen density.
		
		private String GetLogoUrl(String logoUrl)
		{
			// Low density asks for a 40 by 40 image, Medium for 60 by 60, and any other value for
			// 80 by 80, always as png.
			if(screenDensity.equals("Low"))
			return "http://media.example/api/getmedia.aspx?a="+logoUrl+"&b=png"+"&c=40&d=40";
			else if(screenDensity.equals("Medium"))
			return "http://media.example/api/getmedia.aspx?a="+logoUrl+"&b=png"+"&c=60&d=60";
			else
			return "http://media.example/api/getmedia.aspx?a="+logoUrl+"&b=png"+"&c=80&d=80";
		}
		
	  }
