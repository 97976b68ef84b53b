/*
 * Plays a GIF resource named in XML as a Movie, scaled up to fill the screen, and tells a listener
 * when a configured playing time has passed. onDraw keeps the animation going by calling
 * invalidate after each frame. Once the wall-clock time since the first draw exceeds during_time,
 * it stops invalidating and calls onGifMovedFinished.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.LogUtils;

public class CustomGifView extends View {
    private Movie movie;
    /**
     * Both start times are set on the first draw, and 0 means not yet started. Uptime drives the
     * frame position, while wall-clock time decides when playback ends.
     */
    private long startTime;
    private long startWallTime;
    private int movieHeight;
    private int movieWidth;

    private int screenWidth;
    private int screenHeight;
    /**
     * Playing time in milliseconds from the during_time attribute; the default 0 ends playback
     * within the first few draws.
     */
    private int duringTime = 0;
    private GifMoveLisener moveListener;
    private WindowManager windowManager;

    public CustomGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attributeSet, int defStyle){
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.CustomGifView,
                defStyle, 0);
        int gifId = typedArray.getResourceId(AppResources.Styleable.CustomGifView_gif_path, 0);
        duringTime = typedArray.getInt(AppResources.Styleable.CustomGifView_during_time, 0);
        LogUtils.log("during_time","duringTime = "+duringTime);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Without gif_path the movie stays null and onDraw draws nothing.
        if (gifId != 0){
           movie = getResources().getMovie(gifId);
           movieHeight = movie.height();
           movieWidth = movie.width();
        }

        typedArray.recycle();
    }
    @Override
    public void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        if (startWallTime == 0) {
            startWallTime = System.currentTimeMillis();
        }

        if (movie != null) {
            int dur = movie.duration();
            // A reported duration of 0 is replaced by 1000, so the modulo below never divides by
            // zero.
            if (dur == 0) {
                dur = 1000;
            }
            // Plays the movie at double speed, looping
            int rel_time =(int) ((now - startTime) * 2 % dur);
            LogUtils.log("rel_time","dur = "+dur+" now_to_start = "+(now - startTime));
            // Example: with dur 1000 and 700 ms elapsed, rel_time is 1400 % 1000 = 400.
            movie.setTime(rel_time);
            // Each axis scales up only when the screen is larger; for example, a 360-wide movie on
            // a 1080-wide screen scales by 3, while a wider movie stays at 1.
            canvas.scale(screenWidth>movieWidth ? (float)screenWidth/(float)movieWidth:1,screenHeight>movieHeight ? (float)screenHeight/(float)movieHeight:1);
            movie.draw(canvas, 0, 0);
            if (System.currentTimeMillis() - startWallTime > duringTime){
                if (moveListener != null){
                    // Once past during_time, every later draw calls the listener again, since
                    // nothing resets the start times.
                    moveListener.onGifMovedFinished();
                }
            }else {
                invalidate();
            }
        }

    }

    public void setGifMoveLisener(GifMoveLisener lisener){
        this.moveListener = lisener;
    }


    public interface GifMoveLisener{

        void onGifMovedFinished();
    }
}
