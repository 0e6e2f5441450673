package com.cymero.customviews;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * A camera preview that records a video with MediaRecorder into the file named by videoPath.
 */
public class VideoCapture extends SurfaceView implements SurfaceHolder.Callback {
	/** Path of the last recording. */
	public static String videoPath = null;
	private MediaRecorder recorder = null;

	public VideoCapture(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		videoPath = new File(dir != null ? dir : context.getFilesDir(), "capture.mp4").getAbsolutePath();
	}

	public boolean isRecording() {
		return recorder != null;
	}

	/** Starts recording from the camera and microphone; false when the recorder can't start. */
	public boolean startRecording() {
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			return true;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			stopRecording();
			return false;
		}
	}

	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopRecording();
	}
}
