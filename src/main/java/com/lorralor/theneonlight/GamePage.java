package com.lorralor.theneonlight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.lorralor.theneonlight.GameArea.Body;
import com.lorralor.theneonlight.GameArea.BodyPart;
import com.lorralor.theneonlight.GameArea.Sprite;
import com.lorralor.theneonlight.GameArea.SpriteMovement;

import java.util.ArrayList;

public class GamePage extends Page
{
    boolean isPause = false, mouseDownForPause;  //To check whether the game is paused on not
    boolean isPlayerHide = false;
    boolean isPlayerOnAutoMove;
    int coinOnLevelChangeLoop = 0;
    int hideLoopCount = 0;
    int loopForAutoMove = 0;
    float mouseX, mouseY;
    boolean useHeart = false;
    boolean showTutorial, sound, shapeSquare, isNewHighScore; //if showTutorial = true show tutorial, if sound = true play sound
    int tutorialMode = 0;
    int tutorialCount = 0;

    int level, high_score, level_score, coin_collected, power_fast, power_slow_motion, power_small_player, power_life, power_hide, missileTimeLength, power_missile;
    boolean power_auto_move;
    SpriteMovement moves, particle, white_particle, missile; //moves,particle and white_particle will be used to show the red and yellow moves, particle effects and white particle effects, missiles respectively
    BodyPart map; //Border of the Screen
    Sprite player, power, play_button, back_button, pause_button; //Power will be used to show the hide, life and autoMove powers, and play and back button will be shown on the gameOver screen, and pause button is shown on top center of the screen
    //Player is the character that will actually move depending on the finger, ie, the light

    int powerLifeLoop;
    float hardness = 20, playerRotateSpeed = 0;
    boolean isGameRunning = true;
    int score, scoreToIncrease=0, loopForScoreToIncrease=0, loopForScoreTimer=0, loopForScoreAnimation;
    int tempLevelScore, tempScore, tempLevel, tempCoinGain, coinCollectedInOneRun;

    ArrayList<Digit> digits = new ArrayList<>(4);

    MediaPlayer[] coinCollectSound = new MediaPlayer[10];
    int currentPlayingCoinCollectSound=0;

    int loopForMissileTime=0;
    ArrayList<Sprite> missileTarget = new ArrayList<Sprite>(5);

    public GamePage(MyCanvas myCanvas)
    {
        this.myCanvas=myCanvas;
        // Runs before any sprite exists, which is why setAllData checks power for null.
        setAllData(); //Set the data from the dataCenter

        for (int x=0; x<10; x++)
            coinCollectSound[x] = MediaPlayer.create(myCanvas.getContext(), R.raw.coin_collected);

        moves = new SpriteMovement();
        moves.imageGroup.addImage(getBitmap(R.drawable.enemy), "Enemy");
        moves.imageGroup.addImage(getBitmap(R.drawable.coin), "Coin");
        moves.setScale(80);
        Body body = new Body();
        body.setOuterPart(new BodyPart(0,0,75));
        moves.imageGroup.setCommonBody(body);
        addSprite(moves);
        moves.hide();

        // Reaches 200 beyond every screen edge, so moves spawned 100 outside still count as
        // inside.
        map = new BodyPart(-200,-200,getWidth()+400,getHeight()+400); //The border of the map

        player = new Sprite();
        //player contains four images, when auto_move is on, player shape is changed
        player.imageGroup.addImage(getBitmap(R.drawable.player_circle), "Player Circle"); //when auto move is not used and player is in circle form
        player.imageGroup.addImage(getBitmap(R.drawable.player_square), "Player Square");
        player.imageGroup.addImage(getBitmap(R.drawable.player_white), "Player White Circle"); //when auto move is on and player is in circle form
        player.imageGroup.addImage(getBitmap(R.drawable.player_white_square), "Player White Square");
        // Each small-size level shrinks the player by 10; e.g. level 2 gives 120.
        player.setScale(140 - power_small_player * 10); //The small size power makes the player smaller
        body = new Body();
        body.setOuterPart(new BodyPart(0,0,80));
        player.imageGroup.setCommonBody(body);
        addSprite(player);
        if (shapeSquare) //The shape of the player, circle or square
            player.imageGroup.setImage(1);
        else
            player.imageGroup.setImage(0);
        player.x = getWidth()/2f; player.y = getHeight()/2f; //Player is placed at the middle of the screen

        power = new Sprite();
        power.imageGroup.addImage(getBitmap(R.drawable.shop_power_auto_move), "Auto Move");
        power.imageGroup.addImage(getBitmap(R.drawable.shop_power_hide), "Hide");
        power.imageGroup.addImage(getBitmap(R.drawable.shop_power_life), "Life");
        power.setScale(45);
        body = new Body();
        body.setOuterPart(new BodyPart(-190,-150,400,420));
        power.imageGroup.setCommonBody(body);
        addSprite(power);
        power.hide();

        // The one power sprite is placed three times and cloned each time, giving clone 0 auto
        // move, 1 hide and 2 life. getSprite(0..2) elsewhere relies on this order.
        power.imageGroup.setImage(0);
        power.x = getWidth() - 150; power.y = 110;
        power.updateBody();

        Sprite clone = power.createClone(); //Clone is a better word than copy
        if (power_auto_move)
            clone.show();

        power.imageGroup.setImage(1);
        power.x = 140;
        power.updateBody();
        clone = power.createClone();
        if (power_hide > 0)
            clone.show();

        power.imageGroup.setImage(2);
        power.x += 230;
        power.updateBody();
        clone = power.createClone();
        if (power_life > 0)
            clone.show();

        play_button = new Sprite();
        play_button.imageGroup.addImage(getBitmap(R.drawable.play_button), "Play");
        play_button.setScale(50);
        body = new Body();
        body.setOuterPart(new BodyPart(-280,-100,560,200));
        play_button.imageGroup.setCommonBody(body);
        addSprite(play_button);
        play_button.x = getWidth()/2f;
        play_button.y = getHeight()/2f;
        play_button.hide();

        back_button = new Sprite(); //If player touches this button, he is redirected to the home page
        back_button.imageGroup.addImage(getBitmap(R.drawable.game_back_button), "Back");
        back_button.setScale(50);
        body = new Body();
        body.setOuterPart(new BodyPart(-280,-100,560,200));
        back_button.imageGroup.setCommonBody(body);
        addSprite(back_button);
        back_button.x = getWidth()/2f;
        back_button.y = getHeight()/2f + 150;
        back_button.hide();

        particle = new SpriteMovement();
        particle.imageGroup.addImage(getBitmap(R.drawable.particle_yellow), "Particle"); //Yellow particles are used for the score bar animation
        particle.setScale(5);
        particle.hide();
        addSprite(particle); //The original particles are not seen on the screen. They are only used as a source to create copies

        white_particle = new SpriteMovement();
        white_particle.imageGroup.addImage(getBitmap(R.drawable.particle_white), "White Particle"); //White particles are used when a red enemy is destroyed
        white_particle.setScale(5);
        white_particle.hide();
        addSprite(white_particle); //The white particles are also not shown. They are only the source

        missile = new SpriteMovement();
        missile.imageGroup.addImage(getBitmap(R.drawable.missile), "Missile");
        missile.setScale(10);
        body = new Body();
        body.setOuterPart(new BodyPart(-100,-180,200,260));
        missile.imageGroup.setCommonBody(body);
        addSprite(missile);
        missile.x = getWidth()/2f; missile.y = getHeight()/2f;
        missile.hide();

        pause_button = new Sprite();
        pause_button.imageGroup.addImage(getBitmap(R.drawable.gamepage_pause), "Pause"); //Pause Button image
        pause_button.imageGroup.addImage(getBitmap(R.drawable.gamepage_unpause), "Unpause"); //Unpause Button image
        pause_button.setScale(10);
        body = new Body();
        body.setOuterPart(new BodyPart(0,0,1000));
        pause_button.imageGroup.setCommonBody(body);
        addSprite(pause_button);
        pause_button.x = getWidth() / 2f; pause_button.y = 100;

        coinCollectedInOneRun=0;

        mouseX = getWidth() / 2f;
        mouseY = getHeight() / 2f;
    }

    @Override
    public void setAllData() //Set every data from the dataCenter
    {
        coin_collected = myCanvas.dataCenter.coin_collected;
        level = myCanvas.dataCenter.level;
        level_score = myCanvas.dataCenter.level_score;
        high_score = myCanvas.dataCenter.high_score;
        power_fast = myCanvas.dataCenter.power_fast;
        power_slow_motion = myCanvas.dataCenter.power_slow_motion;
        power_small_player = myCanvas.dataCenter.power_small_size;
        power_life = myCanvas.dataCenter.power_life;
        power_hide = myCanvas.dataCenter.power_hide;
        power_missile = myCanvas.dataCenter.power_missile;
        power_auto_move = myCanvas.dataCenter.power_auto_move;
        sound = myCanvas.dataCenter.sound_effect;
        shapeSquare = myCanvas.dataCenter.playerShape == DataCenter.PLAYER_SQUARE;
        showTutorial = myCanvas.dataCenter.showTutorial;

        // power is null only during construction. Later calls update the existing sprites to the
        // changed data.
        if (power != null)
        {
            player.setScale(140 - power_small_player * 10);
            if (shapeSquare)
                player.imageGroup.setImage(1);
            else
                player.imageGroup.setImage(0);

            Sprite[] powerIcons = power.getSprites();
            if (power_auto_move)
                powerIcons[0].show();
            else
                powerIcons[0].hide();

            if (power_hide > 0)
                powerIcons[1].show();
            else
                powerIcons[1].hide();

            if (power_life > 0)
                powerIcons[2].show();
            else
                powerIcons[2].hide();
        }
    }

    @Override
    public void paint(Paint g, Canvas c)
    {
        // In tutorial mode 0 checkMoves is skipped, so no moves spawn until the player has moved
        // the light.
        if (!showTutorial) //!showTutorial is used to check whether the complete game is needed to be shown or only the tutorial part
            checkMoves(); //checkMoves() checks whether the player is colliding with an enemy, and destroys the enemy if it is colliding
        else
        {
            if (tutorialMode != 0)
                checkMoves();
        }

        drawCoin(g, c);
        if (isGameRunning)
        {
            checkPlayer(); //For movement of player
            checkScore(g, c); //For score
            checkLoops(); //For checking all the powers, and other stuffs
            if (showTutorial)
                paintTutorial(g, c); //If tutorial mode it switched on
            if (power_missile > 0) checkMissile();

            // Grows 0.05 per running frame and is reset to 20 at game over.
            hardness += 0.05f; //Hardness is just a variable that determines the difficulty of the game
        }
        else //If game is over
        {
            paintInformation(g,c); //Display the score and other informations
        }
    }

    public void paintTutorial(Paint g, Canvas c)
    {
        g.setTextSize(getHeight()/15f);
        g.setColor(Color.rgb(0,255,0));
        String text;
        if (tutorialMode == 0)
            text = "Move the light with your finger";
        else if (tutorialMode == 1)
            text = "Collect those yellow lights";
        else text = "Avoid those red lights";

        Rect bound = new Rect();
        g.getTextBounds(text, 0, text.length(), bound);
        c.drawText(text, getWidth()/2f - bound.width()/2f, getHeight() - getHeight()/15f - 10, g); //Drawing text at the bottom of the screen
    }

    public void checkMissile()
    {
        // Zero means no wait is running: this call picks the next interval, and later calls count
        // up to it.
        if (loopForMissileTime == 0)
        {
            loopForMissileTime++;
            // Gap between launches in frames; higher missile levels shorten it. E.g. power_missile
            // 1 gives 90..300, power_missile 3 gives 30..100.
            missileTimeLength = random((4-power_missile) * 30, (4-power_missile) * 100);
        }
        else
        {
            //Count the loops until the next missile is launched
            loopForMissileTime++;
            if (loopForMissileTime > missileTimeLength)
            {
                loopForMissileTime = 0; //Reset the loop timer

                //Now make a missile that can be launched at an enemy
                SpriteMovement missileClone = missile.createClone();
                // missileTarget is kept index-aligned with the missile clones: entry i is the
                // target of clone i, so every removal below removes from both at the same index.
                missileTarget.add(getSpriteEnemy(missileClone));
                if (missileTarget.get(missileTarget.size()-1) == null)
                { //If no enemy was found on the screen, destroy the missile
                    missile.deleteClone(missileTarget.size()-1);
                    missileTarget.remove(missileTarget.size()-1);
                }
                else
                {
                    //Now move the clone missile towards the enemy
                    missileClone.setFriction(0.9f, 0.9f);
                    missileClone.x = player.x;
                    missileClone.y = player.y;
                    missileClone.direction = missileClone.getDirection(missileTarget.get(missileTarget.size()-1)); //Point the missile towards the enemy
                    // Starts the missile ahead of the player toward the target, by 90% of the
                    // player's scale, e.g. 126 at scale 140.
                    missileClone.move(player.getScale() / 100f * 90);

                    missileClone.updateBody();
                    missileClone.show();

                    myCanvas.dataCenter.setMissileLaunched(myCanvas.dataCenter.missile_launched + 1); //totalMissileLaunched + 1
                }
            }
        }

        // Runs every frame, not only on launch. The x-- after each removal re-reads the index that
        // the next clone and target now occupy.
        for (int x=0; x<missile.getNumberOfClones(); x++)
        {
            //Now, for every missile created
            SpriteMovement missileClone = (SpriteMovement)missile.getSprite(x);
            //Move it
            missileClone.addForce(15);
            missileClone.setFriction(0.8f,0.8f);

            missileClone.pointTowards(missileTarget.get(x)); //Point it towards its target

            //And check if it is colliding or not. If not, destroy yourself
            if (!missileClone.isColliding(map))
            {
                //Destroy yourself
                missile.deleteThisClone(missileClone);
                missileTarget.remove(x);

                x--; //Now we have one less missile, so "x--"
            }
            else if (missileClone.isColliding(missileTarget.get(x)))
            {
                //If the missile was touching a red enemy, play dying sound and show white particles
                if (missileTarget.get(x).imageGroup.getSelectedIndex() == 0)
                {
                    //Play dead sound
                    if (sound)
                        playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.dead));
                    myCanvas.dataCenter.setRedDestroyed(myCanvas.dataCenter.red_destroyed + 1); //redDestroyed + 1 for stats

                    //Now make the particles rotate around and slowly fade away
                    for (int z = 0; z < 10; z++)
                    {
                        SpriteMovement particleClone = white_particle.createClone();
                        particleClone.x = missileTarget.get(x).x; particleClone.y = missileTarget.get(x).y; particleClone.updateBody();
                        particleClone.direction = random(-180,180);
                        particleClone.setTransparency(random(150,255));
                        particleClone.addTransparencySpeed(-8);
                        particleClone.addRotationSpeed(10);
                        particleClone.addForce(random(50,300)/100f);
                        particleClone.show();
                    }
                }
                else
                {
                    coinCollectedInOneRun++;
                    scoreToIncrease += random(2,power_slow_motion+5);
                }

                //After creating the particles, destroy the missile, destroy the enemy touched, and delete the entry in missileTarget arrayList
                missile.deleteThisClone(missileClone);
                // The target is removed from moves as well, so one missile takes out one move.
                moves.deleteThisClone(missileTarget.get(x));
                missileTarget.remove(x);

                x--; //Now we have one less missile, so "x--"
                continue;
            }
        }
    }

    /**
     * Only red moves (image 0) are candidates, and the nearest one wins. pos stays -1 if no red
     * move is nearer than the starting bound, and the caller treats a null result as no target.
     */
    public Sprite getSpriteEnemy(Sprite missileClone) //Returns a red enemy that is near the missile to target that enemy
    {
        int pos = -1;
        // Starting bound is the screen width squared.
        float distance = getWidth() * getWidth();
        for (int x=0; x< moves.getNumberOfClones(); x++) //Check all the enemies
        {
            if (moves.getSprite(x).imageGroup.getSelectedIndex() != 0) continue; //Only consider the red enemy

            if (moves.getSprite(x).getDistance(missileClone) < distance) //If enemy's distance is smaller than the earlier enemy's distance
            {
                distance = moves.getSprite(x).getDistance(missileClone);
                pos = x;
            }
        }

        return moves.getSprite(pos); //Return that enemy at that correct position
    }

    public void checkLoops() //Checking all the loops except for main game loop
    {
        // Life power grace runs from 1 to 25 after a heart is used. While the counter is non-zero,
        // checkMoves ignores red hits and the player is drawn at transparency 50.
        if (powerLifeLoop > 0) //Check the loop for Life power
        {
            powerLifeLoop++;
            Sprite powerIcon = power.getSprite(2); //Third sprite in power is the Life power
            // Starting from 2, the icon is hidden on frames 2 and 6..8 and shown on 3..5 and
            // 9..11, and so on.
            if ((powerLifeLoop/3) % 2 == 0) //The heart blinks, switching between shown and hidden every 3 loops
                powerIcon.hide();
            else powerIcon.show();

            player.setTransparency(50);
            if (powerLifeLoop > 25)
            { //After 25 loops, the life power is used and removed, and player opacity is increased
                powerLifeLoop = 0; //Setting loop to 0 means that the life power for the player is not active
                powerIcon.hide();
                player.setTransparency(255);
            }
        }

        // White particles fade by 8 per frame. At 9 or less a particle is deleted, and x-- keeps
        // the next one from being skipped.
        for (int x=0; x<white_particle.getNumberOfClones(); x++) //Checking all the white particles
        {
            if (white_particle.getSprite(x).getTransparency() <= 9.0f) //If a white particle is fading out, delete it
            {
                white_particle.deleteClone(x);
                x--;
            }
        }

        //Hide Power
        if (hideLoopCount > 0)
        { //hideLoopCount is a loop for hide power
            // Hide timeline in frames: 1..200 half transparent, 201..300 blinking, after 300 the
            // player can be hit again, and at 500 the counter resets. onTouchEvent only accepts a
            // hide tap while hideLoopCount is 0.
            hideLoopCount++;
            if (hideLoopCount <= 200)
            {
                player.setTransparency(50); //For 200 loops half opacity is set to the player
            }
            if (hideLoopCount > 200)
            {
            /*Now making the power on and off again and again
            so that near the end of the power, the player blinks*/
                player.setTransparency(((hideLoopCount-100) / 10) % 2 == 0 ? 50 : 255); //For every 10 loops the player switches between on and off
                // From here on the blinking value is replaced with 255 each frame unless auto move
                // is active.
                if (hideLoopCount > 300)
                { //After 100 loops on the blinking period, the hide power is basically removed
                    isPlayerHide = false;
                    if (!isPlayerOnAutoMove) //If player is not on auto move, then only increase the opacity
                        player.setTransparency(255);
                }
            }
            if (hideLoopCount > 500)
            { //And after all the blinking is done, the hide power can be used again
                hideLoopCount = 0;
                power.getSprite(1).setTransparency(255);
            }
        }

        //Auto Move Power
        if (loopForAutoMove > 0)
        { //The next loop is for auto move power
            // Auto move timeline: during 1..100 the player is steered to the nearest move and
            // moves faster. At 101 the normal image returns, up to 130 the player still ignores
            // red hits, and at 500 the counter resets so the icon can be tapped again.
            loopForAutoMove++;

            if (loopForAutoMove > 100)
            { //After 100 loops, the power is removed from the player
                if (player.imageGroup.getSelectedIndex() == 2) player.imageGroup.setImage(0);
                else if (player.imageGroup.getSelectedIndex() == 3) player.imageGroup.setImage(1);

                if (!isPlayerHide) player.setTransparency(255);
            }

            if (loopForAutoMove > 130)
                isPlayerOnAutoMove = false;

            if (loopForAutoMove > 500)
            { //After 500 loops, the auto move power can be used again
                loopForAutoMove = 0;
                power.getSprite(0).setTransparency(255);
            }

            if (loopForAutoMove <= 100)
            { //For 100 loops, the player automatically moves
                //For the auto move, you first need the position of the nearest auto move
                float distance = 100000; int pos = -1;
                // Moves touching the player are consumed here even when red, with the same coin
                // and red-destroyed effects as elsewhere. The x-- keeps the clone that takes this
                // index from being skipped.
                for (int x=0; x< moves.getNumberOfClones(); x++)
                {
                    if (moves.getSprite(x).isColliding(player))
                    {
                        if (moves.getSprite(x).imageGroup.getSelectedIndex() == 1)
                        {
                            coinCollectedInOneRun++;
                            scoreToIncrease += random(2,power_slow_motion+5);
                        }
                        else
                        {
                            //Play dead sound
                            if (sound)
                                playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.dead));
                            myCanvas.dataCenter.setRedDestroyed(myCanvas.dataCenter.red_destroyed + 1);

                            //Now make the particles rotate around and slowly fade away
                            for (int z = 0; z < 10; z++)
                            {
                                SpriteMovement particleClone = white_particle.createClone();
                                particleClone.x = moves.getSprite(x).x; particleClone.y = moves.getSprite(x).y; particleClone.updateBody();
                                particleClone.direction = random(-180,180);
                                particleClone.setTransparency(random(150,255));
                                particleClone.addTransparencySpeed(-8);
                                particleClone.addRotationSpeed(10);
                                particleClone.addForce(random(50,300)/100f);
                                particleClone.show();
                            }
                        }
                        moves.deleteClone(x); //If the move is colliding with the player, delete it
                        x--;
                        continue;
                    }

                    if (player.getDistance(moves.getSprite(x)) < distance)
                    {
                        distance = player.getDistance(moves.getSprite(x));
                        pos = x;
                    }
                }
                // This returns from checkLoops, so this block has to stay last; anything placed
                // after it would be skipped whenever there are no moves.
                if (pos == -1) return; //No move on the screen
                Sprite move = moves.getSprite(pos);

                //Now the nearest move is known, we need to move the cursor towards that target
                mouseX = move.x; mouseY = move.y; //This will auto move the player
                if (player.isColliding(move))
                    moves.deleteThisClone(move); //If player is colliding with that move, then delete that move
            }
        }
    }

    public void paintInformation(Paint g, Canvas c)
    {
        if (score > high_score)
        { //All these steps are for showing the high score
            high_score = score;
            myCanvas.dataCenter.setHighScore(high_score);
        }
        g.setTextSize(getHeight() * 3/20f); //Setting appropriate text size
        g.setStyle(Paint.Style.FILL);
        g.setColor(Color.rgb(255,255,255));
        String information = score + ""; //Getting the string
        Rect bound = new Rect();
        g.getTextBounds(information, 0, information.length(), bound);
        c.drawText(information, getWidth()/2f - bound.width()/2f, getHeight()/5f - bound.height()/2f, g);

        g.setTextSize(getHeight()/10f);
        g.setColor(Color.rgb(255,255,0));
        information = (isNewHighScore ? "NEW " : "") + "HIGH SCORE: " + high_score; //Getting the string
        bound = new Rect();
        g.getTextBounds(information, 0, information.length(), bound);
        c.drawText(information, getWidth()/2f - bound.width()/2f, getHeight()/2f + 400, g);

        float startX = getWidth() * 3 / 8f, startY = getHeight() / 4f;

        // loopForScoreAnimation is set to -20 at game over. Frames -20..-1 show the old bar, 0..49
        // animate it, and from 50 on the final level and level_score are shown.
        if (loopForScoreAnimation < 50 && loopForScoreAnimation >= 0) //If animation needs to be done for a certain period
        {
            loopForScoreAnimation++;
            // scoreLeft moves linearly from tempLevelScore to tempLevelScore + tempScore over 50
            // frames; e.g. a tempScore of 50 adds 1 point per frame.
            int scoreLeft = tempLevelScore + (int)(loopForScoreAnimation * tempScore / 50f), tempLevelX = tempLevel, currentLevelCoinGain=0; //Getting the required infos

            // Same level-up rule as at game over, recomputed every frame from the snapshot, so the
            // shown level and coin gain grow as the bar fills. The coin text is switched on by the
            // first level-up and then stays on.
            while (scoreLeft > 75 + (tempLevelX*25))
            { //If level up is possible, then level up
                currentLevelCoinGain += 4 + (tempLevelX*8);
                scoreLeft -= 75 + (tempLevelX*25);
                tempLevelX++;

                if (coinOnLevelChangeLoop == 0) coinOnLevelChangeLoop=1;
            }

            if (coinOnLevelChangeLoop != 0)
            { //If coin gain is active, show the coinGain
                coinOnLevelChangeLoop++;
                g.setColor(Color.rgb(255,255,0));
                g.setTextSize(50);
                information = "$" + currentLevelCoinGain;
                bound = new Rect();
                g.getTextBounds(information, 0, information.length(), bound);
                g.setColor(Color.rgb(255,255,255));
                c.drawText(information, getWidth() / 4f + startX - bound.width()/2f, startY + 140, g);
            }

            //Showing the score to increase
            g.setColor(Color.rgb(255,255,255));
            g.setTextSize(50);
            information = scoreLeft + "/" + (75 + (tempLevelX*25));
            bound = new Rect();
            g.getTextBounds(information, 0, information.length(), bound);
            g.setColor(Color.rgb(255,255,255));
            c.drawText(information, getWidth()/8f + startX - bound.width()/2f, startY+130, g);

            g.setTextSize(getHeight()/30f);
            // The gained score counts down to zero as the bar fills.
            information = "+" + (int)(score*(1-(loopForScoreAnimation/50f)));
            bound = new Rect();
            g.getTextBounds(information, 0, information.length(), bound);
            c.drawText(information, startX, startY - 10, g);

            //Showing the level
            information = "Level: " + (tempLevelX);
            bound = new Rect();
            g.getTextBounds(information, 0, information.length(), bound);
            c.drawText(information, getWidth()/4f + startX - bound.width(), startY - 10, g);

            //Showing the elements of the score bar
            g.setColor(Color.rgb(255,255,255));
            g.setStyle(Paint.Style.FILL);
            c.drawRect(startX, startY, startX + (getWidth()/4f) * (scoreLeft/(75f + (tempLevelX*25))), startY + 80, g);
            g.setColor(Color.rgb(255,255,0));
            g.setStyle(Paint.Style.STROKE);
            c.drawRect(startX,startY, startX + getWidth()/4f, startY + 80, g);

            createParticle((int)(startX + (((getWidth()/4f) * (scoreLeft/(75f + (tempLevelX*25)))))), random((int) startY, (int) startY + 80));

            // Keeps the last frame's coin gain so the static view after the animation can keep
            // showing it.
            if (loopForScoreAnimation == 50) tempCoinGain = currentLevelCoinGain;
        }
        else
        {
            // After the animation, one particle per frame is removed, so the trail at the bar edge
            // thins out.
            if (particle.getNumberOfClones() != 0)
                particle.deleteClone(0);

            float barWidth;
            if (loopForScoreAnimation < 0)
            {
                loopForScoreAnimation++;

                g.setTextSize(getHeight()/30f);
                information = "+" + score;
                bound = new Rect();
                g.getTextBounds(information, 0, information.length(), bound);
                c.drawText(information, startX, startY - 10, g);

                g.setTextSize(50);
                information = tempLevelScore + "/" + (75 + (tempLevel*25));
                bound = new Rect();
                g.getTextBounds(information, 0, information.length(), bound);
                g.setColor(Color.rgb(255,255,255));
                c.drawText(information, getWidth()/8f + startX - bound.width()/2f, startY+130, g);

                barWidth = (getWidth()/4f) * (tempLevelScore/(75f + (tempLevel*25)));
            }
            else
            {
                g.setTextSize(50);
                information = level_score + "/" + (75 + (level*25));
                bound = new Rect();
                g.getTextBounds(information, 0, information.length(), bound);
                g.setColor(Color.rgb(255,255,255));
                c.drawText(information, getWidth()/8f + startX - bound.width()/2f, startY+130, g);

                barWidth = (getWidth()/4f) * (level_score/(75f + (level*25)));
            }
            if (coinOnLevelChangeLoop != 0)
            { //If coin gain is active, show the coinGain
                g.setColor(Color.rgb(255,255,0));
                g.setTextSize(50);
                information = "$" + tempCoinGain;
                bound = new Rect();
                g.getTextBounds(information, 0, information.length(), bound);
                g.setColor(Color.rgb(255,255,255));
                c.drawText(information, getWidth() / 4f + startX - bound.width()/2f, startY + 140, g);
            }

            //Showing the level
            g.setColor(Color.rgb(255,255,255));
            g.setTextSize(getHeight()/30f);
            information = "Level: " + (loopForScoreAnimation < 0 ? tempLevel : level);
            bound = new Rect();
            g.getTextBounds(information, 0, information.length(), bound);
            c.drawText(information, getWidth()/4f + startX - bound.width(), startY - 10, g);

            g.setColor(Color.rgb(255,255,255));
            g.setStrokeWidth(10);
            g.setStyle(Paint.Style.FILL);
            c.drawRect(startX,startY, startX + barWidth, startY + 80, g);
            g.setColor(Color.rgb(255,255,0));
            g.setStyle(Paint.Style.STROKE);
            c.drawRect(startX,startY, startX + getWidth()/4f, startY + 80, g);
        }

        g.setStyle(Paint.Style.STROKE);
    }

    public void createParticle(int x, int y)
    {
        particle.setPosition(x, y); //Set the position of the particle
        SpriteMovement particleClone = particle.createClone(); //Creating a copy of the Particle
        particleClone.direction = random(-180,180); //Direction of the particle is random
        particleClone.addForce(random(50,300)/100f); //The particles has a drag force acting on itself
        particleClone.addTransparencySpeed(-5); //The particle slowly fades away
        particleClone.addRotationSpeed(10); //The particle rotates around randomly
        particleClone.show();
    }

    public void drawCoin(Paint g, Canvas c) //Drawing the coin
    {
        g.setColor(Color.rgb(255,255,0));
        g.setTextSize(getHeight() / 10f);
        String s = "$" + coinCollectedInOneRun;
        Rect bound = new Rect();
        g.getTextBounds(s, 0, s.length(), bound);
        c.drawText(s, getWidth() - bound.width() - 50, getHeight() - 50, g);
    }

    public void checkScore(Paint g, Canvas c)
    {
        if (scoreToIncrease != 0)
        {
            loopForScoreToIncrease++;
            // Pending points are paid out one at a time so the counter ticks up audibly. The wait
            // is (7 - power_slow_motion)/2 with integer division, plus one frame: level 0 gives a
            // point every 4 frames, level 3 every 3, level 5 every 2.
            if (loopForScoreToIncrease > (7-power_slow_motion)/2)
            {
                loopForScoreToIncrease = 0;

                //Playing the coin collect sound
                if (sound)
                {
                    // Ten preloaded players are used in turn so rapid coin sounds can overlap
                    // instead of restarting one player.
                    coinCollectSound[currentPlayingCoinCollectSound].start();
                    currentPlayingCoinCollectSound++;
                    if (currentPlayingCoinCollectSound > 9) currentPlayingCoinCollectSound = 0; //Ring buffer
                }

                scoreToIncrease--;
                score++;
            }
        }

        loopForScoreTimer++;
        // Passive score: one point every 101 frames at slow motion 0, every 71 at level 3.
        if (loopForScoreTimer > 100 - (power_slow_motion*10)) //The slow motion power makes the timer increase the score faster
        {
            loopForScoreTimer=0;
            score++;
        }

        if (isPause)
        {
            pause_button.imageGroup.setImage(1); //This is the unpause button
            pause_button.setPosition(getWidth()/2f, getHeight()/2f);
            pause_button.setTransparency(255);
            pause_button.setScale(40);
        }
        else
        {
            if (pause_button.imageGroup.getSelectedIndex() == 1) //If earlier we were seeing unpause button, now show pause button
            {
                pause_button.imageGroup.setImage(0);
                pause_button.setPosition(getWidth() / 2f, 100);
                pause_button.setScale(10);

                // When unpausing mid-run, the button goes straight to invisible instead of fading
                // out again.
                if (score != 0) pause_button.setTransparency(0);
            }
        }

        if (score != 0) //Fade out the pause button and show the score
        {
            if (!isPause && pause_button.getTransparency() != 0)
                pause_button.changeTransparency(-10);

            String scoreText = score + "";
            // One Digit is added per frame while the lengths differ. The score only grows during a
            // run and digits is cleared at game over, so the list only ever grows. Each new digit
            // starts 5 larger than the previous one.
            if (scoreText.length() != digits.size()) //Add more digits
            {
                if (digits.size() == 0) digits.add(new Digit(getHeight() * 3 / 20));
                else
                {
                    Digit digit = digits.get(digits.size() - 1);
                    digits.add(new Digit(digit.size+5));
                }
            }

            g.setStyle(Paint.Style.FILL);
            g.setColor(Color.rgb(255,255,255));
            for (int x=0; x < digits.size(); x++)
            {
                // Digits are height/10 apart and centred on the screen middle; e.g. height 1000
                // with three digits puts them at width/2 - 100, width/2 and width/2 + 100.
                digits.get(x).paint(g, c,(int)(getWidth()/2f - (digits.size()-1) * getHeight() / 10 / 2f + (getHeight()/10)*x),(int)(getHeight()/20f), Integer.parseInt("" + scoreText.charAt(x)));
            }
        }

        if (power.getSprite(1).isVisible())
        { //This is the box showing the number of hide powers left, below the hide power
            int t = (int)power.getSprite(1).getTransparency(); //The box fades together with the hide power icon
            g.setColor(Color.rgb(t,t,0));
            g.setStyle(Paint.Style.FILL_AND_STROKE);
            c.drawRect(power.getSprite(1).x + 30, power.getSprite(1).y + 90, power.getSprite(1).x + 110, power.getSprite(1).y + 150, g);

            g.setStyle(Paint.Style.FILL);
            g.setColor(Color.rgb(0,0,0)); //Black text on yellow background
            g.setTextSize(50);
            String text = power_hide + "";
            Rect b = new Rect();
            g.getTextBounds(text, 0, text.length(), b); //Show a text for showing the number of hide power
            c.drawText(text, power.getSprite(1).x + 65 - b.width()/2f, power.getSprite(1).y + 140, g);
        }

        g.setStyle(Paint.Style.STROKE);
    }

    public void checkPlayer() //For moving the player and creating the light trails
    {
        float x = (float)getDirection(mouseX,mouseY, player.x, player.y),
                distance = (float)Math.sqrt((player.getX() - mouseX) * (player.getX() - mouseX) + (player.getY() - mouseY) * (player.getY() - mouseY));

        // Per frame, the player covers 1/8 of the gap to the finger for each speed level, with one
        // extra level during auto move; e.g. power_fast 0 and a gap of 80 move it 10.
        if (loopForAutoMove != 0 && loopForAutoMove <= 100)
            player.move((power_fast+2) * distance / 8,x);
        else
            player.move((power_fast+1) * distance / 8,x);

        if (shapeSquare)
        {
            if (x > 180) x -= 360; //If the movement is 240 degree, direction is -120 degrees
            // Spin speed grows by 1 per 50 units of distance to the finger, in the sign of the
            // direction. A direction of 0 is skipped, so the division never sees zero.
            if (x != 0)
                playerRotateSpeed += (distance/50) * Math.abs(x)/x; //x could be positive or negative
            player.changeDirection(playerRotateSpeed);

            playerRotateSpeed *= 0.8f; //Deceleration of the rotation
        }

        if (isPlayerHide) player.createClone().setTransparency(75); //Faded trail while the player is hidden
        else
            player.createClone(); //Creating Clones of the player, used for creating the light trail effect

        // Every frame adds one trail clone and fades every clone by 25 and shrinks it by 4. With
        // at most 9 kept, the oldest is 9 frames old.
        Sprite[] trail = player.getSprites();
        for (int i=0; i<trail.length; i++)
        {
            trail[i].changeTransparency(-25); //Clones are fading away
            trail[i].changeScale(-4); //Clones are smaller
        }

        // Caps the trail at 9 clones by deleting the oldest.
        if (player.getNumberOfClones() > 9) player.deleteClone(0);
    }

    public void checkMoves()
    {
        for (Sprite move : moves.getSprites()) //Each move, a red enemy or a yellow coin
        {
            if (isGameRunning)
                if (move.isColliding(player))
                {
                    if (move.imageGroup.getSelectedIndex() == 0) //ie, if it is a red move
                    {
                        // Immunity is checked before the heart, so no heart is spent while hide or
                        // auto move protects the player.
                        if (isPlayerHide || isPlayerOnAutoMove) continue; //i.e, player does not die if it is on hide or auto move power

                        // A heart is spent only when armed by tapping its icon. It then starts the
                        // 25-frame grace period.
                        if (power_life > 0 && useHeart)
                        { //If player has a life power and is on, this heart power should be used
                            power_life--;
                            powerLifeLoop = 1;
                            myCanvas.dataCenter.setPowerLife(power_life);
                            useHeart = false; //After using the heart, make the heart state false
                            continue;
                        }

                        // During the grace period red hits are ignored and the red move stays.
                        if (powerLifeLoop != 0) continue; //powerLifeLoop != 0 means that the heart is active, when the heart is being used

                        // Game over: resets the state for the next run and settles the run's
                        // coins, points and levels in dataCenter.
                        isGameRunning = false; //The main loop function of the game is stopped
                        if (isPause)
                        { //If pause was active, resume the music
                            isPause = false;
                            myCanvas.activityResumed2();
                        }

                        //All the values are set to their default, so that next game starts on the same configuration
                        pause_button.hide();
                        particle.deleteAllClone();
                        player.deleteAllClone();
                        player.hide();
                        hardness = 20;
                        scoreToIncrease=0;
                        loopForScoreTimer=0;
                        loopForScoreToIncrease=0;
                        // The negative start gives 20 frames of still bar before the end-screen
                        // animation.
                        loopForScoreAnimation=-20;
                        coinOnLevelChangeLoop=0;
                        digits.clear();

                        loopForAutoMove=0;
                        isPlayerOnAutoMove = false;

                        // Must be computed here, before paintInformation runs, because
                        // paintInformation overwrites high_score with score once the run is over;
                        // after that the comparison would always be false.
                        isNewHighScore = score > high_score;

                        myCanvas.dataCenter.setTotalPoints(myCanvas.dataCenter.total_points + score);

                        power.getSprite(0).setTransparency(255); //Set auto move transparency to 255

                        if (player.imageGroup.getSelectedIndex() == 2) //Player turns from white circle to circle
                            player.imageGroup.setImage(0);
                        else if (player.imageGroup.getSelectedIndex() == 3) //white square to square
                            player.imageGroup.setImage(1);
                        
                        missileTarget.clear();
                        missile.deleteAllClone();
                        loopForMissileTime=0;
                        missileTimeLength=0;

                        myCanvas.dataCenter.changeDeaths();
                        
                        // The run's coins are stored here, then stored again after the level-up
                        // coins are added below.
                        coin_collected += coinCollectedInOneRun;
                        myCanvas.dataCenter.setCoinCollected(coin_collected);
                        hideLoopCount = 0;
                        player.setTransparency(255);
                        power.getSprite(1).setTransparency(255);

                        int levelScore = level_score + score;
                        // Snapshot taken before the level-up loop below changes level and
                        // level_score. The end-screen animation replays the bar from these values.
                        tempLevelScore = level_score; tempScore=score; tempLevel=level; //Used for the score animation

                        // Each level needs 75 + level*25 points and pays 4 + level*8 coins. The
                        // test is strictly greater, so landing exactly on the threshold stays in
                        // the level. E.g. level 1, level_score 90 and score 50 make 140 > 100:
                        // that pays 12 coins and leaves 40 in level 2, which needs 125.
                        while (levelScore > 75 + (level*25))
                        { //If level up is possible, then level up
                            coin_collected += 4 + (level*8);
                            levelScore -= 75 + (level*25); //75 is the base score, and every level needs 25 more
                            myCanvas.dataCenter.changeLevel();
                            level++;
                        }
                        myCanvas.dataCenter.setCoinCollected(coin_collected);
                        level_score = levelScore;
                        myCanvas.dataCenter.setLevelScore(level_score);
                        Sprite[] powerIcons = power.getSprites();
                        for (Sprite powerIcon : powerIcons) //Hide all the power icons
                            powerIcon.hide();
                        powerIcons[0].hide(); powerIcons[1].hide(); powerIcons[2].hide();
                        play_button.show();
                        back_button.show();

                        if (sound)
                        {
                            MediaPlayer gameOverSound = MediaPlayer.create(myCanvas.getContext(), R.raw.game_over);
                            if (gameOverSound != null)
                                playAndRelease(gameOverSound);
                        }

                        // The tutorial ends with the first death in its last step.
                        if (showTutorial)
                            if (tutorialMode == 2)
                            {
                                tutorialMode = 0; showTutorial = false;
                                myCanvas.dataCenter.setShowTutorial(false);
                            }
                    }
                    else
                    {
                        moves.deleteThisClone(move); //Delete the Enemy
                        coinCollectedInOneRun++;
                        //Increase score according to the slow motion level
                        scoreToIncrease += random(2,power_slow_motion+5);
                        if (showTutorial)
                            if (tutorialMode == 1)
                            {
                                tutorialCount++;
                                // Mode 1 ends after eight collected coins.
                                if (tutorialCount > 7)
                                {
                                    tutorialMode = 2; tutorialCount = 0;
                                }
                            }
                    }
                }

            // The map reaches 200 beyond each screen edge and moves spawn 100 outside, so new
            // moves start inside it.
            if (!move.isColliding(map))
                moves.deleteThisClone(move); //Delete the move if it goes outside the border
        }

        // A move is always spawned while fewer than hardness/20 exist, and below hardness/20 + 2
        // with a 1 in 21 chance. Hardness starts at 20 and grows 0.05 per frame, so the guaranteed
        // count rises by one every 400 frames.
        if (moves.getNumberOfClones() < hardness/20 || (moves.getNumberOfClones() < hardness/20 + 2) && random(0,20) == 0)
            createMove();
        //hardness is constantly increasing, and if number of moves exceeds hardness/20, the function no longer produce enemies every loop
        //The next line basically means that below hardness/20 + 2 clones, a new clone is produced with a chance of 1 in 21 per loop
    }

    @Override
    public boolean onTouchEvent(float x, float y, int action)
    {
        boolean freeScreen = false; //This variable is used to check whether the player can control his/her character or not

        if (action == MotionEvent.ACTION_DOWN)
        {
            if (isGameRunning && pause_button.isColliding(x,y))
            {
                if (isPause)
                {
                    isPause=false;
                    myCanvas.activityResumed2();
                }
                else
                {
                    isPause = true;
                    myCanvas.activityPaused();
                    myCanvas.paintOneTime();
                }
                // The rest of this gesture is swallowed until ACTION_UP, so a tap on the pause
                // button does not also move the player.
                mouseDownForPause = true;
                return true;
            }
        }

        if (mouseDownForPause)
        {
            if (action == MotionEvent.ACTION_UP) mouseDownForPause = false;
            return true;
        }

        if (!isGameRunning) //play_button and back_button is only visible when game is over, so this part of code will only run then when the game is over
        {
            //Do you colliding with any button?
            if (play_button.isColliding(x, y)) { //If you are colliding with the play button,
                if (action == MotionEvent.ACTION_DOWN) {
                    // Transparency 100 marks the button as pressed. ACTION_UP acts only if the
                    // press began on the button and the finger stayed on it, because leaving
                    // resets it to 255.
                    play_button.setTransparency(100);
                    return true;
                } else if (action == MotionEvent.ACTION_UP && play_button.getTransparency() == 100) {
                    play_button.setTransparency(255);
                    score = 0;
                    coinCollectedInOneRun = 0;
                    play_button.hide();
                    back_button.hide();
                    player.x = getWidth() / 2f;
                    player.y = getHeight() / 2f;
                    mouseX = getWidth() / 2f;
                    mouseY = getHeight() / 2f;
                    moves.deleteAllClone();
                    powerLifeLoop = 0;
                    player.show();
                    Sprite[] powerIcons = power.getSprites();
                    if (power_auto_move) powerIcons[0].show();
                    if (power_hide > 0) powerIcons[1].show();
                    if (power_life > 0) powerIcons[2].show();
                    isGameRunning = true;
                    pause_button.show();
                    pause_button.setTransparency(255);
                    pause_button.setScale(10);
                    particle.deleteAllClone();
                    if (sound)
                        playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));
                    return true;
                }
            }
            else play_button.setTransparency(255);

            if (back_button.isColliding(x, y))
            { //If you are colliding with the back button, then we make some of these changes
                if (action == MotionEvent.ACTION_DOWN)
                {
                    back_button.setTransparency(100);
                    return true;
                }
                else if (action == MotionEvent.ACTION_UP && back_button.getTransparency() == 100)
                {
                    back_button.setTransparency(255);
                    play_button.hide();
                    back_button.hide();
                    player.show();
                    player.x = getWidth() / 2f;
                    player.y = getHeight() / 2f;
                    mouseX = getWidth()/2f;
                    mouseY = getHeight()/2f;
                    score = 0;
                    powerLifeLoop = 0;
                    coinCollectedInOneRun = 0;
                    Sprite[] powerIcons = power.getSprites();
                    if (power_auto_move) powerIcons[0].show();
                    if (power_hide > 0) powerIcons[1].show();
                    if (power_life > 0) powerIcons[2].show();
                    // Page 0 is the page returned to below. Its data is reloaded because this run
                    // changed coins, level and powers.
                    myCanvas.pages.get(0).setAllData(); //Setting all the data
                    isGameRunning = true;
                    pause_button.show();
                    pause_button.setTransparency(255);
                    pause_button.setScale(10);
                    particle.deleteAllClone();
                    myCanvas.backgroundPage.showMoves();
                    moves.deleteAllClone();
                    myCanvas.activePage = myCanvas.pages.get(0);
                    myCanvas.checkVolumeForMusic();

                    if (sound)
                        playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));
                    return true;
                }
            }
            else back_button.setTransparency(255);
        }
        else
        {
            // Tutorial mode 0 ends after three finger lifts.
            if (showTutorial)
                if (tutorialMode == 0) if (action == MotionEvent.ACTION_UP) {
                    tutorialCount++;
                    if (tutorialCount > 2) {
                        tutorialMode = 1;
                        tutorialCount = 0;
                    }
                }

            Sprite powerIcon = power.getSprite(1);
            // The hide icon can only be pressed while hideLoopCount is 0. During the power and its
            // cooldown, touches on the icon are swallowed.
            if (hideLoopCount == 0)
            {
                if (powerIcon.isColliding(x,y))
                {
                    if (action == MotionEvent.ACTION_DOWN)
                    {
                        powerIcon.setTransparency(100);
                        return true;
                    }
                    else if (action == MotionEvent.ACTION_UP && powerIcon.getTransparency() == 100)
                    {
                        powerIcon.setTransparency(255);
                        if (power_hide > 0 && hideLoopCount == 0)
                        {
                            power_hide--;
                            myCanvas.dataCenter.setPowerHide(power_hide);
                            player.setTransparency(50);
                            isPlayerHide = true;

                            hideLoopCount=1;

                            if (power_hide == 0)
                                powerIcon.hide();
                            else
                                powerIcon.setTransparency(70);
                            myCanvas.dataCenter.setHideUse(myCanvas.dataCenter.hide_use + 1);
                        }
                        return true;
                    }
                }
                else
                {
                    powerIcon.setTransparency(255);
                    // Only the hide icon checks set freeScreen to true. The auto move and heart
                    // checks can only keep a touch for themselves, never free it.
                    freeScreen = true;
                }
            }
            else
            {
                if (powerIcon.isColliding(x,y))
                    return true;
                else freeScreen= true;
            }

            powerIcon = power.getSprite(0);
            if (loopForAutoMove == 0)
            {
                if (powerIcon.isColliding(x,y))
                {
                    if (action == MotionEvent.ACTION_DOWN)
                    {
                        powerIcon.setTransparency(100);
                        return true;
                    }
                    else if (action == MotionEvent.ACTION_UP && powerIcon.getTransparency() == 100)
                    {
                        powerIcon.setTransparency(70);
                        if (power_auto_move)
                            if (loopForAutoMove == 0)
                            {
                                if (player.imageGroup.getSelectedIndex() == 0) //Simple change the player look to represent auto_move
                                    player.imageGroup.setImage(2); //Player becomes white with white trails
                                else player.imageGroup.setImage(3);
                                isPlayerOnAutoMove = true;

                                loopForAutoMove = 1;
                                myCanvas.dataCenter.setAutoMoveUsed(myCanvas.dataCenter.auto_move_used+1);
                            }
                        return true;
                    }
                    // A move over the icon does not steer the player.
                    freeScreen = false;
                }
                else powerIcon.setTransparency(255);
            }
            else
            {
                if (powerIcon.isColliding(x,y))
                    return true;
            }

            powerIcon = power.getSprite(2);
            if (powerIcon.isColliding(x,y))
            {
                if (action == MotionEvent.ACTION_DOWN)
                {
                    powerIcon.setTransparency(100);
                    return true;
                }
                else if (action == MotionEvent.ACTION_UP && powerIcon.getTransparency() == 100)
                {
                    powerIcon.setTransparency(70);
                    // Each tap toggles the heart between armed (70) and disarmed (255). The armed
                    // state is consumed by checkMoves on the next red hit.
                    if (!useHeart)
                    {
                        useHeart = true;
                    }
                    else
                    {
                        useHeart = false;
                        powerIcon.setTransparency(255);
                    }

                    return true;
                }
                freeScreen = false;
            }
            else
            {
                // An armed heart stays dimmed while the finger is elsewhere.
                if (!useHeart)
                    powerIcon.setTransparency(255);
            }
            
        }

        if (!freeScreen) return true;
        if (isPause) return true;

        // During active auto move checkLoops sets the target, so the finger is ignored.
        if (loopForAutoMove != 0 && loopForAutoMove <= 100)
        {
            return true; //If player is using direct movement, return true and do not allow controlling
        }

        // Each axis is updated only when inside the screen, so a finger slid past an edge keeps
        // the last value on that axis.
        if (x >= 0 && x <= getWidth())
        { //This method allows the player to touch anywhere on the screen
            mouseX = x; //It checks whether the x position is outside the screen
        }
        if (y >= 0 && y <= getHeight())
            mouseY= y;

        return true;
    }

    /**
     * Adding 90 degrees makes 0 point straight up on screen, where y grows downward, and 90 point
     * right. Results range from -90 to 270.
     */
    public static double getDirection(float x1, float y1, float x2, float y2) //Gets the direction of the player, such that the player always moves towards the finger
    {
        return Math.toDegrees((Math.atan2(y1-y2,x1-x2)) + Math.PI/2);
    }

    public void createMove()
    {
        // Two of three spawns are red, since random(0,2) returns 1 or 2 then. In tutorial mode 1
        // only coins spawn.
        if (random(0,2)!=0 && (!showTutorial || tutorialMode != 1)) //Only 33% of times you get an yellow move
        {
            //Adding the move at a position
            //First get a position outside the screen
            int[] m = getPosition(getWidth(),getHeight(),100); //The third and fourth int in getPosition is the direction, and the first two values are the actual position
            SpriteMovement move = moves.createClone();

            // The push below grows with hardness and is scaled to a 1300 x 760 reference screen:
            // at hardness 20, (int)(20/7) + 10 = 12 per axis on a 1300-wide screen.
            move.setPosition(m[0], m[1]);

            //Add forces to the move
            move.addForceBy(m[2]*((int)(hardness/7)+10) * getWidth() / 1300f, m[3]*((int)(hardness/7) + 10) * getHeight() / 760f);
            // Moves with direction (1,0) or (0,1) spin one way, the other two spin the other way.
            move.addRotationSpeed((m[2]+m[3] == 1) ? 5 : -5);  //Adding some spin

            move.imageGroup.setImage(0);
            move.show();
        }
        else
        {
            //Adding the move at a position
            //First get a position outside the screen
            int[] m = getPosition(getWidth(),getHeight(),100); //Third and fourth int is the direction, and the first two values are the actual position
            // Coins are pushed harder, e.g. (int)(20/5) + 12 = 16 at hardness 20, and they get no
            // spin.
            SpriteMovement move = moves.createClone();

            move.setPosition(m[0], m[1]);

            //Add forces to the move
            move.addForceBy(m[2]*((int)(hardness/5)+12) * getWidth() / 1300f, m[3]*((int)(hardness/5) + 12) * getHeight() / 760f);

            move.imageGroup.setImage(1);
            move.show();
        }
    }

    public int[] getPosition(int width, int height, int outside)
    { //Creates a position out of this screen, int[0] = x, int[1] = y
        // The third and fourth entries form a unit axis vector with one zero entry. Positions
        // along the edge use random(height) or random(width), which include both 0 and the full
        // size.
        if (random(0,1) == 0) //createMoveFromLeftRight
        {
            if (random(0,1) == 0) return new int[] {-outside,random(height),1,0}; //return from left
            else return new int[] {width + outside,random(height),-1,0};//return from right
        }
        else
        {
            if (random(0,1) == 0) return new int[] {random(width),-outside,0,-1};//return from above
            else return new int[] {random(width), height + outside,0,1};//return from below
        }
    }

    /**
     * The range holds n-m+1 values, and the cast floors a non-negative product before m is added.
     * E.g. random(2,5) scales Math.random() to [0,4), truncates to 0..3 and returns 2..5;
     * random(0,20) == 0 is a 1 in 21 chance.
     */
    public static int random(int m, int n) { //Generate the random number between m and n, including both numbers
        return (int)((n-m+1) * Math.random()) + m;
    }

    /**
     * Returns 0..n inclusive, the same as random(0, n).
     */
    public static int random(int n)
    {
        return (int)((n+1) * Math.random());
    }

    /**
     * A score digit that pulses: its size swings between realSize - 11 and realSize + 11, one step
     * per paint.
     */
    class Digit
    {
        int size, realSize;
        boolean isPositive=false;

        Digit(int size)
        {
            this.size = size;
            realSize=size;
        }

        public void paint(Paint g, Canvas c, int x1, int y1, int number)
        {
            g.setTextSize(size);
            String text = "" + number;
            Rect bound = new Rect();
            g.getTextBounds( text, 0, text.length(), bound);
            c.drawText(text, x1 - (bound.width()/2f), y1 - (bound.height()/2f) + size , g);

            if (isPositive)
            {
                size++;
                if (realSize + 10 < size)
                    isPositive = false;
            }
            else
            {
                size--;
                if (realSize - 10 > size)
                    isPositive = true;
            }
        }
    }
}
