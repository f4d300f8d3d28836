/*
 * Keeps the game's saved progress, power-up counts, statistics and settings as public fields
 * mirrored to a private SharedPreferences file named "Game Data", with every value stored as a
 * string. updateAll must run first: it opens the preferences and loads each field, and until then
 * sharedPreferences is null, so every setter would fail. Each setter writes one key with apply(),
 * which updates the in-memory preferences at once and saves to disk in the background, then sets
 * the matching field. resetAll rewrites the stored defaults without touching the fields, so a
 * following updateAll reloads them.
 */
package com.lorralor.theneonlight;

import android.content.Context;
import android.content.SharedPreferences;

public class DataCenter {

    SharedPreferences sharedPreferences;
    /**
     * Each write takes a fresh Editor from edit(); this field only holds the latest one.
     */
    SharedPreferences.Editor editor;

    public int level;
    public int level_score;
    public int high_score;
    public int deaths;
    public int coin_collected;
    public int power_small_size;
    public int power_missile;
    public int power_hide;
    public int power_life;
    public int power_fast;
    public int power_slow_motion;
    public boolean power_square;
    public boolean power_auto_move;
    public boolean music;
    public boolean sound_effect;
    public boolean showTutorial;
    public int missile_launched;
    public int auto_move_used;
    public int hide_use;
    public int total_points;
    public int red_destroyed;
    public int playerShape;
    /**
     * Values for playerShape; the stored default "0" equals PLAYER_CIRCLE.
     */
    final public static int PLAYER_SQUARE = 1;
    final public static int PLAYER_CIRCLE = 0;

    public void setShowTutorial(boolean showTutorial){
        editor = sharedPreferences.edit();
        // Booleans are saved as "true" or "false" through string concatenation and read back with
        // Boolean.parseBoolean in updateAll.
        editor.putString("Show Tutorial", ""+showTutorial);
        editor.apply();
        this.showTutorial = showTutorial;
    }

    public void setPlayerShape(int playerShape){
        editor = sharedPreferences.edit();
        // Key strings must match exactly the ones read in updateAll and written in resetAll, or
        // the stored value is never read back.
        editor.putString("Player Shape", ""+playerShape);
        editor.apply();
        this.playerShape = playerShape;
    }

    public void setRedDestroyed(int red_destroyed){
        editor = sharedPreferences.edit();
        editor.putString("Red Destroyed", ""+red_destroyed);
        editor.apply();
        this.red_destroyed = red_destroyed;
    }

    public void setMissileLaunched(int missile_launched){
        editor = sharedPreferences.edit();
        editor.putString("Missile Launched", ""+missile_launched);
        editor.apply();
        this.missile_launched = missile_launched;
    }

    public void setAutoMoveUsed(int auto_move_used){
        editor = sharedPreferences.edit();
        editor.putString("Auto Move Used", ""+auto_move_used);
        editor.apply();
        this.auto_move_used = auto_move_used;
    }

    public void setHideUse(int hide_use){
        editor = sharedPreferences.edit();
        editor.putString("Hide Use", ""+hide_use);
        editor.apply();
        this.hide_use = hide_use;
    }

    public void setTotalPoints(int total_points){
        editor = sharedPreferences.edit();
        editor.putString("Total Points", ""+total_points);
        editor.apply();
        this.total_points = total_points;
    }

    /**
     * These two powers can only be switched on here; only resetAll writes them back to "false".
     */
    public void setPowerAutoMoveOn(){
        editor = sharedPreferences.edit();
        editor.putString("Power Auto Move", "true");
        editor.apply();
        power_auto_move = true;
    }

    public void setPowerSquareOn(){
        editor = sharedPreferences.edit();
        editor.putString("Power Square", "true");
        editor.apply();
        power_square = true;
    }

    public void setMusic(boolean music){
        editor = sharedPreferences.edit();
        editor.putString("Music", ""+music);
        editor.apply();
        this.music = music;
    }

    public void setSoundEffect(boolean soundEffect){
        editor = sharedPreferences.edit();
        editor.putString("Sound Effect", ""+soundEffect);
        editor.apply();
        sound_effect = soundEffect;
    }

    public void setPowerFast(int power_fast){
        editor = sharedPreferences.edit();
        editor.putString("Power Fast", ""+ power_fast);
        editor.apply();
        this.power_fast = power_fast;
    }

    public void setPowerSlowMotion(int power_slow_motion){
        editor = sharedPreferences.edit();
        editor.putString("Power Slow Motion", ""+ power_slow_motion);
        editor.apply();
        this.power_slow_motion = power_slow_motion;
    }

    public void setPowerSmallSize(int power_small_size){
        editor = sharedPreferences.edit();
        editor.putString("Power Small Size", ""+ power_small_size);
        editor.apply();
        this.power_small_size = power_small_size;
    }

    public void setPowerLife(int power_life){
        editor = sharedPreferences.edit();
        editor.putString("Power Life", ""+ power_life);
        editor.apply();
        this.power_life = power_life;
    }

    public void setPowerHide(int power_hide){
        editor = sharedPreferences.edit();
        editor.putString("Power Hide", ""+ power_hide);
        editor.apply();
        this.power_hide = power_hide;
    }

    public void setPowerMissile(int power_missile){
        editor = sharedPreferences.edit();
        editor.putString("Power Missile", ""+ power_missile);
        editor.apply();
        this.power_missile = power_missile;
    }

    public void setCoinCollected(int coin_collected){
        editor = sharedPreferences.edit();
        editor.putString("Coin Collected", ""+ coin_collected);
        editor.apply();
        this.coin_collected = coin_collected;
    }

    public void changeLevel(){
        editor = sharedPreferences.edit();
        // Pre-increment raises the field first and saves the new value, e.g. 3 after 2, so the
        // field and storage stay equal.
        editor.putString("Level", ""+(++level));
        editor.apply();
    }

    public void setLevel(int level){
        editor = sharedPreferences.edit();
        editor.putString("Level", ""+(level));
        editor.apply();
        this.level = level;
    }

    public void setLevelScore(int level_score){
        editor = sharedPreferences.edit();
        editor.putString("Level Score", ""+level_score);
        editor.apply();
        this.level_score = level_score;
    }

    public void setHighScore(int high_score){
        editor = sharedPreferences.edit();
        editor.putString("High Score", ""+high_score);
        editor.apply();
        this.high_score = high_score;
    }

    public void changeDeaths(){
        editor = sharedPreferences.edit();
        // Works like changeLevel, incrementing the death count before saving it.
        editor.putString("Deaths", ""+(++deaths));
        editor.apply();
    }

    /**
     * Music and Sound Effect are not written here, so a reset keeps the audio settings.
     */
    public void resetAll(){

        editor = sharedPreferences.edit();
        editor.putString("Deaths", "0");
        editor.putString("High Score", "0");
        editor.putString("Level Score", "0");
        // Level restarts at 1, matching the default in updateAll, while the counters restart at 0.
        editor.putString("Level", "1");
        editor.putString("Coin Collected", "0");
        editor.putString("Power Missile", "0");
        editor.putString("Power Hide", "0");
        editor.putString("Power Life", "0");
        editor.putString("Power Small Size", "0");
        editor.putString("Power Slow Motion", "0");
        editor.putString("Power Fast", "0");
        editor.putString("Power Square", "false");
        editor.putString("Power Auto Move", "false");
        editor.putString("Missile Launched", "0");
        editor.putString("Auto Move Used", "0");
        editor.putString("Hide Use", "0");
        editor.putString("Total Points", "0");
        editor.putString("Red Destroyed", "0");
        editor.putString("Player Shape", "0");
        // A reset turns the tutorial back on.
        editor.putString("Show Tutorial", "true");
        editor.apply();
    }

    public void updateAll(MyCanvas myCanvas){

        sharedPreferences = myCanvas.getContext().getSharedPreferences("Game Data", Context.MODE_PRIVATE);

        try{
            // Integer.parseInt throws NumberFormatException on text that is not an integer, and
            // getString throws ClassCastException if the key holds a non-string; both reach the
            // catch, which falls back to the default.
            coin_collected =  Integer.parseInt(sharedPreferences.getString("Coin Collected", "0"));
        }catch(Exception e){
            coin_collected = 0;
        }
        // Writes the loaded or defaulted coin count back, so a missing or unreadable entry becomes
        // "0" in storage; no other field is written back here.
        setCoinCollected(coin_collected);

        try{
            // A missing level reads as "1", the same value resetAll stores.
            level = Integer.parseInt(sharedPreferences.getString("Level", "1"));
        }catch(Exception e){
            level = 1;
        }


        try{
            level_score = Integer.parseInt(sharedPreferences.getString("Level Score", "0"));
        }catch(Exception e){
            level_score = 0;
        }


        try{
            high_score = Integer.parseInt(sharedPreferences.getString("High Score", "0"));
        }catch(Exception e){
            high_score = 0;
        }

        try{
            deaths = Integer.parseInt(sharedPreferences.getString("Deaths", "0"));
        }catch(Exception e){
            deaths = 0;
        }

        try{
            power_fast = Integer.parseInt(sharedPreferences.getString("Power Fast", "0"));
        }catch(Exception e){
            power_fast = 0;
        }

        try{
            power_slow_motion = Integer.parseInt(sharedPreferences.getString("Power Slow Motion", "0"));
        }catch(Exception e){
            power_slow_motion = 0;
        }

        try{
            power_small_size = Integer.parseInt(sharedPreferences.getString("Power Small Size", "0"));
        }catch(Exception e){
            power_small_size = 0;
            
        }

        try{
            power_life = Integer.parseInt(sharedPreferences.getString("Power Life", "0"));
        }catch(Exception e){
            power_life = 0;
        }

        try{
            power_hide = Integer.parseInt(sharedPreferences.getString("Power Hide", "0"));
        }catch(Exception e){
            power_hide = 0;
        }

        try{
            power_missile = Integer.parseInt(sharedPreferences.getString("Power Missile", "0"));
        }catch(Exception e){
            power_missile = 0;
        }

        try{
            // Boolean.parseBoolean never throws: it returns true only for "true" in any letter
            // case and false for anything else, including unreadable text, so the catch only
            // handles a ClassCastException from getString.
            power_auto_move = Boolean.parseBoolean(sharedPreferences.getString("Power Auto Move", "false"));
        }catch(Exception e){
            power_auto_move = false;
        }

        try{
            power_square = Boolean.parseBoolean(sharedPreferences.getString("Power Square", "false"));
        }catch(Exception e){
            power_square = false;
        }

        try{
            // Music and sound effects default to on when never saved, but a stored value other
            // than "true" reads as off rather than as the default.
            music = Boolean.parseBoolean(sharedPreferences.getString("Music", "true"));
        }catch(Exception e){
            music = true;
        }

        try{
            sound_effect = Boolean.parseBoolean(sharedPreferences.getString("Sound Effect", "true"));
        }catch(Exception e){
            sound_effect = true;
        }

        try{
            missile_launched = Integer.parseInt(sharedPreferences.getString("Missile Launched", "0"));
        }catch(Exception e){
            missile_launched = 0;
        }

        try{
            auto_move_used = Integer.parseInt(sharedPreferences.getString("Auto Move Used", "0"));
        }catch(Exception e){
            auto_move_used = 0;
        }

        try{
            hide_use = Integer.parseInt(sharedPreferences.getString("Hide Use", "0"));
        }catch(Exception e){
            hide_use = 0;
        }

        try{
            total_points = Integer.parseInt(sharedPreferences.getString("Total Points", "0"));
        }catch(Exception e){
            total_points = 0;
        }

        try{
            red_destroyed = Integer.parseInt(sharedPreferences.getString("Red Destroyed", "0"));
        }catch(Exception e){
            red_destroyed = 0;
        }

        try{
            // An unreadable shape falls back to 0, which is PLAYER_CIRCLE.
            playerShape = Integer.parseInt(sharedPreferences.getString("Player Shape", "0"));
        }catch(Exception e){
            playerShape = 0;
        }

        try{
            // The tutorial shows on a first run because the key defaults to "true".
            showTutorial = Boolean.parseBoolean(sharedPreferences.getString("Show Tutorial", "true"));
        }catch(Exception e){
            showTutorial = true;
        }

    }

}
