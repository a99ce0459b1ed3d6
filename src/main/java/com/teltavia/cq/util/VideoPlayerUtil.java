package com.teltavia.cq.util;

import android.media.MediaPlayer;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Owner of the one MediaPlayer that every video row, the video detail screen and the full screen
 * page share. A caller releases it before starting another video; getMediaPlayer then makes a
 * fresh one. The player remembers whether it is prepared, so a seek or resume that arrives while
 * it is still loading does not throw it into the error state: the seek is kept and applied once
 * it is prepared.
 */
public class VideoPlayerUtil {

	private static SharedPlayer mediaPlayer;
	/** The VideoSuperPlayer that shows the player now (weak, so a closed screen is not held). */
	private static WeakReference<View> display;

	public static MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new SharedPlayer();
		}
		return mediaPlayer;
	}

	public static void pause() {
		if (isPrepared(mediaPlayer) && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public static void resume() {
		if (isPrepared(mediaPlayer) && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	/** Stops the video but keeps the player; the next play releases or resets it. */
	public static void stopPlayback() {
		if (mediaPlayer == null) {
			return;
		}
		if (mediaPlayer.prepared) {
			mediaPlayer.stop();
		} else {
			mediaPlayer.reset();
		}
	}

	public static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		display = null;
	}

	/** True while mp is the shared player and has not been released. */
	static boolean isCurrent(MediaPlayer mp) {
		return mp != null && mp == mediaPlayer;
	}

	static boolean isPrepared(MediaPlayer mp) {
		return isCurrent(mp) && mediaPlayer.prepared;
	}

	static void setDisplay(View view) {
		display = view == null ? null : new WeakReference<View>(view);
	}

	static boolean isDisplay(View view) {
		return display != null && display.get() == view;
	}

	/** A MediaPlayer that tracks the prepared state and holds back a seek made before it. */
	private static class SharedPlayer extends MediaPlayer {
		boolean prepared;
		int pendingSeek = -1;

		SharedPlayer() {
			setOnPreparedListener(null);
			setOnErrorListener(null);
		}

		@Override
		public void setOnPreparedListener(final OnPreparedListener listener) {
			super.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					if (pendingSeek >= 0) {
						SharedPlayer.super.seekTo(pendingSeek);
						pendingSeek = -1;
					}
					if (listener != null) {
						listener.onPrepared(mp);
					}
				}
			});
		}

		@Override
		public void setOnErrorListener(final OnErrorListener listener) {
			super.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					prepared = false;
					return listener != null && listener.onError(mp, what, extra);
				}
			});
		}

		@Override
		public void seekTo(int msec) {
			if (prepared) {
				super.seekTo(msec);
			} else {
				pendingSeek = msec;
			}
		}

		@Override
		public void reset() {
			prepared = false;
			pendingSeek = -1;
			super.reset();
		}

		@Override
		public void stop() {
			prepared = false;
			super.stop();
		}

		@Override
		public void release() {
			prepared = false;
			super.release();
		}
	}
}
