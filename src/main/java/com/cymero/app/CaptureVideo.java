package com.cymero.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cymero.customviews.VideoCapture;

import java.io.File;

/**
 * Records a video with VideoCapture; Use returns RESULT_OK with the recording at VideoCapture.videoPath.
 */
public class CaptureVideo extends Activity implements View.OnClickListener {
	private VideoCapture videoCapture;
	private View use;
	private View retake;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_capture);
		videoCapture = (VideoCapture) findViewById(R.id.camera_preview);
		use = findViewById(R.id.ibUse);
		retake = findViewById(R.id.ibRetake);
		findViewById(R.id.ibCapture).setOnClickListener(this);
		use.setOnClickListener(this);
		retake.setOnClickListener(this);
		use.setEnabled(false);
		retake.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibCapture:
			if (videoCapture.isRecording()) {
				videoCapture.stopRecording();
				use.setEnabled(true);
				retake.setEnabled(true);
			} else {
				videoCapture.startRecording();
			}
			break;
		case R.id.ibRetake:
			new File(VideoCapture.videoPath).delete();
			use.setEnabled(false);
			retake.setEnabled(false);
			break;
		case R.id.ibUse:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		videoCapture.stopRecording();
		super.onPause();
	}
}
