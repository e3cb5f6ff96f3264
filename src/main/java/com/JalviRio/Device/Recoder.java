/*
 * Records microphone audio as AMR-NB into one file path and plays that file back, through one
 * MediaRecorder and one MediaPlayer. Each start method builds its object only when none exists.
 * Stop and failure paths release the object and set it to null, so the null check doubles as the
 * running state. Methods return 1 when they change state and 0 otherwise.
 */
package com.JalviRio.Device;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class Recoder {
	
	private Context ctx;
	private static final String LOG_TAG = "AudioRecord";
	/**
	 * Static, so every instance shares one path; constructing another Recoder or calling
	 * SetFilePath changes the file that all instances record to and play from.
	 */
	private static String mFileName = null;
	private MediaRecorder mRecorder = null;
	private MediaPlayer   mPlayer = null;

	public Recoder(Context ctx, String outfile) {
		this.ctx = ctx;
		mFileName = outfile;
	}
	
	public void SetFilePath(String file)
	{
		mFileName = file;
	}
	
	public int onRecord(boolean start) {//start为true时开始录音，否则停录
		if (start)
			return startRecording();
		else
			return stopRecording();
	}
	
	public int onPlay(boolean start) {//start为true时开始播放，否则停止播放
	    if (start) {
	    	return startPlaying();
	    } else {
	    	return stopPlaying();
	    }
	}
	
	private int startPlaying() {//开始播放
		int ret = 0;
		if (mPlayer == null) {
		    mPlayer = new MediaPlayer();
		    // Releases the player when playback ends, so a later onPlay(true) builds a fresh
		    // player instead of returning 0.
		    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlaying();
				}
			});
		    try {
		        mPlayer.setDataSource(mFileName);
		        mPlayer.prepare();
		        mPlayer.start();
		        ret = 1;
		    } catch (IOException e) {
		        Log.e(LOG_TAG, "prepare() failed");
		        stopPlaying();
		    }
		}
		return ret;
	}

	private int stopPlaying() {//停止播放，释放播放资源
		if (mPlayer == null) {
			return 0;
	    }
		mPlayer.release();
		mPlayer = null;
		return 1;
	}
	
	private int startRecording() {//开始录音
		int ret = 0;
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		    // The output format is set before the output file and the encoder, the order
		    // MediaRecorder requires between setAudioSource and prepare.
		    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		    mRecorder.setOutputFile(mFileName);
		    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    
		    try {
		    	mRecorder.prepare();
		    } catch (IOException e) {
		    	Log.e(LOG_TAG, "prepare() failed");
		    	mRecorder.release();
		    	mRecorder = null;
		    	return ret;
		    }
		    
		    mRecorder.start();
		    ret = 1;
		}
		return ret;
	}

	private int stopRecording() {//停止录音，释放录音资源
		if (mRecorder == null) {
			return 0;
	    }
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		return 1;
	}
	
	public void CloseRecoder()
	{
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
	    }

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
	    }
	}
}
