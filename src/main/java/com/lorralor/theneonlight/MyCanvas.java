/*
 * Runs the whole game inside one custom View. It waits a few frames for its size, then builds the
 * shared data, the background page and four pages, and plays two music tracks in turn. Each onDraw
 * scales the canvas to a fixed 2300x1080 space, paints the background and then the active page,
 * and schedules the next redraw itself. Touches are mapped into the same space and passed to the
 * background and then the active page, and pages change screens by setting activePage.
 */
package com.lorralor.theneonlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MyCanvas extends View {

    static int width, height;
    static Paint paint;
    MediaPlayer mediaPlayer;
    public static float sizeRatio = 1;  //it is for converting coordinate to 1080fullHD
    BackgroundPage backgroundPage;
    Page activePage;
    DataCenter dataCenter;
    boolean isFirstDraw = true;
    int drawCount = 0;
    int musicNumber = 1;    //1-first track, 2-second track
    boolean applicationPause = false;
    /**
     * Positions are fixed: 0 home, 1 stats, 2 game, 3 shop; other code looks pages up by these
     * indices.
     */
    ArrayList<Page> pages = new ArrayList<Page>(3);

    int screenDrawTime = 4; //number of redraws left in the current timer window
    long timeDifference;
    /**
     * Length of a redraw window; the remaining redraws are spread over what is left of it.
     */
    long timer = 120;        //here it is in millisecond

    public MyCanvas(Context context){
        super(context);
    }

    /**
     * Called from onDraw on the sixth draw, so the view size has had several frames to settle
     * before any page reads it.
     */
    public void start(){
        width = getWidth();
        height = getHeight();
        dataCenter = new DataCenter();
        dataCenter.updateAll(this);
        backgroundPage = new BackgroundPage(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);

        //add pages
        pages.add(new HomePage(this));      //0
        pages.add(new StatsPage(this));     //1
        pages.add(new GamePage(this));      //2
        pages.add(new ShopPage(this));      //3

        activePage = pages.get(0);      //make homePage as activePage

        mediaPlayer = MediaPlayer.create(getContext(), R.raw.guitar_electro_sport_trailer_115571);

        if(dataCenter.music){   //start music.
            mediaPlayer.start();
        }
        // Applies the non-game volume, since activePage is pages.get(0) at this point.
        checkVolumeForMusic();
        mediaPlayer.setOnCompletionListener(this::musicCompleted);
    }

    public void activityPaused(){
        if(dataCenter!=null && dataCenter.music && mediaPlayer!=null) {
            mediaPlayer.pause();
        }
        applicationPause = true;
    }

    public void activityResumed(){
        if(pages.size() >= 3){
            // Resume is skipped while the game page is paused; the cast depends on the game page
            // being at index 2.
            if(!((GamePage)pages.get(2)).isPause) activityResumed2();
        }
    }

    public void activityResumed2(){
        if(dataCenter!=null && mediaPlayer!=null && dataCenter.music){
            mediaPlayer.start();
        }
        applicationPause = false;
        screenDrawTime = 4;
        timer = 120;
        timeDifference = 0;
        // Restarts the redraw chain that onDraw stops while applicationPause is true; with 4
        // redraws over 120 ms, the first comes after 30 ms.
        new Handler().postDelayed(this::invalidate, screenDrawTime==0 ? 1 : timer/screenDrawTime);
    }

    public void paintOneTime(){     //paints only one time
        screenDrawTime = 4;
        timer = 120;
        timeDifference = 0;
        new Handler().postDelayed(this::invalidate, 0);
    }

    /**
     * log(60)/log(100) is about 0.89 on the game page; log(10)/log(100) is 0.5 elsewhere.
     */
    public void checkVolumeForMusic(){
        float log1;
        if(activePage==pages.get(2)){   // if it is game page.
            log1=(float)(Math.log(60)/Math.log(100));
        }else{
            log1=(float)(Math.log(10)/Math.log(100));
        }
        mediaPlayer.setVolume(log1, log1);
    }

    /**
     * Releases the finished player, then starts the other track on a new player with this listener
     * and the current page volume, so the two tracks keep alternating.
     */
    public void musicCompleted(MediaPlayer mp){
        mp.release();
        if(musicNumber == 1){
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.youx27ll_never_stop_me_pop_112321);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(this::musicCompleted);
            checkVolumeForMusic();
            musicNumber = 2;
        }else{   //playNextSong
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.guitar_electro_sport_trailer_115571);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(this::musicCompleted);
            checkVolumeForMusic();
            musicNumber = 1;
        }
    }

    public void pauseMusic(){
        mediaPlayer.pause();
    }

    public void continueMusic(){
        mediaPlayer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //calculate time difference.
        timeDifference = System.currentTimeMillis() - timeDifference;
        timer -= Math.abs(timeDifference);
        if(timer <= 0){
            timer = 120;
            screenDrawTime = 4;
        }

        sizeRatio = 1080f/this.getHeight();  //it is for converting coordinate to 1080fullHD
        width = getWidth();
        height = getHeight();

        //checking for full height and width
        if(isFirstDraw){
            if(++drawCount > 5){
                start();
                isFirstDraw = false;
                drawCount = 0;
            }
        }

        //let it always be 2300x1080
        canvas.scale(width/2300f, height/1080f);

        //drawing the background and common sprites.
        if(backgroundPage!=null) backgroundPage.startPaint(canvas);
        //drawing the sprites of active page.
        if(activePage!=null) activePage.startPaint(canvas);

        //adding this line we can handle the surfaceRedraw
        screenDrawTime--;   //for 4 we receive redraw for 4 times
        timeDifference = System.currentTimeMillis();        //just before asking for redraw

        // The chain of self-scheduled redraws stops while paused; activityResumed2 restarts it.
        if(!applicationPause) new Handler().postDelayed(this::invalidate, screenDrawTime==0 ? 1 : timer/screenDrawTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){  //function for touch event

        // Inverts the canvas.scale in onDraw, so pages receive touches in the same 2300x1080 space
        // they draw in.
        float sx = event.getX()*2300f/width;    //making it 2300x1080 coordinate
        float sy = event.getY()*1080f/height;

        boolean isBusy = false;
        // The background always sees the event first, even when the active page then takes it.
        if(backgroundPage != null) isBusy = backgroundPage.onTouchEvent(sx, sy, event.getAction());
        if(activePage!=null){
            if(activePage.onTouchEvent(sx, sy, event.getAction())) return true;
        }
        return isBusy;
    }
}
