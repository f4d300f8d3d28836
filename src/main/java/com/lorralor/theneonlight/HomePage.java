/*
 * Builds and runs the home screen: level, high score, coin and level-progress readouts, the play,
 * shop and stats buttons, a tappable player preview, power-up badges, and a settings gear that
 * slides out music and sound toggles. The constructor copies saved values from myCanvas.dataCenter
 * through setAllData, then creates, places and adds each sprite. Later calls to setAllData also
 * refresh the player image, close the settings panel and show or hide the power badges. Each paint
 * call draws the text and bars, then moves the gear animation one frame through checkUpdates.
 * onTouchEvent turns touches into clicks that switch myCanvas.activePage, save settings and play
 * click sounds.
 */
package com.lorralor.theneonlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.lorralor.theneonlight.GameArea.Body;
import com.lorralor.theneonlight.GameArea.BodyPart;
import com.lorralor.theneonlight.GameArea.Sprite;
import com.lorralor.theneonlight.GameArea.SpriteMovement;

public class HomePage extends Page{

    /**
     * Each is created in the constructor as a SpriteMovement and added to the page; setting_button
     * is added last, after music and sound, which start at its position.
     */
    Sprite power, music, sound, stats, play_button, shop_button, player, setting_button;

    /**
     * The 150 default is overwritten by setAllData from dataCenter before anything reads it.
     */
    int coinCollected, level, level_score=150, high_score;
    int power_life, power_small_player, power_hide;
    /**
     * isMusic and isSound mirror dataCenter and are written back through setMusic and
     * setSoundEffect when toggled.
     */
    boolean isPower_square = false, isMusic = true, isSound = true;
    boolean isSettingOn=false;
    int settingCurrentMode = 0; // 0-nothing, -1-off, 1-on.
    /**
     * Counts frames of the current gear opening or closing; checkUpdates ends the run once it
     * passes 12.
     */
    int settingLoop = 0;

    public HomePage(MyCanvas myCanvas){
        super();
        this.myCanvas = myCanvas;
        // Runs while setting_button is still null, so setAllData only copies values here and skips
        // the sprite updates that need the objects created below.
        setAllData();
        //load setting button
        setting_button = new SpriteMovement();
        setting_button.imageGroup.addImage(getBitmap(R.drawable.homepage_setting), "Setting");
        setting_button.setScale(12);
        Body commonBody = new Body();
        commonBody.setOuterPart(new BodyPart(0,0,480));
        setting_button.imageGroup.setCommonBody(commonBody);
        setting_button.x = 120;
        // Placed 120 units from the left and bottom edges; music and sound are positioned from
        // this spot so they start stacked on the gear and slide right from there.
        setting_button.y = getHeight() - 120;

        //load simple button play
        play_button = new SpriteMovement();
        play_button.imageGroup.addImage(getBitmap(R.drawable.play_button), "Play");
        play_button.setScale(50);
        commonBody = new Body();
        commonBody.setOuterPart(new BodyPart(-300, -100, 590, 200));
        play_button.imageGroup.setCommonBody(commonBody);
        addSprite(play_button);
        play_button.x = getWidth()/2f;
        play_button.y = getHeight()/2f;

        //load the shop button
        shop_button = new SpriteMovement();
        shop_button.imageGroup.addImage(getBitmap(R.drawable.homepage_shop_button), "Shop");
        shop_button.setScale(50);
        commonBody = new Body();
        commonBody.setOuterPart(new BodyPart(-300, -100, 590, 200));
        shop_button.imageGroup.setCommonBody(commonBody);
        addSprite(shop_button);
        shop_button.x = getWidth()/2f;
        // The shop button sits 150 units below the play button; both are centred horizontally.
        shop_button.y = getHeight()/2f + 150;

        //add the player
        player = new SpriteMovement();
        player.imageGroup.addImage(getBitmap(R.drawable.player_circle), "Player Circle");       //add player circle image
        player.imageGroup.addImage(getBitmap(R.drawable.player_square), "Player Square");  //add player square image
        // Each power_small_player level shrinks the preview by 10 scale units, e.g. a value of 2
        // gives 140 - 20 = 120; setAllData applies the same formula.
        player.setScale(140 - power_small_player*10);
        commonBody = new Body();
        commonBody.setOuterPart(new BodyPart(0,0,80));
        player.imageGroup.setCommonBody(commonBody);
        addSprite(player);
        // Image index 1 is the square image added second; otherwise the first-added circle stays.
        if(myCanvas.dataCenter.playerShape == DataCenter.PLAYER_SQUARE) player.imageGroup.setImage(1);  //player square

        player.x = getWidth()/2f;
        player.y = getHeight()*3/10f;

        //load the stats button
        stats = new SpriteMovement();
        Bitmap stats_bitmap = getBitmap(R.drawable.stats);
        stats.imageGroup.addImage(stats_bitmap, "Stats");
        stats.setScale(20);
        commonBody = new Body();
        // Collision box is the bitmap's full size centred on the sprite origin, e.g. a 200x120
        // bitmap gives a box starting at (-100, -60) sized 200x120.
        commonBody.setOuterPart(new BodyPart(-stats_bitmap.getWidth()/2, -stats_bitmap.getHeight()/2, stats_bitmap.getWidth(), stats_bitmap.getHeight()));
        stats.imageGroup.setCommonBody(commonBody);
        addSprite(stats);
        stats.x = getWidth() - 150;
        stats.y = getHeight() - 150;

        //add power
        power = new SpriteMovement();
        power.imageGroup.addImage(getBitmap(R.drawable.shop_power_hide), "Power Hide");    //adding power hide
        power.imageGroup.addImage(getBitmap(R.drawable.shop_power_life), "Life"); //adding power life
        power.setScale(45);
        commonBody = new Body();
        commonBody.setOuterPart(new BodyPart(-190,-150,400,420));
        power.imageGroup.setCommonBody(commonBody);
        addSprite(power);
        power.x = getWidth() - 150;
        power.y = 110;
        // The template sprite itself stays hidden; the two clones made from it are the visible
        // badges.
        power.hide();

        // The first clone keeps the template's x and image 0, so it becomes the hide badge that
        // setAllData and drawLevel read back as power.getSprites()[0].
        Sprite powHide = power.createClone();
        if(power_hide != 0) powHide.show();
        // Shifting the template by -230 before the second clone places the life badge 230 units
        // left of the hide badge.
        power.changeX(-230);
        Sprite powLife = power.createClone();
        // Only the clone switches to image 1, the life icon; drawLevel positions both badges
        // vertically from power.y, which changeX leaves alone.
        powLife.imageGroup.setImage(1);
        if(power_life > 0) powLife.show();

        //add music
        music = new SpriteMovement();
        music.imageGroup.addImage(getBitmap(R.drawable.homepage_music_on), "Music On");
        music.imageGroup.addImage(getBitmap(R.drawable.homepage_music_off), "Music Off");
        music.setScale(8);
        commonBody = new Body();
        commonBody.setOuterPart(new BodyPart(0,0,700));
        music.imageGroup.setCommonBody(commonBody);
        addSprite(music);
        music.x = setting_button.x - 25;
        music.y = setting_button.y + 5;
        // Image 0 is the on icon and 1 the off icon; the toggle in onTouchEvent flips isMusic and
        // advances the image together, so they stay in step from this start.
        music.imageGroup.setImage(isMusic ? 0 : 1);
        music.hide();

        //add sound
        sound = new SpriteMovement();
        sound.imageGroup.addImage(getBitmap(R.drawable.homepage_sound_effects_on), "Sound On");
        sound.imageGroup.addImage(getBitmap(R.drawable.homepage_sound_effects_off), "Sound Off");
        // The sound icon is larger when on (scale 10) than off (7); onTouchEvent applies the same
        // rule on each toggle.
        if(isSound) sound.setScale(10);
        else sound.setScale(7);
        commonBody = new Body();
        commonBody.setOuterPart(new BodyPart(0,0,700));
        sound.imageGroup.setCommonBody(commonBody);
        addSprite(sound);
        sound.x = setting_button.x - 25;
        sound.y = setting_button.y + 5;
        sound.imageGroup.setImage(isSound ? 0 : 1);
        // Both toggles start hidden on top of the gear; onTouchEvent shows them when the panel
        // starts opening and checkUpdates hides them once it has closed.
        sound.hide();

        addSprite(setting_button);
    }

    /**
     * Copies saved progress, power counts and audio settings from dataCenter into the fields
     * drawLevel and onTouchEvent read. The sprite block runs only after the constructor has
     * created setting_button; it reapplies the player size and shape, closes the settings panel at
     * once with no animation, and shows each power badge only when its count is above zero.
     */
    @Override
    public void setAllData(){
        coinCollected = myCanvas.dataCenter.coin_collected;
        level = myCanvas.dataCenter.level;
        level_score = myCanvas.dataCenter.level_score;
        high_score = myCanvas.dataCenter.high_score;
        power_life = myCanvas.dataCenter.power_life;
        power_small_player = myCanvas.dataCenter.power_small_size;
        power_hide = myCanvas.dataCenter.power_hide;
        isSound = myCanvas.dataCenter.sound_effect;
        isMusic = myCanvas.dataCenter.music;
        isPower_square = myCanvas.dataCenter.power_square;

        if(setting_button != null){
            //set player
            player.setScale(140 - power_small_player*10);
            if(myCanvas.dataCenter.playerShape == DataCenter.PLAYER_SQUARE) player.imageGroup.setImage(1);  //player square
            else player.imageGroup.setImage(0); //player circle

            // Clearing mode, loop count and rotation together stops any half-finished open or
            // close, so the next gear tap starts from the closed state.
            settingCurrentMode = 0; setting_button.direction = 0; settingLoop = 0;
            isSettingOn = false;
            music.hide(); sound.hide();
            // Puts the toggles back at their start offset from the gear, undoing any slide
            // checkUpdates had applied.
            music.x = setting_button.x - 25;
            music.y = setting_button.y + 5;
            sound.x = setting_button.x - 25;
            sound.y = setting_button.y + 5;

            //show power or hide power
            Sprite[] sprites = power.getSprites();
            if(power_hide > 0) sprites[0].show();   //power Hide
            else sprites[0].hide();

            if(power_life > 0) sprites[1].show();
            else sprites[1].hide();
        }
    }

    /**
     * Draws the readouts before moving the settings animation one frame, so the gear moves once
     * per redraw requested by MyCanvas.
     */
    @Override
    public void paint(Paint paint, Canvas canvas){
        drawLevel(paint, canvas);
        checkUpdates();
    }

    public void drawLevel(Paint paint, Canvas canvas){     //draw level text
        // left is a twentieth of the width and top a fifth of the height; the high score, progress
        // bar and its label are placed from this corner.
        int left = getWidth()/20, top = getHeight()/5;
        //making changes of paint
        Typeface typef = ResourcesCompat.getFont(myCanvas.getContext(), R.font.bauhs93);
        typef = Typeface.create(typef, Typeface.BOLD);
        paint.setTypeface(typef);
        paint.setTextSize(getHeight()/10f);
        paint.setColor(Color.rgb(255, 255, 0));
        paint.setStyle(Paint.Style.FILL);
        String text = "lvl "+level;
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The level text is centred horizontally by subtracting half its measured width; its
        // baseline sits a tenth of the height plus 10 from the top.
        canvas.drawText(text,getWidth()/2f - textBounds.width()/2f, getHeight()/10f + 10, paint);

        //high score.
        paint.setTextSize(getHeight()/15f);
        text = "HIGH SCORE: "+high_score;

        canvas.drawText(text, left, top + 240, paint);

        //coin collected
        paint.setTextSize(getHeight()/10f);
        text = "$"+coinCollected;
        textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The coin text is centred on left + width/10; with a width of 1000, left is 50 and the
        // centre is 150.
        canvas.drawText(text, left + getWidth()/10f - textBounds.width()/2f, getHeight()*2/15f, paint);

        //level score
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setStrokeWidth(10);
        // Outline of the progress bar, a quarter of the width wide and 80 tall, drawn with the
        // 10-wide stroke set above.
        canvas.drawRect(left, top, left + getWidth()/4f, top + 80, paint);
        //draw the level rectangle
        paint.setStyle(Paint.Style.FILL);
        // The fill width is the bar width times level_score over the level target 100 + (level -
        // 1) * 25; at level 3 the target is 150, so a level_score of 75 fills half the bar.
        canvas.drawRect(left, top, left + getWidth()/4f * (level_score/(100f + (level-1)*25f)), top + 80, paint);
        //writing the level score
        paint.setTextSize(50);
        // Shows the same target as an integer, e.g. "75/150" at level 3.
        text = ""+level_score+"/"+(int)(100f + (level-1)*25);
        textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, left + getWidth()/8f - textBounds.width()/2f, top + 130, paint);

        //writing stats text
        paint.setTextSize(60);
        textBounds = new Rect();
        paint.getTextBounds("STATS",0, 5, textBounds);
        // The STATS label uses the stats sprite's transparency as its alpha, so it dims with the
        // button while pressed; alpha goes back to 255 right after so later drawing is opaque.
        paint.setAlpha((int)stats.getTransparency());
        canvas.drawText("STATS", stats.getX() - textBounds.width()/2f, stats.getY() + textBounds.height() + stats.getImageHeight()/2f + 10, paint);
        paint.setAlpha(255);

        //if power hide > 0 draw the rectangle
        if(power_hide > 0){
            paint.setColor(Color.rgb(255, 255, 0));     //set the color
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The yellow count badge is drawn at fixed offsets from the hide badge's x and the
            // template's y, and the count is centred on x + 65 inside it.
            canvas.drawRect(30 + power.getSprites()[0].x, 90 + power.y, 110 + power.getSprites()[0].x, 150 + power.y, paint);  //draw the rect
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0, 0, 0));         //set text color
            paint.setTextSize(50);
            text = ""+power_hide;
            textBounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, power.getSprites()[0].x + 65 - textBounds.width()/2f, power.y + 140, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Moves the settings panel animation one frame when settingCurrentMode is 1 (opening) or -1
     * (closing), and does nothing at 0. Each frame turns the gear by 10 and moves music by 28 and
     * sound by 14. The 13th frame ends the run, so a full open turns 130 and slides music 364 and
     * sound 182 to the right, and a close reverses exactly that.
     */
    public void checkUpdates(){    //function in which sprites are updated, like they appeared, disappeared.

        if(settingCurrentMode != 0){    //means will be either on way on or off.
            if(settingCurrentMode == -1){    //means will off
                setting_button.direction -= 10;     //rotate setting button
                music.x -= 28; sound.x -= 14;
                // Because of the pre-increment, the check first passes on the 13th frame, when
                // settingLoop reaches 13.
                if(++settingLoop > 12){
                    settingLoop = 0;
                    //execution over
                    settingCurrentMode = 0;
                    // Hiding only after the slide back keeps the toggles visible while they
                    // retreat.
                    isSettingOn = false;
                    music.hide();
                    sound.hide();
                }
            }
            else{   //mean will on
                setting_button.direction += 10;
                music.x += 28; sound.x += 14;
                if(++settingLoop > 12){
                    settingLoop = 0;
                    settingCurrentMode = 0;
                    // Only now do the toggles accept taps, since onTouchEvent tests them only when
                    // isSettingOn is true and the mode is 0.
                    isSettingOn = true;
                }
            }
        }
    }

    /**
     * The gear reacts to ACTION_DOWN alone, and only when no animation is running. Other buttons
     * use a press and release pattern: DOWN on a button sets its transparency to 100 as a pressed
     * marker, UP on the same button clicks only if the marker is still 100, and any event outside
     * it resets it to 255, so sliding off cancels the click. MyCanvas returns true for the event
     * whenever this does.
     */
    @Override
    public boolean onTouchEvent(float x, float y, int action){
        if(setting_button.isColliding(x,y) && settingCurrentMode==0 && action == MotionEvent.ACTION_DOWN){   //check for setting button
            //call click here. will be called click after onTouchEvent of background since it checks more sprites.
            if(isSettingOn) settingCurrentMode = -1;
            else {
                settingCurrentMode = 1;
                music.show(); sound.show();
            }

            if(isSound){      //play click audio
                MediaPlayer audio = MediaPlayer.create(myCanvas.getContext(), R.raw.rotate);
                // log(100)/log(100) is 1, so the rotate sound plays at full volume on both
                // channels.
                final float log1=(float)(Math.log(100)/Math.log(100));
                audio.setVolume(log1, log1);
                playAndRelease(audio);
            }
            return true;
        }
        else{   //now check if setting is on for all other checking
            // The toggles are tested only when the panel is fully open and not animating.
            if(isSettingOn && settingCurrentMode == 0){     //check music and others here
                if(music.isColliding(x,y)){     //check music is pressed
                    if(action == MotionEvent.ACTION_DOWN){    //means just pressed
                        music.setTransparency(100);
                        return true;
                    }
                    if(action == MotionEvent.ACTION_UP){      //lift the hand
                        if(music.getTransparency() == 100){ //call click here
                            music.setTransparency(255);
                            // Flipping the image and isMusic together keeps the icon matched to
                            // the flag; the music is then resumed or paused right away and the new
                            // value is passed to dataCenter.setMusic.
                            music.imageGroup.setNextImage();
                            isMusic = !isMusic;
                            if(isMusic) myCanvas.continueMusic();
                            else myCanvas.pauseMusic();
                            myCanvas.dataCenter.setMusic(isMusic);
                            if(isSound){      //play click audio
                                MediaPlayer audio = MediaPlayer.create(myCanvas.getContext(), R.raw.clap);
                                playAndRelease(audio);
                            }
                            return true;
                        }
                    }
                }
                else music.setTransparency(255);
                //check sound is pressed
                if(sound.isColliding(x,y)){
                    if(action == MotionEvent.ACTION_DOWN){    //means just pressed
                        sound.setTransparency(100);
                        return true;
                    }
                    if(action == MotionEvent.ACTION_UP){      //lift the hand
                        if(sound.getTransparency() == 100){ //call click here
                            sound.setTransparency(255);
                            sound.imageGroup.setNextImage();
                            isSound = !isSound;
                            // Keeps the on/off size rule set in the constructor.
                            if(isSound) sound.setScale(10);
                            else sound.setScale(7);
                            myCanvas.dataCenter.setSoundEffect(isSound);
                            // isSound already holds the new value here, so the clap plays when
                            // turning sound on and stays silent when turning it off.
                            if(isSound){      //play click audio
                                MediaPlayer audio = MediaPlayer.create(myCanvas.getContext(), R.raw.clap);
                                playAndRelease(audio);
                            }
                            return true;
                        }
                    }
                }
                else sound.setTransparency(255);
            }
        }

        //check for stats button
        if(stats.isColliding(x,y)){
            if(action == MotionEvent.ACTION_DOWN){    //means just pressed
                stats.setTransparency(100);
                return true;
            }
            if(action == MotionEvent.ACTION_UP){      //lift the hand
                if(stats.getTransparency() == 100){ //call click here
                    stats.setTransparency(255);
                    // The target page reloads its data before becoming active; pages are found by
                    // position in myCanvas.pages, where 1 is stats, 2 game and 3 shop.
                    myCanvas.pages.get(1).setAllData(); //1 for stats
                    myCanvas.activePage = myCanvas.pages.get(1);
                    if(isSound){      //play click audio
                        MediaPlayer audio = MediaPlayer.create(myCanvas.getContext(), R.raw.clap);
                        playAndRelease(audio);
                    }
                    return true;
                }
            }
        }
        else stats.setTransparency(255);

        //check for play button
        if(play_button.isColliding(x, y)){
            if(action == MotionEvent.ACTION_DOWN){    //means just pressed
                play_button.setTransparency(100);
                return true;
            }
            if(action == MotionEvent.ACTION_UP){      //lift the hand
                if(play_button.getTransparency() == 100){ //call click here
                    play_button.setTransparency(255);
                    myCanvas.pages.get(2).setAllData();                        //2 for game
                    // Background movement stops before the game page takes over.
                    myCanvas.backgroundPage.stopMoves();
                    myCanvas.activePage = myCanvas.pages.get(2);
                    // Must run after activePage changes, because checkVolumeForMusic picks the
                    // louder game volume only when activePage is pages.get(2).
                    myCanvas.checkVolumeForMusic();
                    if(isSound){      //play click audio
                        MediaPlayer audio = MediaPlayer.create(myCanvas.getContext(), R.raw.clap);
                        playAndRelease(audio);
                    }
                    return true;
                }
            }
        }
        else play_button.setTransparency(255);

        //check for shop button
        if(shop_button.isColliding(x, y)){
            if(action == MotionEvent.ACTION_DOWN){    //means just pressed
                shop_button.setTransparency(100);
                return true;
            }
            if(action == MotionEvent.ACTION_UP){      //lift the hand
                if(shop_button.getTransparency() == 100){ //call click here
                    shop_button.setTransparency(255);
                    myCanvas.pages.get(3).setAllData();                        //3 for shop
                    myCanvas.activePage = myCanvas.pages.get(3);
                    if(isSound){      //play click audio
                        MediaPlayer audio = MediaPlayer.create(myCanvas.getContext(), R.raw.clap);
                        playAndRelease(audio);
                    }
                    return true;
                }
            }
        }
        else shop_button.setTransparency(255);

        //check for the player
        if(player.isColliding(x, y)){
            if(action == MotionEvent.ACTION_DOWN){    //means just pressed
                player.setTransparency(100);
                return true;
            }
            if(action == MotionEvent.ACTION_UP){      //lift the hand
                if(player.getTransparency() == 100){ //call click here
                    player.setTransparency(255);
                    // Tapping the preview changes shape only when isPower_square is true;
                    // otherwise the tap just plays the click sound. The new shape is saved to
                    // dataCenter, and the image index follows it: 0 for circle, 1 for square.
                    if(isPower_square){

                        if(myCanvas.dataCenter.playerShape == DataCenter.PLAYER_SQUARE){ //make it circle
                            myCanvas.dataCenter.setPlayerShape(DataCenter.PLAYER_CIRCLE);
                            player.imageGroup.setImage(0);
                        }else{
                            myCanvas.dataCenter.setPlayerShape(DataCenter.PLAYER_SQUARE);
                            player.imageGroup.setImage(1);
                        }
                    }
                    if(isSound){      //play click audio
                        MediaPlayer audio = MediaPlayer.create(myCanvas.getContext(), R.raw.clap);
                        playAndRelease(audio);
                    }
                    return true;
                }
            }
        }
        else player.setTransparency(255);

        // Reached when no button took the event, including an UP over a button that lost its
        // pressed marker, or an action other than DOWN or UP over a button.
        return false;
    }
}
