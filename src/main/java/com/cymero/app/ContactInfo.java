/*
 * List screen that reads the stored user record from the local database and shows it as title and
 * value rows. Titles come from the contact_info_Items string array and are paired by index with
 * values taken from the record, currently only the e-mail. Each pair becomes a RowData in a Vector
 * that backs ProfileAdapter, which inflates profile_info_list rows through the inflater field and
 * caches their text views in a ViewHolder. The edit menu item passes the value array to
 * ProfileInfoEdit and waits for a result under IPC_ID.
 */
package com.cymero.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymero.database.DBManager;
import com.cymero.database.userData;

import java.util.List;
import java.util.Vector;

/**
 * This activity displays the contact info
 * 
 * */

public class ContactInfo extends ListActivity implements View.OnClickListener
{
	/**
	 * Item id for the edit entry; the value Menu.FIRST is matched in onOptionsItemSelected.
	 */
	private static final int Edit_ID = Menu.FIRST;
	/**
	 * Request code used when launching ProfileInfoEdit for a result.
	 */
	protected static final int IPC_ID = 2410;
	private ProfileAdapter personalInfo = null;
	private LayoutInflater mInflater;
	private String[] profileInfoValue = null;
	private Vector<RowData> data;
	 private RowData rd;
	 private TextView header;	 
	
	
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.personal_info);
			this.header = (TextView) findViewById(R.id.personal_info_heading);
			DBManager db = new DBManager(this);
			// Profile Info Value field is extracted from string.xml file
			String profileInfoTitle[] = getResources().getStringArray(R.array.contact_info_Items);	
			// Checks whether the profile Info field is null or not
			if(profileInfoTitle !=null)
			{
				//Vector is created to hold row items in ListView
				data = new Vector<RowData>();
				db.openDB();
				userData userDataResult = db.getdatafromUserDatatbl();
            if (userDataResult != null) 
            {
            	 // Values are indexed in the same order as the titles array; position i of one
            	 // labels position i of the other.
            	 this.profileInfoValue = new String []
            	                                      {                                                 
             	                     					userDataResult.getEmail(),
                                                      };
            	 for (int i = 0; i < profileInfoTitle.length; i++) 
                 {
                         try 
                         {
                        	 rd = new RowData(i,profileInfoTitle[i] ,profileInfoValue[i] );
                         } catch (ParseException e) 
                         {
							e.printStackTrace();
						 }
                         data.add(rd);
                 }
         // The adapter is built only when a user record exists; with no record personalInfo stays
         // null and that null is passed to setListAdapter below.
         this.personalInfo = new ProfileAdapter(this,R.layout.profile_info_list, R.id.title,data);
            }
            db.closeDB();
		 }
			// The inflater must be ready before the list draws, since getView uses it for every
			// new row.
			this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			setListAdapter(this.personalInfo);
			ListView myListView = getListView();
			myListView.setTextFilterEnabled(true);
			this.header.setText(getString(R.string.contact_info_contactinfo));
		}

		/**
		 * This function is used to apply transition for current activity
		 */
		@Override
		protected void onResume() {
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			super.onResume();
			
		}
		
		
		/** Creates the options menu */
		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			super.onCreateOptionsMenu(menu);
			return true;
		}
		    
		// let's capture the selected menu item
		    /** 
			 * <p/>Called when a menu button has been pressed.
			 * 
			 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			 boolean result = true;
			 switch (item.getItemId())
			 {
			 case Edit_ID: //Edit item navigates to the edit screen
					Intent myIntent = new Intent(getApplicationContext(), ProfileInfoEdit.class);
			
					 //Bundle holds the edit data
					Bundle myData = new Bundle();
					
					// Hands the current value array to the edit screen under the key
					// "EditValueArray".
					myData.putStringArray("EditValueArray", this.profileInfoValue);
					myIntent.putExtras(myData);
					
					//Activity navigates to profileInfoEdit Activity screen to edit contact info
					startActivityForResult(myIntent, IPC_ID);	
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				
		}return result;
	}

	    
	//ProfileAdapter creates RowData Class Object
	//Custom List is created by assigning row values and value
	private class ProfileAdapter extends ArrayAdapter<RowData> 
	{
		public ProfileAdapter(Context context, int resource,int textViewResId, List<RowData> objects) 
		{
			super(context, resource, textViewResId, objects);

		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Rows are recycled: a new view and holder are created only when convertView is null,
			// and otherwise the holder stored in its tag is reused.
			ViewHolder holder = null;
			RowData rowData = getItem(position);
			// Create New View if Convert View is null
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.profile_info_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			TextView title = holder.getTitle();
			title.setText(rowData.mTitle);
			TextView value = holder.getValue();
			value.setText(rowData.mValue);
			return convertView;
		}

		//Captures the text view
		private class ViewHolder {
			private View mRow;
			private TextView title = null; 
			private TextView value = null;

			public ViewHolder(View row) {
				mRow = row;
			}

			public TextView getTitle() 
			{
				// Looks up the title view on first use and keeps it for later calls on the same
				// row.
				if (null == title) 
				{
					title = (TextView) mRow.findViewById(R.id.profile_info_list_title);
				}
				return title;
			}

			public TextView getValue() 
			{
				if (null == value) 
				{
					value = (TextView) mRow.findViewById(R.id.profile_info_list_value);
				}
				return value;
			}
		}
	}


	// Handles the row data to set its value to list adapter
	private class RowData 
	{
		protected int mId;
		protected String mTitle;
		protected String mValue;
		
		

		/**
		 * Stores the position, label and displayed value of one row.
		 */
		RowData(int id, String title ,String value ) 
		{
			mId = id;
			mTitle = title;
			mValue = value;
		}

		@Override
		public String toString() 
		{
			// Text form joins the id and title with a space; the value is left out.
			return mId + " " + mTitle ;
		}
	}
		/**
		 * Required by View.OnClickListener; clicks do nothing here.
		 */
		public void onClick(View v) 
		{
		}
	}
