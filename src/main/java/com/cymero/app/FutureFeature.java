package com.cymero.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Placeholder screen for a grid entry that has no screen yet.
 */
public class FutureFeature extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futurefeature);
	}
}
