/*
 * Stores and reads the app's local SQLite records: the signed-in user's profile, the category
 * list, the category and campaign survey lists, and a reward row. Every write method fetches a
 * writable connection from the OnePointDB helper and inserts, updates or deletes with
 * ContentValues built in place or by the fill* helpers. Every read goes through getWord, then the
 * private query, which returns a cursor already on its first row, or null when nothing matches.
 * Callers read that first row at once, or loop with do/while. All methods share the single db
 * field, which closeDB closes.
 */
package com.cymero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.cymero.soap.RetrieveCampaignSurveyResult;
import com.cymero.soap.RetrieveCategoryResult;
import com.cymero.soap.SyncRewardResult;

import java.util.ArrayList;
import java.util.List;

public class DBManager 
{
	/**
	 * Log tag used by every debug message in this class.
	 */
	private static final String TAG = "DBManager";
	/**
	 * Helper that hands out the connections; created once in openDB and reused by every method.
	 */
	private OnePointDB opDB = null;
	private Context context = null;
	/**
	 * Last connection fetched by any method, reassigned on each call; it starts null, so closeDB
	 * only works after some other method has set it.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Sentinel returned by the single-column getters when the userData or reward row with _id 1 is
	 * missing; callers must compare against this string, not null.
	 */
	private static final String NoRecordFound = "NoRecordFound";

	/*************************************************************************
	 * Method Name : DBManager
	 * Description : Constructor, opens the DB helper
	 * Arguments :  Context context
	 *************************************************************************
	 */
	public DBManager(Context context)
	{
		// Building the manager only creates the helper; each later method fetches its own
		// connection.
		Log.d(TAG, "Inside DBManager(Context context)");
		this.context = context;
		openDB();
	}

	/*************************************************************************
	 * Method Name : openDB
	 * Description : which open DB
	 * Arguments :  none
	 * Returns : void
	 *************************************************************************
	 */
	public void openDB()
	{
		Log.d(TAG, "Inside openDB(Context context)");
		opDB =  new OnePointDB(context ,1);
	}

	/*************************************************************************
	 * Method Name : closeDB
	 * Description : which close DB
	 * Arguments :  none
	 * Returns : void
	 *************************************************************************
	 */
	public void closeDB()
	{
		// Closes whichever connection was fetched last, which query also calls before it returns.
		db.close();
	}
	
	/**
	 * Adds a new userData row holding only the two credentials, leaving every other column unset;
	 * the getters below read only the row whose _id is 1.
	 */
	public void InsertUserNamePassword(String userName,String password)
	{
		db = opDB.getWritableDatabase(); // Open the database for writing
		ContentValues cv= new ContentValues();	
		cv.put("username",userName);
		cv.put("password",password);
		db.insert("userData", null, cv);
	}	
	
	/*************************************************************************
	 * Method Name : loadUserDataTable
	 * Description : This is method used to push UserData values into User Data table
	 * Arguments :  userData[] ud
	 * Returns : void
	 *************************************************************************
	 */
	public void loadUserDataTable(userData[] ud)
	{
		// Inserts one row per element; an empty array writes nothing, and each row's values come
		// from fillUserDataValues.
		db = opDB.getWritableDatabase(); // Open the database for writing

		for(int count=0;count<ud.length;count++)
		{
			// Inserting Row
			db.insert("userData", null, fillUserDataValues(ud[count]));
		}
	}

   
   /**
    * Each element is written to every userData row because the where clause is null, so with
    * elements A then B all rows end up holding B's values.
    */
   public void updateUserDataTable(userData[] ud)
    {
                db = opDB.getWritableDatabase(); // Open the database for writing

                for(int count=0;count<ud.length;count++)
                {
                        db.update("userData", fillUserDataValues(ud[count]),null,null);
                }
   }


   /**
    * Needs at least seven entries, read by position as first name, last name, Dob, marital status,
    * two address lines and postal code; an empty array writes nothing and a shorter one throws
    * ArrayIndexOutOfBoundsException.
    */
   public void updateUserDataTable(String[] ud)
   {
	   db = opDB.getWritableDatabase(); // Open the database for writing

       for(int count=0;count<ud.length;count++)
       {
    	   ContentValues cv=new ContentValues();
    	   cv.put("firstName", ud[0]);
    	   cv.put("lastName", ud[1]);
    	   cv.put("Dob", ud[2]);
    	   cv.put("MaritalStatus", ud[3]);
    	   cv.put("Address1", ud[4]);
    	   cv.put("Address2", ud[5]);
    	   cv.put("PostalCode", ud[6]);
           db.update("userData", cv,null,null);
       }
   }

             /**
              * Sets one column to one value on every userData row; colName must be an existing
              * column name spelled exactly as the table has it.
              */
             public void updateUserDataTable(String colName,String value)
	     {
		     db = opDB.getWritableDatabase(); // Open the database for writing
		     ContentValues cv=new ContentValues();
		     cv.put(colName, value);
	             db.update("userData", cv,null,null);
	     }
             
             /**
              * Same as the userData variant but applied to every catList row.
              */
             public void updateCATTable(String colName,String value)
     	     {
     		     db = opDB.getWritableDatabase(); // Open the database for writing
     		     ContentValues cv=new ContentValues();
     		     cv.put(colName, value);
     	             db.update("catList", cv,null,null);
     	     }

             /**
              * whereClause must contain exactly one ? placeholder, bound to whereArg; for example
              * ("Status", "1", "CategoryID=?", "7") changes only the rows whose CategoryID is 7.
              */
             public void updateCATTable(String colName,String value,String whereClause,String whereArg)
     	     {
     		     db = opDB.getWritableDatabase(); // Open the database for writing
     		     String[] col = new String[1];
     		     col[0]=whereArg;
     		     ContentValues cv=new ContentValues();
     		     cv.put(colName, value);
     	             // The row count is only logged; zero matches changes nothing and inserts
     	             // nothing.
     	             int rowcount=db.update("catList", cv,whereClause,col);
     	             Log.d(TAG, "rowcount="+rowcount);
     	     }

      /**
       * Rewrites the catList row whose CategoryID matches rcr; if none matches, rowcount is 0 and
       * no row is added, so new categories must go through loadCATTable.
       */
      public void updatefullCATTable(String panelId,RetrieveCategoryResult rcr)
      {
    	  db = opDB.getWritableDatabase();
    	  ContentValues cv=new ContentValues();
    	  cv.put("PanelID",panelId);
		  cv.put("CategoryID", rcr.getCategoryID());
		  cv.put("Name", rcr.getName());
		  cv.put("Imagelink", rcr.getImageUrl());
		  cv.put("Description", rcr.getDescription());
		  cv.put("Status", rcr.getStatus());
		  // RewardPoint is always reset to "-" here, just as loadCATTable writes it, whatever
		  // value was stored before.
		  cv.put("RewardPoint", "-");
		  String[] col = new String[1];
  		  col[0]=rcr.getCategoryID();
  		  int rowcount=db.update("catList", cv,"CategoryID=?",col);
  		  Log.d(TAG, "updatefullCATTable :rowcount="+rowcount);
      }

      /**
       * Changes only the Status of the catSurList rows with this SurveyID, leaving the other
       * survey columns as they were.
       */
      public void updateStatusCATSurTable(String Status,String surveyId)
      {
    	  db = opDB.getWritableDatabase(); // Open the database for writing
  		  ContentValues cv=new ContentValues();
  		  cv.put("Status", Status);
  		  String[] col = new String[1];
  		  col[0]=surveyId;
  		  int rowcount=db.update("catSurList", cv,"SurveyID=?",col);
  		  Log.d(TAG, "updateStatusCATSurTable :rowcount="+rowcount);
      }
      
      /**
       * Overwrites every column of the matching catSurList row, including CategoryID, from the
       * survey object; a SurveyID not in the table updates nothing.
       */
      public void updatefullCATSurTable(String panelId,RetrieveCampaignSurveyResult rcsr)
      {
    	  db = opDB.getWritableDatabase();
    	  
    	  String[] col = new String[1];
		  col[0]=rcsr.getSurveyID();
		  int rowcount=db.update("catSurList", fillCatSurDataValues(panelId,rcsr),"SurveyID=?",col);
		  Log.d(TAG, "updatefullCATSurTable :rowcount="+rowcount);
      }
      
  	/**
  	 * Campaign-list counterpart of updateStatusCATSurTable; its log line reuses that method's
  	 * label.
  	 */
  	public void updateStatusCampaigneSurTable(String Status,String surveyId)
  	{
	      db = opDB.getWritableDatabase(); // Open the database for writing
		  ContentValues cv=new ContentValues();
		  cv.put("Status", Status);
		  String[] col = new String[1];
		  col[0]=surveyId;
		  int rowcount=db.update("campaigneSurList", cv,"SurveyID=?",col);
		  Log.d(TAG, "updateStatusCATSurTable :rowcount="+rowcount);
  	}
  	
  	/**
  	 * Uses fillSurDataValues, which has no CategoryID, because campaign surveys are keyed only by
  	 * PanelID and SurveyID.
  	 */
  	public void updatefullCampaigneSurTable(String panelId,RetrieveCampaignSurveyResult rcsr)
    {
  	  db = opDB.getWritableDatabase();
  	  
  	  String[] col = new String[1];
		  col[0]=rcsr.getSurveyID();
		  int rowcount=db.update("campaigneSurList", fillSurDataValues(panelId,rcsr),"SurveyID=?",col);
		  Log.d(TAG, "updatefullCATSurTable :rowcount="+rowcount);
    }
  	
  	/**
  	 * Applies to every reward row, since no where clause is given; it always returns true, whether
  	 * or not any row existed.
  	 */
  	public boolean updateRewardTable( SyncRewardResult rR)
  	{
    	   db = opDB.getWritableDatabase(); // Open the database for writing
    	   ContentValues cv=new ContentValues();
    	   cv.put("reward", "-");
    	   cv.put("points", rR.getRewardpoints());
    	   
    	   db.update("reward", cv,null,null);
		Log.d(TAG, "updateRewardTable :: return true");
		return true;
    }
 
   /**
    * Appends a new catList row without checking for an existing CategoryID, so calling it twice
    * for one category leaves two rows.
    */
   public boolean loadCATTable(String  panelId,RetrieveCategoryResult rcr)
   {
    	   db = opDB.getWritableDatabase(); // Open the database for writing
    	   ContentValues cv=new ContentValues();
    	   cv.put("PanelID", panelId);
    	   cv.put("CategoryID", rcr.getCategoryID());
    	   cv.put("Name", rcr.getName());
    	   cv.put("Imagelink", rcr.getImageUrl());
    	   cv.put("Description", rcr.getDescription());
    	   cv.put("Status", rcr.getStatus());
    	   cv.put("RewardPoint", "-");
    	   db.insert("catList", null, cv);
		return true;
     }
   
   /**
    * Inserts the full category survey row; like the other load methods it returns true without
    * checking the insert result.
    */
   public boolean loadCatSurTable(String  panelId,RetrieveCampaignSurveyResult rcsr)
   {
    	   db = opDB.getWritableDatabase(); // Open the database for writing
    	    db.insert("catSurList", null, fillCatSurDataValues(panelId,rcsr));
		return true;
     }
   
   
   /**
    * Inserts a campaign survey row built without CategoryID.
    */
   public boolean loadCampaigneSurTable(String  panelId,RetrieveCampaignSurveyResult rcsr)
   {
    	   db = opDB.getWritableDatabase(); // Open the database for writing
    	   db.insert("campaigneSurList", null, fillSurDataValues(panelId,rcsr));
		return true;
     }
   

   /**
    * Adds a reward row; getdatafromRewardtbl and getpointsfromRewardtbl read only the row with _id
    * 1.
    */
   public boolean loadRewardTable( SyncRewardResult rR)
   {
    	   db = opDB.getWritableDatabase(); // Open the database for writing
    	   ContentValues cv=new ContentValues();
    	   cv.put("reward", "-");
    	   cv.put("points", rR.getRewardpoints());
    	   db.insert("reward", null, cv);
			Log.d(TAG, "loadRewardTable :: return true");
		return true;
     }
   
   /**
    * Passing null as the where clause removes every catList row.
    */
   public void deleteCatTableData()
	{
		db = opDB.getWritableDatabase(); // Open the database for writing
		int rowcount=db.delete("catList", null, null);
		Log.d(TAG, "deleteCatTableData rowcount="+rowcount);
	}
  
   /**
    * Deletes one CategoryID at a time and adds up the counts; for {"a","b"} where "a" matches two
    * rows and "b" none, the log shows 2.
    */
   public void deleteCatTableData(String[] values)
	{
		db = opDB.getWritableDatabase(); // Open the database for writing
		int rowcount=0;
		for(String value : values)
			rowcount+=db.delete("catList", "CategoryID=?", new String[]{value});
		Log.d(TAG, "deleteCatTableData1 rowcount="+rowcount);
	}
   
   /**
    * Clears the whole catSurList table.
    */
   public void deleteCatSurTableData()
  	{
  		db = opDB.getWritableDatabase(); // Open the database for writing
  		int rowcount=db.delete("catSurList", null, null);
  		Log.d(TAG, "deleteCatSurTableData rowcount="+rowcount);
  	}
     
   /**
    * Per-SurveyID delete with summed counts; a null array throws NullPointerException because it
    * is not caught here.
    */
   public void deleteCatSurTableData(String[] values)
  	{
	    Log.d(TAG, "deleteCatSurTableData ="+values);
 		db = opDB.getWritableDatabase(); // Open the database for writing
  		int rowcount=0;
  		for(String value : values)
  			rowcount+=db.delete("catSurList", "SurveyID=?", new String[]{value});
  		Log.d(TAG, "deleteCatSurTableData1 rowcount="+rowcount);
  	}
   
   /**
    * Clears the whole campaigneSurList table.
    */
   public void deleteCampaigneSurTableData()
	{
		db = opDB.getWritableDatabase(); // Open the database for writing
		int rowcount=db.delete("campaigneSurList", null, null);
		Log.d(TAG, "deleteCatSurTableData rowcount="+rowcount);
	}
  
 public void deleteCampaigneSurTableData(String[] values)
	{
	 
	    Log.d(TAG, "deleteCampaigneSurTableData");
		db = opDB.getWritableDatabase(); // Open the database for writing
		int rowcount = 0;
		// Any exception, including a null array, is only logged, so rowcount reports the deletes
		// that finished before the failure.
		try{
			for(String value : values)
				rowcount+=db.delete("campaigneSurList", "SurveyID=?", new String[]{value});
			
		}catch(Exception e){
			Log.d(TAG, "db exceptiont="+e.toString());
		}
		Log.d(TAG, "deleteCampaigneSurTableData1 rowcount="+rowcount);
	}
	
   
	/** Resets the reward row to "-" values instead of deleting it. */
	public boolean deleteRewaRDTable()
	{
           // Applies to every reward row because the where clause is null.
           db = opDB.getWritableDatabase(); // Open the database for writing
    	   ContentValues cv=new ContentValues();
    	   cv.put("reward", "-");
    	   cv.put("points", "-");
		db.update("reward",cv,null, null);
		return true;
	}

	/*************************************************************************
	 * Method Name : getdatafromUserDatatbl
	 * Description : Reads the first user row into a userData object
	 * Arguments :  
	 * Returns : userData, or null when no row exists
	 *************************************************************************
	 */
	public userData getdatafromUserDatatbl()

	{
		// Column order fixes the index of each value handed to the userData constructor; the names
		// must match the keys written by fillUserDataValues character for character.
		String[] resultCols = new String[]{"panelID","firstName","lastName","userName",
						"password","mobileNumber","mobileModel","Dob","MaritalStatus",
						"Address1","Address2","PostalCode","Email ","isLogged ","SyncTime"};
 
		// Only the row with _id 1 is read.
		Cursor cr = getWord("_id","userData","1",resultCols);

		userData result; 
		if (cr == null) 
		{
			result=null;
		}
		else
		{
			// The cursor is already on its first row, set by query, so values are read directly by
			// position 0 to 14.
			String[] udValues = new String[]{cr.getString(0),cr.getString(1),cr.getString(2),cr.getString(3),	
					cr.getString(4),cr.getString(5),cr.getString(6),cr.getString(7),cr.getString(8),
					cr.getString(9),cr.getString(10),cr.getString(11),cr.getString(12), cr.getString(13),cr.getString(14)};
			
			result = new userData(udValues);
			cr.close();
		} 

		return result;
	}
	
	/**
	 * Returns every CategoryID stored for the panel, or null rather than an empty list when there
	 * are none.
	 */
	public List<String> getCatidfromCatttbl(String PanelID)
	{
		String[] resultCols = new String[]{"CategoryID"};
 		
		List<String> list= new ArrayList<String>();
		Cursor cr = getWord("PanelID","catList",PanelID,resultCols);

		
		if (cr == null) 
		{
			list=null;
		}
		else
		{
			
			// do/while, because query has already moved to the first row; a plain
			// while(moveToNext) would skip it.
			do 
			{
				list.add(cr.getString(0));
								
			}while(cr.moveToNext());
				
		cr.close();
		} 
		return list;
	}
	
	public List<String> getCatNamefromCatttbl(String PanelID)
	{
		// A null PanelID returns null without running a query.
		if(PanelID != null){
		String[] resultCols = new String[]{"Name"};
 		
		List<String> list= new ArrayList<String>();
		Cursor cr = getWord("PanelID","catList",PanelID,resultCols);

		if (cr == null) 
		{
			list=null;
		}
		else
		{
			do 
			{
				list.add(cr.getString(0));			
			}while(cr.moveToNext());
			
			cr.close();
		} 
		
		return list;
		}else{
			return null;
		}
	}
	
	
	public RetrieveCategoryResult getCatData(String Name)
	{
		
		String[] resultCols = new String[]{"CategoryID","Imagelink","Description","Status","RewardPoint"};
 		
		RetrieveCategoryResult result=null;
		
		// Matches on Name, and when several rows share a name only the first one returned is used;
		// Name itself is not copied into the result.
		Cursor cr = getWord("Name","catList",Name,resultCols);

		if (cr == null) 
		{
			result=null;
		}
		else
		{
			result=new RetrieveCategoryResult();
			result.setCategoryID(cr.getString(0));
			result.setImageUrl(cr.getString(1));
			result.setDescription(cr.getString(2));
			result.setStatus(cr.getString(3));
			result.setRewardPoints(cr.getString(4));
			cr.close();
		} 
		
		return result;
	}
	

	/**
	 * Reads a campaign survey by SurveyID; Status and TimeStamp are stored but not read here.
	 */
	public RetrieveCampaignSurveyResult getCampaigneSurveys(String surveyID)
	{
		String[] resultCols = new String[]{"Name","Rewards","StartDate","EndDate",
							"LogoUrl","Summary","Detail","OccuranceType",
							"OccuranceValue","Type","Sid","GpsID"};

		Cursor cr = getWord("SurveyID","campaigneSurList",surveyID,resultCols);

		RetrieveCampaignSurveyResult result;
		if (cr == null) 
		{
			result=null;
		}
		else
		{
			result=new RetrieveCampaignSurveyResult();
			
			result.setName(cr.getString(0));
			result.setRewards(cr.getString(1));
			result.setStartDate(cr.getString(2));
			result.setEndDate(cr.getString(3));
			result.setLogoUrl(cr.getString(4));
			result.setSummary(cr.getString(5));
			result.setDetail(cr.getString(6));
			result.setOccuranceType(cr.getString(7));
			// Integer.parseInt throws NumberFormatException when the stored OccuranceValue is null
			// or not a whole number, so a malformed row makes this method throw instead of
			// returning.
			result.setOccuranceValue(Integer.parseInt(cr.getString(8)));
			result.setType(cr.getString(9));
			result.setSid(cr.getString(10));	
			result.setGpsID(cr.getString(11));
			cr.close();
		} 
		
		return result;
	}

	
  /**
   * Lists the SurveyIDs filed under one category, or null when there are none.
   */
  public List<String> getSidfromCatSurveytbl(String CategoryId)
  {
		String[] resultCols = new String[]{"SurveyID"};
 		
		List<String> list= new ArrayList<String>();
		Cursor cr = getWord("CategoryID","catSurList",CategoryId,resultCols);

		
		if (cr == null) 
		{
			list=null;
		}
		else
		{
			
			do 
			{
				list.add(cr.getString(0));
								
			}while(cr.moveToNext());
				
		cr.close();
		} 
		return list;
	
   }
  
  /**
   * Same mapping as getCampaigneSurveys, plus Status and TimeStamp at positions 12 and 13.
   */
  public RetrieveCampaignSurveyResult getCatSurveys(String surveyID)
	{
		String[] resultCols = new String[]{"Name","Rewards","StartDate","EndDate",
							"LogoUrl","Summary","Detail","OccuranceType",
							"OccuranceValue","Type","Sid","GpsID","Status"
							,"TimeStamp"};

		Cursor cr = getWord("SurveyID","catSurList",surveyID,resultCols);

		RetrieveCampaignSurveyResult result;
		if (cr == null) 
		{
			result=null;
		}
		else
		{
			result=new RetrieveCampaignSurveyResult();
			
			result.setName(cr.getString(0));
			result.setRewards(cr.getString(1));
			result.setStartDate(cr.getString(2));
			result.setEndDate(cr.getString(3));
			result.setLogoUrl(cr.getString(4));
			result.setSummary(cr.getString(5));
			result.setDetail(cr.getString(6));
			result.setOccuranceType(cr.getString(7));
			// Same parse rule: a null or non-numeric OccuranceValue throws here.
			result.setOccuranceValue(Integer.parseInt(cr.getString(8)));
			result.setType(cr.getString(9));
			result.setSid(cr.getString(10));
			result.setGpsID(cr.getString(11));
			result.setStatus(cr.getString(12));
			result.setTimeStamp(cr.getString(13));
			cr.close();
		} 
		
		return result;
	}
	
	/**
	 * Lists the campaign SurveyIDs for a panel; a null PanelID or no rows returns null.
	 */
	public List<String> getSidfromCampaignSurveytbl(String PanelID)
	{
		if(PanelID != null){
		String[] resultCols = new String[]{"SurveyID"};
 		
		List<String> list= new ArrayList<String>();
		Cursor cr = getWord("PanelID","campaigneSurList",PanelID,resultCols);

		if (cr == null) 
		{
			list=null;
		}
		else
		{
			do 
			{
				list.add(cr.getString(0));
								
			}while(cr.moveToNext());
				
		cr.close();
		} 
		
		return list;
		}else {
			return null;
		}
	}
	
	/**
	 * Returns null when no reward row with _id 1 exists, unlike getpointsfromRewardtbl, which
	 * returns the sentinel.
	 */
	public Reward getdatafromRewardtbl()

	{
		String[] resultCols = new String[]{"reward","points"};
 
		Cursor cr = getWord("_id","reward","1",resultCols);

		Reward rd; 
		if (cr == null) 
		{
			rd=null;
		}
		else
		{
			rd = new Reward(cr.getString(0),cr.getString(1));
			cr.close();
		}

		return rd;
	}
	
	
/**
 * Returns the points text of reward row 1; this can be "-" after deleteRewaRDTable or
 * loadRewardTable, or NoRecordFound when the row is missing.
 */
public String getpointsfromRewardtbl()

	{
		String result;
		String[] resultCols = new String[]{"points"};
 
		Cursor cr = getWord("_id","reward","1",resultCols);

		if (cr == null) 
			{
			 result=NoRecordFound;
			}
			else
			{
			result=cr.getString(0);
			cr.close();
			}
 
		return result;
	}
	
	


/**
 * Each single-column getter below follows the same pattern: read userData row 1, return the
 * sentinel when it is missing, and otherwise close the cursor and return the value, which may be
 * null if the column is empty.
 */
public String getPanelID()
{
	String result;
	String[] resultCols = new String[]{"panelID"};
	Cursor cr = getWord("_id","userData","1",resultCols);

	
	Log.d(TAG, "getPanelID ->"+ "Cursor cr="+cr);
	
	
	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}


/**
 * Reads SyncTime, which fillUserDataValues fills from the userData timestamp.
 */
public String getSyncTime()
{
	String result;
	String[] resultCols = new String[]{"SyncTime"};
	Cursor cr = getWord("_id","userData","1",resultCols);

	
	Log.d(TAG, "getPanelID ->"+ "Cursor cr="+cr);
	
	
	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}



/**
 * Reads the same panelID column as getPanelID.
 */
public String getPanelName()
{
	String result;
	String[] resultCols = new String[]{"panelID"};
	Cursor cr = getWord("_id","userData","1",resultCols);
	Log.d(TAG, "getPanelID ->"+ "Cursor cr="+cr);
	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}

/**
 * The query always targets row _id 1.
 */
public String getFirstName(String panelID)
{
	

	String result;
	String[] resultCols = new String[]{"firstName"};
	Cursor cr = getWord("_id","userData","1",resultCols);
	Log.d(TAG, "getFirstName ->"+ "Cursor cr="+cr);
	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}

public String getisLogged()
{
	String result;
	// The column name must match the key used in fillUserDataValues exactly, trailing space
	// included, or the query fails.
	String[] resultCols = new String[]{"isLogged "};
	Cursor cr = getWord("_id","userData","1",resultCols);
	Log.d(TAG, "getisLogged ->"+ "Cursor cr="+cr);
	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}


public String getLastName()
{
	String result;
	String[] resultCols = new String[]{"lastName"};
	Cursor cr = getWord("_id","userData","1",resultCols);

	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}

public String getUserName()
{
	String result;
	String[] resultCols = new String[]{"userName"};
	Cursor cr = getWord("_id","userData","1",resultCols);

	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}


public String getPassword()
{
	String result;
	String[] resultCols = new String[]{"password"};
	Cursor cr = getWord("_id","userData","1",resultCols);

	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}


public String getMobileNumber()
{
	String result;
	String[] resultCols = new String[]{"mobileNumber"};
	Cursor cr = getWord("_id","userData","1",resultCols);

	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}

public String getMobileModel()
{
	String result;
	String[] resultCols = new String[]{"mobileModel"};
	Cursor cr = getWord("_id","userData","1",resultCols);

	if (cr == null) 
	{
         result=NoRecordFound;
	}
	else
	{
	result=cr.getString(0);
	cr.close();
	} 
	return result;
}

	
	
	/*************************************************************************
	 * Method Name : getWord
	 * Description : Queries the rows of a table whose column equals the given value
	 * Arguments :  String or_KEY_ID, String or_TableName, String rowId, String[] columns
	 * Returns : Cursor positioned on the first row, or null when nothing matches
	 *************************************************************************
	 */
	public Cursor getWord(String or_KEY_ID,String or_TableName,String rowId,String[] columns) 

	{
		// Builds a parameterised equality filter; getWord("_id","userData","1",cols) yields
		// selection "_id= ?" with args {"1"}. The column and table names are pasted in unescaped,
		// so they must be fixed names, not user input.
		String selection = or_KEY_ID + "= ?";
		String[] selectionArgs = {rowId};
		return query(selection,or_TableName,selectionArgs,columns);


	}

	/** Prefix search on the userName column using MATCH. */
	public Cursor getWordMatches(String query,String tableName,String[] columns) 
	{
		// SQLite MATCH works only on full-text tables; appending * makes it a prefix search, so
		// "jo" becomes "jo*".
		String selection = "userName MATCH ?";
		String[] selectionArgs = new String[] {query+"*"};

		return query(selection,tableName,selectionArgs,columns);
	}
	
	
	
	

	/**
	 * Runs the query and returns the cursor moved to its first row,
	 * or null when the result is empty. The database is closed in every case.
	 */
	private Cursor query(String selection,String tableName,String[] selectionArgs,String[] columns)
	{
		// Each call builds a fresh query builder for the single table named.
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(tableName);
		// Replaces the shared db field with a readable connection, which closeDB then closes on
		// every path out of this method.
		db = opDB.getReadableDatabase(); // Open the database for reading
		// No grouping, having or ordering, so when several rows match, their order is whatever
		// SQLite returns.
		Cursor cursor =	builder.query(db,columns,selection,selectionArgs,null,null,null);
		
		if (cursor == null)
		{
			Log.d(TAG, "if (cursor == null)");
			closeDB();
			return null;
		}
		else if (!cursor.moveToFirst())
		{     
			if(cursor != null)
			{
				Log.d(TAG, "if (cursor != null)");
			        cursor.close();
			        closeDB();
			}
			return null;
		}

		
		// Even when rows are found, the connection is closed before the cursor is handed back on
		// its first row.
		closeDB();
		return cursor;


	}


	/*************************************************************************
	 * Method Name : fillUserDataValues
	 * Description : which update UserData values into contents values
	 * Arguments :  userData obj
	 * Returns : ContentValues
	 *************************************************************************
	 */
	private ContentValues fillUserDataValues(userData ud)
	{
		             // The keys here define the userData column names; "Email " and "isLogged "
		             // keep their trailing spaces, and the readers must match them exactly.
		             ContentValues cv= new ContentValues();	
                     cv.put("panelID",ud.getPanelID());
                     cv.put("firstName",ud.getFirstName());
                     cv.put("lastName",ud.getLastName());
                     cv.put("userName",ud.getUserName());
                     cv.put("password",ud.getPassword());
                     cv.put("mobileNumber",ud.getMobileNumber());
                     cv.put("mobileModel",ud.getMobileModel());
                     cv.put("Dob",ud.getDob());
                     cv.put("MaritalStatus",ud.getMaritalStatus());
                     cv.put("Address1",ud.getAddress1());
                     cv.put("Address2",ud.getAddress2());
                     cv.put("PostalCode",ud.getPostalCode());
                     cv.put("Email ",ud.getEmail());
                     cv.put("isLogged ",ud.getisLogged());
                     cv.put("SyncTime",ud.getTimeStamp());

                     return cv;

	}
	
	/**
	 * Builds a full catSurList row, including CategoryID, so the survey can later be found by
	 * getSidfromCatSurveytbl.
	 */
	private ContentValues fillCatSurDataValues(String  panelId,RetrieveCampaignSurveyResult rcsr)
	{
		         ContentValues cv = new ContentValues();
		  		  	cv.put("PanelID",panelId);
		    	    cv.put("CategoryID",rcsr.getCategoryID());
		    	   	cv.put("SurveyID",rcsr.getSurveyID());
		    	    cv.put("Name",rcsr.getName());
		    	    cv.put("Rewards",rcsr.getRewards());
		    	   	cv.put("StartDate",rcsr.getStartDate());
		    	   	cv.put("EndDate",rcsr.getEndDate());
		    	   	cv.put("LogoUrl",rcsr.getLogoUrl());
		    	   	cv.put("Summary",rcsr.getSummary());
		    	   	cv.put("Detail",rcsr.getDetail());
		    	   	cv.put("OccuranceType",rcsr.getOccuranceType());
		    	   	// The value goes in as the object's own OccuranceValue; the readers parse it
		    	   	// back with Integer.parseInt.
		    	   	cv.put("OccuranceValue",rcsr.getOccuranceValue());
		    	   	cv.put("Type",rcsr.getType());
		    	   	cv.put("Sid",rcsr.getSid());
		    	   	cv.put("GpsID",rcsr.getGpsID());
		    	   	cv.put("Status",rcsr.getStatus());
		    	   	cv.put("TimeStamp",rcsr.getTimeStamp());
		    	   	return cv;

	}
	
	/**
	 * Same as fillCatSurDataValues but without CategoryID, matching the campaigneSurList columns.
	 */
	private ContentValues fillSurDataValues(String  panelId,RetrieveCampaignSurveyResult rcsr)
	{
		         ContentValues cv = new ContentValues();
		  		  	cv.put("PanelID",panelId);
		    	   	cv.put("SurveyID",rcsr.getSurveyID());
		    	    cv.put("Name",rcsr.getName());
		    	    cv.put("Rewards",rcsr.getRewards());
		    	   	cv.put("StartDate",rcsr.getStartDate());
		    	   	cv.put("EndDate",rcsr.getEndDate());
		    	   	cv.put("LogoUrl",rcsr.getLogoUrl());
		    	   	cv.put("Summary",rcsr.getSummary());
		    	   	cv.put("Detail",rcsr.getDetail());
		    	   	cv.put("OccuranceType",rcsr.getOccuranceType());
		    	   	cv.put("OccuranceValue",rcsr.getOccuranceValue());
		    	   	cv.put("Type",rcsr.getType());
		    	   	cv.put("Sid",rcsr.getSid());
		    	   	cv.put("GpsID",rcsr.getGpsID());
		    	   	cv.put("Status",rcsr.getStatus());
		    	   	cv.put("TimeStamp",rcsr.getTimeStamp());
		    	   	return cv;

	}

}
