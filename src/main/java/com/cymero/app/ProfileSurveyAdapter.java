/*
 * Draws each survey row as its title and a logo that ImageManagers loads from the row's sized
 * address, with a progress bar in the same row. Rows are read through getItem, so after filtering,
 * the list shows only the rows that matched.
 */
package com.cymero.app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

//this class shows the survey rows with their title and logo.
	public class ProfileSurveyAdapter extends ArrayAdapter<ProfileSurvey.ProfileRowData>
	{
		private Activity activity;
		public ImageManagers imageManager;
		
		public ProfileSurveyAdapter(Activity context, int textViewResourceId,ArrayList<ProfileSurvey.ProfileRowData> row) 
		{
			super(context, textViewResourceId, row);
			// getView reads the rows the text filter leaves, through getItem.
			activity = context;
			// A single image manager serves every row of this adapter.
			imageManager=new ImageManagers(activity); 
			
		}
	    public View getView(int position, View convertView, ViewGroup parent) 
				{
	    			View v=convertView;
	    			ViewHolder holder;

	    			if(v == null)
	    			{
	    				LayoutInflater mInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    				// Inflates listitem whatever resource id the constructor received; the
	    				// holder keeps the three child views for later reuse of this row.
	    				v=mInflater.inflate(R.layout.listitem, null);
	    				holder=new ViewHolder();

	    				holder.title=(TextView)v.findViewById(R.id.survey_list_title);
	    				holder.image = (ImageView)v.findViewById(R.id.survey_thumbnail);
	    				holder.progress=(ProgressBar)v.findViewById(R.id.progress_bar);
	    				v.setTag(holder);
	    			}
	    			else
	    				holder=(ViewHolder)v.getTag();

	    			ProfileSurvey.ProfileRowData rowitem=getItem(position);
	    			
	    			if(rowitem!=null)
	    			{
	    				holder.title.setText(rowitem.mTitle);
	    				// The image view is tagged with the row's address before displayImage, so
	    				// a recycled view carries the address of the row it currently shows.
	    				holder.image.setTag(rowitem.mlogoUrl);
	    				imageManager.displayImage(rowitem.mlogoUrl,activity, holder.image,holder.progress);
	    			}
	    			
	    			return v;
	    		}
	    
	    /**
	     * Caches a row's title, image and progress views so they are looked up only once.
	     */
	    public static class ViewHolder
	     	{
	            public ImageView image;
		        public TextView title;
		        public ProgressBar progress;
		        
	     	}	
	}
