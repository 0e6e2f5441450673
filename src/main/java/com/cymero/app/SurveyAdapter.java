/*
 * Binds survey rows to list items. getView inflates or reuses a row layout and caches its child
 * views in a ViewHolder stored as the view's tag. It then fills the title, description and logo
 * from the RowData at that position. Finally it wires the take-survey button to open surveyClient
 * with the row's sid and the adapter's survey type.
 */
package com.cymero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class SurveyAdapter extends ArrayAdapter<SurveyTabsNew.RowData>
{
	public ImageManagers imageManager;
	private Activity activity;
	private String densityType = null;
	private String surveyType = null;

	public SurveyAdapter(Activity act, int textViewResourceId, ArrayList<SurveyTabsNew.RowData> row, String screenDensity, String sType) 
	{
		super(act, textViewResourceId, row);
		activity = act;
		densityType = screenDensity;
		surveyType = sType; 
		// One ImageManagers is created per adapter and shared by every row it binds.
		imageManager = new ImageManagers(activity);
	}

	class ViewHolder
	{
		TextView survey_list_heading;	
		ImageView survey_list_image;
		ProgressBar progress;

		TextView surveyDesc;
		Button takeSurvey;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)  
	{
	
		View v = convertView;
		ViewHolder holder;

		// A view is inflated only when the list offers none to recycle; a recycled view already
		// carries its ViewHolder as its tag.
		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listitem, null);
			holder = new ViewHolder();
			holder.survey_list_heading = (TextView) v.findViewById(R.id.survey_list_title);
			holder.survey_list_image = (ImageView) v.findViewById(R.id.survey_thumbnail);
			holder.progress = (ProgressBar) v.findViewById(R.id.progress_bar);
			holder.surveyDesc = (TextView) v.findViewById(R.id.survey_details_desc);
			holder.takeSurvey = (Button) v.findViewById(R.id.take_survey);
			v.setTag(holder);
		}
		else
			holder = (ViewHolder) v.getTag();
		
		
		final SurveyTabsNew.RowData rowitem = getItem(position);
		
		if(rowitem != null)
		{
			holder.survey_list_heading.setText(rowitem.mTitle);
			// The tag is replaced on every bind, so a recycled ImageView carries the current row's
			// logo URL rather than an earlier row's.
			holder.survey_list_image.setTag(rowitem.mlogoUrl);
			holder.surveyDesc.setText(rowitem.mSurveyDesc);
			imageManager.displayImage(rowitem.mlogoUrl,this.activity,holder.survey_list_image,holder.progress);
		}
		
		// The listener is set again on each bind so that its captured rowitem matches this
		// position even when the view is recycled.
		holder.takeSurvey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent myIntent = new Intent(v.getContext(),surveyClient.class);
				Bundle myData = new Bundle();
				myData.putString("sid", rowitem.msid);
				myData.putString("surveyType", surveyType);
				myIntent.putExtras(myData);
    			v.getContext().startActivity(myIntent);
			}
		});

		return v;
	}
}
