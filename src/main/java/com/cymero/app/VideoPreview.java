/*
 * Plays the video whose URI arrives as the intent's data, with playback controls, and reports the
 * user's choice back to the caller. Both buttons stop playback if it is running, set a result and
 * finish. Done returns result code 4 with the same URI attached. Upload returns RESULT_OK without
 * data.
 */
package com.cymero.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPreview extends Activity {
	Uri uri;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_preview);
		final VideoView preview_video = (VideoView) findViewById(R.id.Wholevideo);
		Button uploadTo = (Button) findViewById(R.id.preview_upload_video);
		Button doneTo = (Button) findViewById(R.id.preview_video_done);
		uri = getIntent().getData();
		preview_video.setVideoURI(uri);
		preview_video.setMediaController(new MediaController(this));
		preview_video.requestFocus();
		// Playback starts at once, without waiting for a tap.
		preview_video.start();
		doneTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preview_video.isPlaying()) {
					preview_video.stopPlayback();
				}
				Intent intent = new Intent();
				intent.setData(uri);
				// The custom code 4, paired with the URI, lets the caller tell Done apart from
				// Upload, which returns RESULT_OK.
				setResult(4, intent);
				finish();
			}
		});
		uploadTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preview_video.isPlaying()) {
					preview_video.stopPlayback();
				}
				setResult(Activity.RESULT_OK);
				finish();

			}
		});
	}
	@Override
	protected void onResume() 
	{
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
	 
	}
}
