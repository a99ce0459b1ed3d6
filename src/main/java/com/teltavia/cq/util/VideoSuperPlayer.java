package com.teltavia.cq.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * The video view of a list row, the video detail page and the full screen page: a TextureView
 * showing the MediaPlayer from VideoPlayerUtil, a loading spinner and a VideoMediaController
 * bar. Several of these views may hold the one shared player (a row and the full screen page);
 * the one that loaded or resumed it last shows it, and only that one stops it on close.
 */
public class VideoSuperPlayer extends FrameLayout {

	public interface PlayCallback {
		void onCloseVideo();

		void onPlayFinish();

		void onSwitchPageType();
	}

	private static final int PROGRESS_INTERVAL = 500;

	private TextureView textureView;
	private ProgressBar loadingView;
	private VideoMediaController controller;
	private Surface surface;
	private MediaPlayer player;
	private PlayCallback callback;
	/** Where playback begins once the player is prepared (ms). */
	private int startPosition;
	/** Cleared by a pause that arrives while the video is still loading. */
	private boolean startWhenPrepared;

	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (VideoPlayerUtil.isPrepared(player)) {
				controller.setProgress(player.getCurrentPosition(), player.getDuration());
				if (player.isPlaying()) {
					postDelayed(this, PROGRESS_INTERVAL);
				}
			}
		}
	};

	public VideoSuperPlayer(Context context) {
		super(context);
		init(context);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.BLACK);

		textureView = new TextureView(context);
		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
				surface = new Surface(texture);
				if (VideoPlayerUtil.isDisplay(VideoSuperPlayer.this)
						&& VideoPlayerUtil.isCurrent(player)) {
					player.setSurface(surface);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
				// Another view (the full screen page or the row it returned to) may show the
				// player by now; only the view that shows it takes its surface away.
				if (VideoPlayerUtil.isDisplay(VideoSuperPlayer.this)
						&& VideoPlayerUtil.isCurrent(player)) {
					player.setSurface(null);
				}
				if (surface != null) {
					surface.release();
					surface = null;
				}
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture texture) {
			}
		});
		addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingView = new ProgressBar(context);
		loadingView.setVisibility(GONE);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		controller = new VideoMediaController(context);
		controller.setVisibility(GONE);
		controller.setControlListener(new VideoMediaController.ControlListener() {
			@Override
			public void onPlayTurn() {
				// The user's own pause is kept in "videopause", so a screen that comes back
				// (list, detail, full screen) leaves the video paused.
				if (VideoPlayerUtil.isPrepared(player) && player.isPlaying()) {
					pausePlay();
					SharedPrefsUtil.saveSharedData(getContext(), "videopause", true);
				} else {
					resumePlay();
					SharedPrefsUtil.saveSharedData(getContext(), "videopause", false);
				}
			}

			@Override
			public void onPageTurn() {
				if (callback != null) {
					callback.onSwitchPageType();
				}
			}

			@Override
			public void onSeekTo(int msec) {
				if (VideoPlayerUtil.isPrepared(player)) {
					player.seekTo(msec);
				}
			}
		});
		addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	/**
	 * Plays url on mediaPlayer in this view from position (ms). With isPlayed the player already
	 * holds this video (the full screen page takes over a paused row): it is shown here and goes
	 * on; otherwise, or if it was released meanwhile, the video is loaded afresh.
	 */
	public void loadAndPlay(MediaPlayer mediaPlayer, String url, int position, boolean isPlayed) {
		player = mediaPlayer;
		startPosition = position;
		startWhenPrepared = true;
		VideoPlayerUtil.setDisplay(this);
		controller.setVisibility(VISIBLE);
		controller.setPlayState(false);
		controller.setProgress(0, 0);

		if (isPlayed && VideoPlayerUtil.isPrepared(mediaPlayer)) {
			setListeners(mediaPlayer);
			attachSurface();
			startPlayback();
			return;
		}
		loadingView.setVisibility(VISIBLE);
		try {
			mediaPlayer.reset();
			setListeners(mediaPlayer);
			if (TextUtils.isEmpty(url)) {
				throw new IllegalArgumentException("no video url");
			}
			mediaPlayer.setDataSource(url);
			attachSurface();
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers set the callback right after this call, so the failure is told after it.
			final MediaPlayer failed = mediaPlayer;
			post(new Runnable() {
				@Override
				public void run() {
					if (failed == player) {
						onPlayError();
					}
				}
			});
		}
	}

	private void setListeners(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != player) {
					return;
				}
				loadingView.setVisibility(GONE);
				if (startWhenPrepared) {
					startPlayback();
				} else {
					if (startPosition > 0) {
						mp.seekTo(startPosition);
						startPosition = 0;
					}
					controller.setProgress(mp.getCurrentPosition(), mp.getDuration());
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp != player) {
					return;
				}
				removeCallbacks(progressUpdater);
				controller.setPlayState(false);
				if (callback != null) {
					callback.onPlayFinish();
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mp == player) {
					onPlayError();
				}
				return true;
			}
		});
	}

	private void onPlayError() {
		removeCallbacks(progressUpdater);
		loadingView.setVisibility(GONE);
		controller.setPlayState(false);
		Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
		if (callback != null) {
			callback.onCloseVideo();
		}
	}

	private void attachSurface() {
		if (surface != null && VideoPlayerUtil.isCurrent(player)) {
			player.setSurface(surface);
		}
	}

	private void startPlayback() {
		if (startPosition > 0) {
			player.seekTo(startPosition);
			startPosition = 0;
		}
		player.start();
		controller.setPlayState(true);
		removeCallbacks(progressUpdater);
		post(progressUpdater);
	}

	public void setVideoPlayCallback(PlayCallback callback) {
		this.callback = callback;
	}

	public void setPageType(VideoMediaController.PageType pageType) {
		controller.setPageType(pageType);
	}

	public int getCurrentPosition() {
		if (VideoPlayerUtil.isPrepared(player)) {
			return player.getCurrentPosition();
		}
		return startPosition;
	}

	/** True while this view's video plays, or is loading and will play once prepared. */
	public boolean isPlaying() {
		if (VideoPlayerUtil.isPrepared(player)) {
			return player.isPlaying();
		}
		return VideoPlayerUtil.isCurrent(player) && startWhenPrepared;
	}

	public void pausePlay() {
		removeCallbacks(progressUpdater);
		controller.setPlayState(false);
		if (VideoPlayerUtil.isPrepared(player)) {
			if (player.isPlaying()) {
				player.pause();
			}
		} else {
			startWhenPrepared = false;
		}
	}

	/** Goes on from where the video stopped, taking the player back from another view. */
	public void resumePlay() {
		if (VideoPlayerUtil.isPrepared(player)) {
			VideoPlayerUtil.setDisplay(this);
			setListeners(player);
			attachSurface();
			startPlayback();
		} else if (VideoPlayerUtil.isCurrent(player)) {
			startWhenPrepared = true;
		}
	}

	public void stopPlay() {
		removeCallbacks(progressUpdater);
		loadingView.setVisibility(GONE);
		controller.setPlayState(false);
		if (VideoPlayerUtil.isCurrent(player)) {
			VideoPlayerUtil.stopPlayback();
		}
	}

	/** Puts the view back to its first state; the video stops if it is shown here. */
	public void close() {
		removeCallbacks(progressUpdater);
		if (VideoPlayerUtil.isCurrent(player) && VideoPlayerUtil.isDisplay(this)) {
			player.reset();
			VideoPlayerUtil.setDisplay(null);
		}
		player = null;
		startPosition = 0;
		loadingView.setVisibility(GONE);
		controller.setPlayState(false);
		controller.setProgress(0, 0);
		controller.setVisibility(GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(progressUpdater);
		super.onDetachedFromWindow();
	}
}
