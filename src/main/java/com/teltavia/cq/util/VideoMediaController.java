/*
 * Builds a translucent horizontal bar in code from a play image, an elapsed-time text, a seek bar
 * that takes the spare width, a length text and a text button for the page switch. Taps and user
 * drags go out through the ControlListener set by setControlListener, and are dropped while none
 * is set. The owning player pushes state back in with setPlayState, setProgress and setPageType,
 * so the bar keeps no playback state of its own.
 */
package com.teltavia.cq.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The control bar along the bottom of a VideoSuperPlayer: play/pause, elapsed time, seek bar,
 * length and the full screen switch. It only shows state and reports taps; the player acts on
 * them.
 */
public class VideoMediaController extends LinearLayout {

	/** SHRINK is the player inside a list row or detail page, EXPAND the full screen page. */
	public enum PageType {
		EXPAND, SHRINK
	}

	interface ControlListener {
		void onPlayTurn();

		void onPageTurn();

		/**
		 * msec is the seek bar's progress, which is in milliseconds because setProgress sets the
		 * bar's maximum to the duration.
		 */
		void onSeekTo(int msec);
	}

	private final ImageView playButton;
	private final TextView timeView;
	private final SeekBar seekBar;
	private final TextView lengthView;
	private final TextView pageButton;
	private ControlListener listener;

	VideoMediaController(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x88000000);

		playButton = new ImageView(context);
		playButton.setImageResource(android.R.drawable.ic_media_play);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (listener != null) {
					listener.onPlayTurn();
				}
			}
		});
		addView(playButton);

		timeView = newTimeView(context);
		addView(timeView);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// setProgress from code also fires this callback, so without the fromUser check
				// every progress update would seek the player again.
				if (fromUser && listener != null) {
					listener.onSeekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// Width 0 with weight 1 lets the seek bar take whatever width the other four views leave.
		addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		lengthView = newTimeView(context);
		addView(lengthView);

		pageButton = newTimeView(context);
		pageButton.setPadding(20, 10, 20, 10);
		pageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (listener != null) {
					listener.onPageTurn();
				}
			}
		});
		addView(pageButton);
		// Starts with the list-row label until the player says otherwise.
		setPageType(PageType.SHRINK);
	}

	private static TextView newTimeView(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setTextSize(12);
		view.setPadding(8, 0, 8, 0);
		return view;
	}

	void setControlListener(ControlListener listener) {
		this.listener = listener;
	}

	void setPageType(PageType pageType) {
		pageButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
	}

	void setPlayState(boolean playing) {
		playButton.setImageResource(playing ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	void setProgress(int position, int duration) {
		// A negative position or duration is clamped to 0, which leaves an empty bar.
		seekBar.setMax(Math.max(duration, 0));
		seekBar.setProgress(Math.max(position, 0));
		timeView.setText(formatTime(position));
		lengthView.setText(formatTime(duration));
	}

	/**
	 * Minutes are not folded into hours: 125000 ms gives 125 s and "02:05", and 3725000 ms gives
	 * "62:05".
	 */
	private static String formatTime(int msec) {
		int seconds = Math.max(msec, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
