/*
 * Keeps at most one MediaPlayer. playUrl replaces it and starts playback once asynchronous
 * preparation ends, and prepared gates pause, play and stop until then.
 */
package com.dalrator.sdk.tools.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Background music of a module, streamed from a URL.
 */
public class MusicPlayer {
	private MediaPlayer player;
	private boolean prepared;

	public MusicPlayer(Context context) {
	}

	public void playUrl(String url) {
		stop();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				mp.start();
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}

	public void pause() {
		// Before preparation or after stop, prepared is false, so these calls do nothing.
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void play() {
		if (prepared && !player.isPlaying()) {
			player.start();
		}
	}

	public void stop() {
		if (player != null) {
			// MediaPlayer allows stop only once prepared, while release is valid in any state.
			if (prepared) {
				player.stop();
			}
			player.release();
			player = null;
		}
		prepared = false;
	}
}
