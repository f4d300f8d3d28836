package com.lorralor.theneonlight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;

import com.lorralor.theneonlight.GameArea.Body;
import com.lorralor.theneonlight.GameArea.BodyPart;
import com.lorralor.theneonlight.GameArea.Sprite;

import java.util.ArrayList;

/**
 * A screen drawn on MyCanvas. Each frame paints beforePaint first, then the sprites in the order
 * they were added, then paint on top, all with the one shared MyCanvas.paint.
 */
public abstract class Page {

    MyCanvas myCanvas;
    ArrayList<Sprite> sprites = new ArrayList<>();

    public void addSprite(Sprite sprite){     //sprites are painted in the order they are added
        sprites.add(sprite);
    }

    public Sprite addBackButton(){     //the stats page's back button, at the top left; the shop has one too
        Sprite backButton = new Sprite();
        backButton.imageGroup.addImage(getBitmap(R.drawable.stats_back), "Back");
        backButton.x = 250f;
        backButton.y = 100f;
        backButton.setScale(70f);
        Body backButtonBody = new Body();
        // The area is scaled with the sprite. At scale 70 and position (250, 100) it spans x 110
        // to 362 and y 30 to 149.
        backButtonBody.setOuterPart(new BodyPart(-200, -100, 360, 170));
        backButton.imageGroup.setCommonBody(backButtonBody);
        addSprite(backButton);
        return backButton;
    }

    public Bitmap getBitmap(int resId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded at its own pixel size, not rescaled for screen density, so bitmap pixels match
        // the 2300x1080 page units.
        options.inScaled = false;
        return BitmapFactory.decodeResource(myCanvas.getResources(), resId, options);
    }

    public void playAndRelease(MediaPlayer audio){     //starts a one-time sound; its player is released when it ends
        // The player is released once it finishes, so it must not be used again after this call.
        audio.setOnCompletionListener(MediaPlayer::release);
        audio.start();
    }

    public int getWidth(){ return 2300; }     //the virtual canvas that MyCanvas scales to the screen

    public int getHeight(){ return 1080; }

    public void startPaint(Canvas canvas){     //called by MyCanvas every frame
        beforePaint(MyCanvas.paint, canvas);
        for(Sprite sprite : sprites) sprite.paint(canvas, MyCanvas.paint);
        paint(MyCanvas.paint, canvas);
    }

    public void beforePaint(Paint paint, Canvas canvas){ }

    public void setAllData(){ }

    public abstract void paint(Paint paint, Canvas canvas);

    public abstract boolean onTouchEvent(float x, float y, int action);
}
