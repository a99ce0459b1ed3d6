/*
 * Plays a video full screen in landscape, starting from the position the caller passed and
 * returning the current position when it closes. onCreate reads a VideoBean and "position" from
 * the extras, loads the video into the media player held by VideoPlayerUtil and seeks it. finish
 * and onKeyDown both put the player's current position into a RESULT_OK intent under "position".
 * onPause and onResume pause and resume that player, and a stored "videopause" flag pauses it
 * again after a resume.
 */
package com.teltavia.cq.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.teltavia.cq.R;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.VideoMediaController;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.VideoSuperPlayer;

public class FullVideoActivity extends BaseActivity {
    private VideoSuperPlayer player;
    private VideoBean video;
    
    @Override
    public void finish() {
        // Pauses the player before reading its position for the result intent.
        VideoPlayerUtil.pause();
        Intent intent=new Intent();
        intent.putExtra("position", player.getCurrentPosition());
        setResult(RESULT_OK, intent);
        super.finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.activity_full);
        
        player = (VideoSuperPlayer) findViewById(R.id.video);
        
        video = (VideoBean) this.getIntent().getExtras().getSerializable("video");
        // The load call is given the passed position plus 2, and the seekTo below moves the player
        // to the exact passed position.
        player.loadAndPlay(VideoPlayerUtil.getMediaPlayer(), video.getUrl(),
                this.getIntent().getExtras().getInt("position")+2, true);
        VideoPlayerUtil.getMediaPlayer().seekTo(this.getIntent().getExtras().getInt("position"));
        player.setPageType(VideoMediaController.PageType.EXPAND);
        player.setVideoPlayCallback(new VideoSuperPlayer.PlayCallback() {
            
            @Override
            public void onCloseVideo() {
                finish();
            }
            
            @Override
            public void onPlayFinish() {
                finish();
            }
            
            @Override
            public void onSwitchPageType() {
                // onCreate requests landscape, so switching the page type here closes the screen
                // and returns to the caller.
                if (FullVideoActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                   finish();
                }
            }
        });
    }
    
    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set for every key before default handling, so Back also returns the
        // current position.
        Intent intent=new Intent();
        intent.putExtra("position", player.getCurrentPosition());
        setResult(RESULT_OK, intent);
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerUtil.pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerUtil.resume();
        // When the stored "videopause" flag (default false) is true, playback is paused again
        // right after the resume above.
        boolean videoPaused=(Boolean) SharedPrefsUtil.getSharedData(mContext, "videopause", false);
        if(videoPaused){
            player.pausePlay();
        }
    }
}
