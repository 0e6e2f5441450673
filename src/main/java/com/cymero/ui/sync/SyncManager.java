/*
 * Pulls survey-panel changes from the SOAP service into the local database. startSyncProcess reads
 * the panel ID and the locally stored IDs, asks the server what changed since the last sync time,
 * renews the session once on code 708, and then passes each update code to the fetch methods.
 * Those methods delete only the server-reported deletions that exist locally, then retrieve each
 * new item and insert or update it. Server results are pipe-separated strings whose first field is
 * a numeric code, with 0 meaning success. updateSyncTimeintoDB stores the timestamp captured
 * during startSyncProcess, so it must run after it.
 */
package com.cymero.ui.sync;

import android.app.Activity;
import android.content.Context;

import com.cymero.database.DBManager;
import com.cymero.soap.CheckForNewCategoriesResult;
import com.cymero.soap.CheckForNewSurveysInCategoryResult;
import com.cymero.soap.CheckForNewSurveysResult;
import com.cymero.soap.CheckForUpdatesResult;
import com.cymero.soap.GetSessionIDResult;
import com.cymero.soap.RetrieveCampaignSurveyResult;
import com.cymero.soap.RetrieveCategoryResult;
import com.cymero.soap.SoapStub;
import com.cymero.soap.SyncRewardResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SyncManager {

	/**
	 * Last parsed server status code. Every server call overwrites it, so each method reads it
	 * right after its own call.
	 */
	private int response= -1;
	private SoapStub soapStub = null; 
	private String timeStamp = null;
	/**
	 * Server timestamp from a successful update check. It stays null until one happens and is
	 * stamped onto every saved survey.
	 */
	private String currentTime = null;
	private String sessionId= null;
	private String categoryID= null;
	private boolean newDB= false;
	private DBManager db= null;
	private String PanelID= null;
	/**
	 * Starts as a single space. Each batch of retrieved surveys appends a new line with its count.
	 */
	private String syncMsg= " ";

	/**
	 * Cached ID lists. They filter server deletions down to rows that exist locally, and they
	 * decide between insert and update.
	 */
	private List<String> dbCat=null;
	private List<String> dbCampSur=null;
	private List<String> dbCatSur=null;
	private Activity activity;
	private GetSessionIDResult sessionIdResult= null;

	/**
	 * The given session ID can be replaced during sync if the server reports it expired.
	 */
	public SyncManager(String sessionId,Context con,boolean isNewUser , Activity activity) {
		this.db= new DBManager(con);
		this.timeStamp= "2000/01/01 15:34:00";
		this. sessionId= sessionId;
		this.newDB= isNewUser;
		this.activity= activity;
		this.soapStub = SoapStub.getInstance();
	}

	/**
	 * Checks for updates; if the response is 708 it calls "requestSessionID" and checks again.
	 * It then calls "doUpdate" for each update type, which saves the category/survey information to database,
	 * and finally syncs the reward information.
	 * @return "True"
	 * @throws NumberFormatException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public String startSyncProcess() throws NumberFormatException, IllegalArgumentException, IOException, XmlPullParserException, IllegalAccessException, InstantiationException  {

		// These lists are read before any server call, so deletion filtering in fetchNewCat and
		// fetchCampaigneSurveys uses the IDs present when the sync started.
		PanelID= db.getPanelID();
		dbCat=db.getCatidfromCatttbl(PanelID);
		dbCampSur= db.getSidfromCampaignSurveytbl(PanelID);
		// A new user always gets the fixed early time, so everything is fetched. Otherwise the
		// stored sync time is used, and null or a single space counts as never synced.
		if(newDB) {
			timeStamp= "2000/01/01 15:34:00";
		}
		else {
			timeStamp = db.getSyncTime();
			if(timeStamp == null || timeStamp.equals(" "))
				timeStamp= "2000/01/01 15:34:00";
		}

		CheckForUpdatesResult result = soapStub.CheckForUpdates(sessionId, timeStamp);
		// For example, "708|..." parses to 708. A non-numeric first field throws
		// NumberFormatException, which propagates to the caller.
		response= Integer.parseInt(result.getResult().split("\\|")[0]);
		if(708 == response) {
			// The password goes as an upper-case MD5 hex string, and renewal is tried once only.
			// If it fails, response keeps the renewal code, so no updates are applied, but the
			// reward info still syncs.
			sessionIdResult= soapStub.requestSessionID(db.getUserName(), SoapStub.convertintoMD5(db.getPassword()).toUpperCase(), " ", " " , activity);
			response= Integer.parseInt(sessionIdResult.getSendResult().split("\\|")[0]);
			if(response == 0){
				sessionId= sessionIdResult.getSessionid();
				result = soapStub.CheckForUpdates(sessionId, timeStamp);
				response= Integer.parseInt(result.getResult().split("\\|")[0]);
			}
		}

		String UpdateType = result.getType();

		if(response == 0)
		{
			currentTime = result.getTimestamp();

			// For example, "C|CS" calls doUpdate("C") and then doUpdate("CS") in server order.
			// Because fetchNewCatSurveys reads categories from the database, categories loaded by
			// "C" get their surveys checked in the same run.
			if(UpdateType.contains("|")){

				String UpdateTypeArray[]= UpdateType.split("\\|");

				for(int i= 0; i<UpdateTypeArray.length ; i++)
					doUpdate(UpdateTypeArray[i]);
			}
			else{
				doUpdate(UpdateType);
			}
		}

		// Runs whatever the update outcome was. The database is closed afterwards, which is why
		// updateSyncTimeintoDB reopens it.
		rewardInfo();
		db.closeDB();
		// The result is "True" whenever no exception escapes, even if the server rejected the
		// request.
		return "True";
	}

	/*
	 *  Do not Update- ‘-’
	 *  Update only Categories- ‘C’
	 *  Update only Campaign Surveys- ‘S’
	 *  Update only Cat Surveys- ‘CS’
	 */
	void doUpdate(String UpdateType) {

		// Codes are matched exactly, so an unknown code, or one with spaces around it, does
		// nothing.
		if( UpdateType.equals("-") )
		{
			//no update required
		}

		else if( UpdateType.equals("C") )
		{
			this.fetchNewCat();
		}

		if( UpdateType.equals("S") )
		{
			fetchCampaigneSurveys();
		}
		if(UpdateType.equals("CS"))
		{
			fetchNewCatSurveys();
		}
	}

	/**
	 * This method gets the reward points information and save into database.
	 */
	void rewardInfo(){
		// Sends "0" as the points value. On success, the returned record is inserted if the table
		// reports the "NoRecordFound" sentinel and updated otherwise.
		String rewardPoints="0";
		SyncRewardResult rewardInfo= soapStub.syncReward(sessionId, rewardPoints);
		// This local variable shadows the field, so the field keeps its previous code.
		int response= Integer.parseInt(rewardInfo.getSendresult().split("\\|")[0]);
		if(response == 0){
			if(db.getpointsfromRewardtbl().equals("NoRecordFound"))
				db.loadRewardTable(rewardInfo);
			else
				db.updateRewardTable(rewardInfo);
		}		
	}

	void fetchNewCat()
	{
		String cat[]= null;
		List<String> deletedCat= null;

		// Holds the pipe-separated IDs of new categories. They are split only when the
		// new-category count is nonzero.
		CheckForNewCategoriesResult cfncResult=soapStub.CheckForNewCategories(sessionId, timeStamp);
		categoryID= cfncResult.getCategoryList();
		response= Integer.parseInt(cfncResult.getResult().split("\\|")[0]);

		if( response == 0 )
		{

			if( cfncResult.getNoOfCategories()!= 0){
				cat= categoryID.split("\\|");
			}

			if( cfncResult.getNoOfDeletedCategories() != 0){
				deletedCat= Arrays.asList(categoryID.split("\\|"));
			}

			if(cfncResult.getNoOfDeletedCategories() != 0 && response == 0)
			{

				// More than one deletion means a pipe-separated list. Exactly one is taken whole
				// as a single ID.
				if(cfncResult.getNoOfDeletedCategories()>1){
					deletedCat= Arrays.asList(cfncResult.getDeletedCategoryList().split("\\|"));
				}
				else{
					deletedCat = new ArrayList<String>(); 
					deletedCat.add(cfncResult.getDeletedCategoryList());
				}
			}

			// Only deletions already stored locally are passed on. For example, if the server
			// deletes "5|9" and the local IDs are 5 and 7, the call receives {"5"}. It can also
			// receive an empty array.
			if(deletedCat!=null && dbCat!=null){
				List<String> deletedCatPresent = new ArrayList<String>(); 
				for(int i=0; i< deletedCat.size(); i++){				 
					if(dbCat.contains(deletedCat.get(i))){
						deletedCatPresent.add(deletedCat.get(i));
					}					
				}		
				Object[] obj = deletedCatPresent.toArray();			
				String[] deletedCatArray = new String[obj.length];			
				for(int i = 0; i < obj.length; i++){
					deletedCatArray[i] = (String) obj[i];
				}
				db.deleteCatTableData(deletedCatArray);
			}

			if(cat!=null){
				///////// need to discuss about Completion Status of category
				for( int i = 0; i< cat.length ; i++ )
				{	
					// Categories are fetched one at a time and marked "Incomplete" before saving,
					// so each starts with no completion recorded.
					RetrieveCategoryResult RcResult = soapStub.RetrieveCategory(sessionId, cat[i]);
					RcResult.setStatus("Incomplete");
					saveCATDataIntoDB(RcResult);			
				}		
			}
		}
	}

	void fetchCampaigneSurveys() {

		String sur[]=null;
		List<String> deletedSur= null;
		CheckForNewSurveysResult cfnsResult= soapStub.CheckForNewSurveys(sessionId, timeStamp);

		response= Integer.parseInt(cfnsResult.getResult().split("\\|")[0]);
		if(response == 0){
			// The new-survey count comes from getNoOfCategories. A count above 1 means a
			// pipe-separated list; a count of 1 means one ID taken whole.
			if(cfnsResult.getNoOfCategories()!=0 && response == 0){

				// Split using special characters in split should be escaped using backslash('\').
				// In this case,"\\|"
				if(cfnsResult.getNoOfCategories() > 1){
					sur= cfnsResult.getSurveyList().split("\\|");
				}
				else{
					sur= new String[1];
					sur[0]= cfnsResult.getSurveyList();
				}
			}			
			 
			if(cfnsResult.getNoOfDeletedSurveys()!=0 && response == 0){
				if(cfnsResult.getNoOfDeletedSurveys()>1){
					deletedSur= Arrays.asList(cfnsResult.getDeletedSurveyList().split("\\|"));
				}
				else{
					deletedSur = new ArrayList<String>(); 
					deletedSur.add(cfnsResult.getDeletedSurveyList());
				}
			}
		 
			List<String> deletedCampaigneSurPresent = new ArrayList<String>();
			if(deletedSur != null && dbCampSur != null){
				 for(int i=0; i< deletedSur.size(); i++){				 
					if(dbCampSur.contains(deletedSur.get(i))){
						deletedCampaigneSurPresent.add(deletedSur.get(i));
					}					
				} 
				 Object[] obj = deletedCampaigneSurPresent.toArray();			
					String[] deletedSurArray = new String[obj.length];			
					for(int i = 0; i < obj.length; i++){
						deletedSurArray[i] = (String) obj[i];
					}
					db.deleteCampaigneSurTableData(deletedSurArray);
			}
			
			
			if(sur!=null){
				for( int i = 0; i< sur.length ; i++ )
				{
					// Each survey is retrieved by ID. Only those whose result code is "0" are
					// saved, stamped with the sync's server time.
					RetrieveCampaignSurveyResult RcsResults= soapStub.RetrieveCampaignSurvey(sessionId,sur[i]);
					if(RcsResults.getResult().split("\\|")[0].equals("0"))
					{	
						RcsResults.setStatus("Incomplete");
						RcsResults.setTimeStamp(currentTime);
						saveCampaignSurveyIntoDB(RcsResults);
					}
				}		
				// The count covers every requested ID, including retrievals that failed. For
				// example, three IDs add the line "3 Surveys have been Updated".
				syncMsg=syncMsg+"\n"+sur.length+ " Surveys have been Updated"; 
			}	
		}
	}

	void fetchNewCatSurveys()
	{
		// Categories are read fresh from the database, so they include any loaded earlier in this
		// sync.
		List<String> cat= db.getCatidfromCatttbl(PanelID);
		if(cat!=null){
			for( int i = 0; i< cat.size() ; i++ )
			{
				String sur[]=null;
				// Holds this category's stored survey IDs, used to filter the deletions below.
				dbCatSur= db.getSidfromCatSurveytbl(cat.get(i));
				CheckForNewSurveysInCategoryResult CfnsicResult= soapStub.CheckForNewSurveysInCategory(sessionId,timeStamp,cat.get(i));
				List<String> deletedSur= null;
				response= Integer.parseInt(CfnsicResult.getResult().split("\\|")[0]);
	
				// Code 222 means deletions to apply and code 0 means new surveys. Both branches
				// test the same value, so one category call takes at most one of them.
				if(222 == response )
				{
					if(CfnsicResult.getNoOfDeletedSurveys() != 0){
						if(CfnsicResult.getNoOfDeletedSurveys() > 1){
							deletedSur= Arrays.asList(CfnsicResult.getDeletedSurveyList().split("\\|"));
						}
						else{
							deletedSur = new ArrayList<String>(); 
							deletedSur.add(CfnsicResult.getDeletedSurveyList());
						}
					}
					List<String> deletedCatSurPresent = new ArrayList<String>(); 
					if(deletedSur!=null && dbCatSur!=null){						
						for(int j=0; j< deletedSur.size(); j++){				 
							if(dbCatSur.contains(deletedSur.get(j))){
								deletedCatSurPresent.add(deletedSur.get(j));
							}					
						}
						Object[] obj = deletedCatSurPresent.toArray();			
						String[] deletedSurArray = new String[obj.length];			
						for(int k = 0; k < obj.length; k++){
							deletedSurArray[k] = (String) obj[k];
						}
					    db.deleteCatSurTableData(deletedSurArray);
					}				 
				}
	
				if(response == 0 )
				{
					if(CfnsicResult.getNoOfCategories()!=0 && response == 0){
	
						// Split using special characters in split should be escaped using backslash('\').
						// In this case,"\\|"
						if(CfnsicResult.getNoOfCategories() > 1){
							sur= CfnsicResult.getSurveyList().split("\\|");
						}
						else{
							sur= new String[1];
							sur[0]= CfnsicResult.getSurveyList();
						}
					}	
					if(sur!=null){
						int rewardpoints=0;
						for( int j = 0; j< sur.length ; j++ )
						{
							RetrieveCampaignSurveyResult RcsResults= soapStub.RetrieveCategorySurvey(sessionId,cat.get(i),sur[j]);
							if(RcsResults.getResult().split("\\|")[0].equals("0"))
							{	
								// Adds up the rewards of saved surveys only. A non-numeric rewards
								// string throws and ends the sync.
								rewardpoints= rewardpoints + Integer.parseInt(RcsResults.getRewards()); 
								RcsResults.setStatus("Incomplete");
								RcsResults.setTimeStamp(currentTime);
								saveCATSurveyIntoDB(RcsResults);
							}
						}
						// Replaces the category's RewardPoint with this batch's total rather than
						// adding to it. For example, surveys worth 10 and 15 store "25".
						db.updateCATTable("RewardPoint", Integer.toString(rewardpoints), "CategoryID=?",cat.get(i));
						syncMsg=syncMsg+"\n"+sur.length+ " Surveys have been Updated"; 
					}	
				}
			}
			saveIntoDB();
		}
	}

	private void saveIntoDB() {

	}

	public String getSyncResult(){
		return this.syncMsg;
	}

	private void saveCATDataIntoDB(RetrieveCategoryResult rcr) {

		// The IDs are re-read for every save, so a category saved earlier in the same loop is
		// updated instead of inserted twice.
		dbCat=db.getCatidfromCatttbl(PanelID);
		if(dbCat!=null && dbCat.contains(rcr.getCategoryID())){
			db.updatefullCATTable(PanelID, rcr);
		}
		else{
			db.loadCATTable(PanelID, rcr);
		}
	}

	private void saveCATSurveyIntoDB(RetrieveCampaignSurveyResult rcr) {

		// The lookup is per category, so the same survey ID in two categories is stored
		// separately.
		dbCatSur=db.getSidfromCatSurveytbl(rcr.getCategoryID());
		if(dbCatSur!=null && dbCatSur.contains(rcr.getSurveyID())){
			db.updatefullCATSurTable(PanelID, rcr);
		}
		else{
			db.loadCatSurTable(PanelID, rcr);
		}
	}

	private void saveCampaignSurveyIntoDB(RetrieveCampaignSurveyResult rcr) {

		// The IDs are re-read for each survey, so a duplicate ID in the server list becomes an
		// update.
		dbCampSur= db.getSidfromCampaignSurveytbl(PanelID);
		if(dbCampSur!=null && dbCampSur.contains(rcr.getSurveyID())){
			db.updatefullCampaigneSurTable(PanelID,rcr);
		}
		else{
			db.loadCampaigneSurTable(PanelID,rcr);
		}		
	}

	public void updateSyncTimeintoDB() {

		// Reopens the database closed at the end of startSyncProcess. Writes currentTime, which is
		// null if no update check succeeded.
		db.openDB();
		db.updateUserDataTable("SyncTime",currentTime);
		db.closeDB();
	}

	public void closeDB(){
		// The constructor always sets db, so this check only matters if db is cleared elsewhere.
		if (db != null){
			db.closeDB();
		}
	}

}
