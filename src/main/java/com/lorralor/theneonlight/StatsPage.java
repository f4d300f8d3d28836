/*
 * Shows the saved statistics as text over the page's sprites and handles two controls: the back
 * button, which refreshes the home page and makes it active, and a RESET text area, which clears
 * the stored data. The stat fields are a snapshot of myCanvas.dataCenter taken by setAllData, so
 * the constructor and the reset path call it, and paint only reads them. Each control acts on
 * release, and only after a press inside the same area.
 */
package com.lorralor.theneonlight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.lorralor.theneonlight.GameArea.BodyPart;
import com.lorralor.theneonlight.GameArea.Sprite;

public class StatsPage extends Page {

    Sprite backButton;
    BodyPart resetButton;   //the RESET text has no image, only this area
    /**
     * Set by a press inside resetButton and cleared by any touch outside it; paint dims the text
     * while it is set.
     */
    boolean isResetPressed = false;
    boolean sound;
    /**
     * Copies of the DataCenter counters, drawn every frame; they change only through setAllData.
     */
    int high_score, level, coin_collected, deaths, total_points, red_destroyed, missile_launched, auto_move_used, hide_use;

    public StatsPage(MyCanvas myCanvas){
        this.myCanvas = myCanvas;
        setAllData();

        backButton = addBackButton();

        // A 400 by 120 area from (1850, 930) to (2250, 1050), around the RESET text whose baseline
        // starts at (1860, 1030).
        resetButton = new BodyPart(getWidth() - 450, getHeight() - 150, 400, 120);
    }

    @Override
    public void setAllData(){
        high_score = myCanvas.dataCenter.high_score;
        level = myCanvas.dataCenter.level;
        coin_collected = myCanvas.dataCenter.coin_collected;
        deaths = myCanvas.dataCenter.deaths;
        total_points = myCanvas.dataCenter.total_points;
        red_destroyed = myCanvas.dataCenter.red_destroyed;
        missile_launched = myCanvas.dataCenter.missile_launched;
        auto_move_used = myCanvas.dataCenter.auto_move_used;
        hide_use = myCanvas.dataCenter.hide_use;
        sound = myCanvas.dataCenter.sound_effect;
    }

    @Override
    public void paint(Paint paint, Canvas canvas){
        Typeface typef = ResourcesCompat.getFont(myCanvas.getContext(), R.font.bauhs93);
        typef = Typeface.create(typef, Typeface.BOLD);
        paint.setTypeface(typef);
        paint.setStyle(Paint.Style.FILL);

        //title
        paint.setTextSize(getHeight()/10f);
        paint.setColor(Color.rgb(255, 255, 0));
        String text = "STATS";
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // At text size 108 the title starts at 1150 minus half its measured width, with its
        // baseline at 118.
        canvas.drawText(text, getWidth()/2f - textBounds.width()/2f, getHeight()/10f + 10, paint);

        //one line a stat
        String[] lines = {"HIGH SCORE: " + high_score, "LEVEL: " + level, "COINS: $" + coin_collected, "DEATHS: " + deaths,
                "TOTAL POINTS: " + total_points, "RED LIGHTS DESTROYED: " + red_destroyed, "MISSILES LAUNCHED: " + missile_launched,
                "AUTO MOVE USED: " + auto_move_used, "HIDE USED: " + hide_use};
        paint.setTextSize(getHeight()/18f);
        paint.setColor(Color.rgb(255, 255, 255));
        for(int i = 0; i < lines.length; i++){
            // Rows start at baseline 270 and step 1080/14, about 77.1 px, so the ninth row lands
            // near 887.
            canvas.drawText(lines[i], getWidth()/20f, getHeight()/4f + i*getHeight()/14f, paint);
        }

        //reset text
        paint.setTextSize(getHeight()/10f);
        paint.setColor(Color.rgb(255, 0, 0));
        if(isResetPressed) paint.setAlpha(100);
        canvas.drawText("RESET", getWidth() - 440, getHeight() - 50, paint);
        // Restores full opacity so only the pressed RESET text is dimmed.
        paint.setAlpha(255);

        // MyCanvas.paint is shared by everything drawn each frame, so the fill style set above is
        // switched to stroke before returning.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(float x, float y, int action){
        //check for back button
        if(backButton.isColliding(x, y)){
            if(action == MotionEvent.ACTION_DOWN){    //means just pressed
                backButton.setTransparency(100);
                return true;
            }
            // A release counts only if the press left the button at transparency 100; a touch that
            // moves off it clears that mark.
            if(action == MotionEvent.ACTION_UP && backButton.getTransparency() == 100){      //lift the hand, call click here
                backButton.setTransparency(255);
                // The home page copies DataCenter again before it becomes active, so it shows
                // values changed here, such as a reset.
                myCanvas.pages.get(0).setAllData();     //0 for home
                myCanvas.activePage = myCanvas.pages.get(0);
                if(sound) playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));
                return true;
            }
        }
        else backButton.setTransparency(255);

        //check for reset
        if(resetButton.isColliding(x, y)){
            if(action == MotionEvent.ACTION_DOWN){
                isResetPressed = true;
                return true;
            }
            if(action == MotionEvent.ACTION_UP && isResetPressed){
                isResetPressed = false;
                myCanvas.dataCenter.resetAll();
                myCanvas.dataCenter.updateAll(myCanvas);    //the fields follow what was saved
                // setAllData has to come after both calls; it also re-reads sound, so the clap
                // below follows the reset setting.
                setAllData();
                if(sound) playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));
                return true;
            }
        }
        else isResetPressed = false;

        // Any touch not consumed above is left unhandled: one outside both controls, a move, or a
        // release without a matching press.
        return false;
    }
}
