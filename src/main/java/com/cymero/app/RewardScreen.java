/*
 * Shows the signed-in panel member's reward balance. On creation it reads the reward row and the
 * member's first name from DBManager, fills two text views and leaves the list empty. The back key
 * closes the screen, and the options menu adds no items of its own.
 */
package com.cymero.app;

import android.app.ListActivity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymero.database.DBManager;
import com.cymero.database.Reward;

/**
 * RewardScreen shows the user's current reward point balance.
 *
 */

public class RewardScreen extends ListActivity 
{
	/**
	 * Menu.FIRST is 1; an item with this ID is consumed in onOptionsItemSelected and nothing
	 * further is done.
	 */
	private static final int faq_ID = Menu.FIRST;
	private Resources res		= null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward);
		res				= getResources();
		
		DBManager db        = new DBManager(RewardScreen.this);
		Reward reward = db.getdatafromRewardtbl();
		
		TextView rewardMsg = (TextView) findViewById(R.id.reward_message);
		// The first name is looked up by the panel ID that DBManager returns, so both come from
		// the same local store; a name of Ann yields "Ann's " followed by the balance label.
		rewardMsg.setText(""+db.getFirstName(db.getPanelID())+"'s "+res.getString(R.string.reward_current_balance_points));
		TextView rewardCount = (TextView) findViewById(R.id.reward_rewardcount);
		rewardCount.setText(reward.getPoints());
		
		this.setListAdapter(null);

		ListView lv = getListView(); 
		lv.setTextFilterEnabled(true); 
	}
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    super.onCreateOptionsMenu(menu);
	
	    return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bResult	= true;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}
		else
		{
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}

	/**
	 * Event called when an option item is selected by the user.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean bResult			= false;
		switch (item.getItemId())
		{
			case  faq_ID:
			{
				bResult			= true;
				break;
			}
			default:
			{
				bResult			= super.onOptionsItemSelected(item);
				break;
			}
		}
		
		return bResult;
	}
	
}
