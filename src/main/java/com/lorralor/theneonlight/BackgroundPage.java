/*
 * Draws an animated backdrop: a grid of dim, flickering grey tiles, with sprite clones that drift
 * in from beyond the screen edges and burst into fading particles when tapped. beforePaint builds
 * the tile grid on its first call and paints it on later calls. paint removes clones outside map,
 * spawns new ones through createMove and getPosition, and removes faded particles. stopMoves
 * clears all clones and freezes paint until showMoves is called.
 */
package com.lorralor.theneonlight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lorralor.theneonlight.GameArea.Body;
import com.lorralor.theneonlight.GameArea.BodyPart;
import com.lorralor.theneonlight.GameArea.Sprite;
import com.lorralor.theneonlight.GameArea.SpriteMovement;

import java.util.ArrayList;

public class BackgroundPage extends Page {

    SpriteMovement moves,whiteParticle, yellowParticle;
    ArrayList<BackgroundTile> backgroundTiles;
    /**
     * Used only in the spawn math: at 20, hardness/20 is 1, and (int)(20/80) and (int)(20/120) are
     * both 0, so the force multipliers in createMove are 12 and 10.
     */
    float hardness = 20;
    BodyPart map;
    boolean stopMoves = false;

    public BackgroundPage(MyCanvas myCanvas) {

        this.myCanvas = myCanvas;

        moves = new SpriteMovement();
        moves.imageGroup.addImage(getBitmap(R.drawable.enemy), "Enemy");
        moves.imageGroup.addImage(getBitmap(R.drawable.coin), "Coin");

        moves.setScale(80);
        Body body = new Body();
        body.setOuterPart(new BodyPart(0,0,75));
        moves.imageGroup.setCommonBody(body);

        addSprite(moves);
        moves.hide();

        whiteParticle = new SpriteMovement();
        whiteParticle.imageGroup.addImage(getBitmap(R.drawable.particle_white), "White");
        whiteParticle.setScale(5);
        whiteParticle.hide();
        addSprite(whiteParticle);

        yellowParticle = new SpriteMovement();
        yellowParticle.imageGroup.addImage(getBitmap(R.drawable.particle_yellow), "Yellow");
        yellowParticle.setScale(5);
        yellowParticle.hide();
        addSprite(yellowParticle);

        // Sprites leaving this area are removed
        map = new BodyPart(-200,-200,getWidth()+400,getHeight()+400);
    }

    @Override
    public void beforePaint(Paint paint, Canvas canvas) {

        // The grid is built lazily because it depends on the view size; the first call only builds
        // it and returns, so no tiles are painted that frame.
        if(backgroundTiles == null){
            backgroundTiles = new ArrayList<>();
            // Three rows fit the height and the +1 on each count covers the remainder: a 1300x760
            // view gives side 253, 760/253+1 = 4 rows and 1300/253+1 = 6 columns, the last ones
            // running past the edges.
            int size = getHeight()/3;
            for (int y = 0; y < getHeight()/size + 1; y++) {
                for (int x = 0; x < getWidth()/size + 1; x++) {
                    backgroundTiles.add(new BackgroundTile(size*x, size*y, size, random(10)));
                }
            }
            return;
        }

        for(BackgroundTile t : backgroundTiles){
            t.paint(paint,canvas);
        }
    }

    @Override
    public boolean onTouchEvent(float x, float y, int action) {

        if(action == MotionEvent.ACTION_DOWN) {
            boolean touched = false;
            // Deleting clone i shifts later clones down, so i-- makes the loop revisit that index
            // and every clone under the finger is destroyed, not only the first.
            for(int i = 0; i < moves.getNumberOfClones(); i++)
                if(moves.getSprite(i).isColliding(x, y)) {
                    for (int j = 0; j < 10; j++) {
                        // A clone showing image 0 bursts into white particles; any other image
                        // gives yellow ones.
                        SpriteMovement particle = moves.getSprite(i).imageGroup.getSelectedIndex() == 0 ? whiteParticle.createClone() : yellowParticle.createClone();
                        particle.x = moves.getSprite(i).x;
                        particle.y = moves.getSprite(i).y;
                        particle.updateBody();
                        particle.direction = random(-180, 180);
                        particle.setTransparency(random(150, 255));
                        particle.addTransparencySpeed(-5);
                        particle.addRotationSpeed(10);

                        // Casting before dividing gives a force from 0.50 to 3.00 rather than a
                        // truncated integer.
                        particle.addForce((float) random(50, 300) / 100);
                        particle.show();
                    }
                    moves.deleteClone(i);
                    i--;
                    touched = true;
                }
            return touched;
        }
        return false;
    }

    public void stopMoves() {
        stopMoves = true;
        moves.deleteAllClone();
        whiteParticle.deleteAllClone();
        yellowParticle.deleteAllClone();
    }

    public void showMoves() {
        stopMoves = false;
    }

    @Override
    public void paint(Paint paint, Canvas canvas) {

        if(stopMoves) return;

        // map extends 200 px past each edge and spawns sit 100 px outside, so new clones start
        // inside map and are removed only after drifting out.
        for(Sprite e : moves.getSprites()) if(!e.isColliding(map)) moves.deleteThisClone(e);

        // && binds before ||, so with hardness 20 a clone spawns whenever none exist, and while
        // fewer than 3 exist it spawns with a 1-in-21 chance per frame.
        if(moves.getNumberOfClones() < hardness/20 || moves.getNumberOfClones() < hardness/20 + 2 && random(0, 20) == 0) createMove();

        // Remove fully faded particles
        for(int i = 0; i < whiteParticle.getNumberOfClones(); i++) {
            if(whiteParticle.getSprite(i).getTransparency() == 0) {
                whiteParticle.deleteClone(i);
                i--;
            }
        }

        for(int i = 0; i < yellowParticle.getNumberOfClones(); i++) {
            if(yellowParticle.getSprite(i).getTransparency() == 0) {
                yellowParticle.deleteClone(i);
                i--;
            }
        }
    }

    public void createMove(){

        // random(0,2) yields 0, 1 or 2, so this image-1 branch runs about a third of the time.
        if(random(0, 2) == 0) {
            int[] pos = getPosition(getWidth(), getHeight(), 100);
            SpriteMovement enemy = moves.createClone();
            enemy.setPosition(pos[0], pos[1]);
            // The spawn direction is multiplied by the multiplier and scaled against a 1300x760
            // reference size: on a 1300-wide view a left-border spawn gets an x force of 1*12 =
            // 12.
            enemy.addForceBy(pos[2] * ((int) (hardness / 80) + 12) * getWidth()/1300.0f, pos[3] * ((int) (hardness / 80) + 12) * getHeight()/760.0f);
            enemy.imageGroup.setImage(1);
            enemy.show();
        }else {
            int[] pos = getPosition(getWidth(), getHeight(), 100);
            SpriteMovement enemy = moves.createClone();
            enemy.setPosition(pos[0], pos[1]);
            enemy.addForceBy(pos[2] * ((int) (hardness / 120) + 10) * getWidth()/1300.0f, pos[3] * ((int) (hardness / 120) + 10) * getHeight()/760.0f);
            // The direction components sum to 1 for left and bottom spawns and to -1 for right and
            // top ones, and that sum sets the sign of the spin.
            enemy.addRotationSpeed(pos[2]+pos[3] == 1 ? 5 : -5);
            enemy.imageGroup.setImage(0);
            enemy.show();
        }
    }

    // Returns {x, y, dirX, dirY} for a spawn point outside one of the four borders
    public int[] getPosition(int width, int height, int distanceFromBorder){
        // Each random(0,1) yields 0 or 1, so each of the four borders is chosen about a quarter of
        // the time.
        if(random(0, 1) == 0)
            if(random(0, 1) == 0) return new int[] {-distanceFromBorder, random(height), 1, 0};
            else return new int[] {width + distanceFromBorder, random(height), -1, 0};
        else
        if(random(0, 1) == 0) return new int[] {random(width), -distanceFromBorder, 0, -1};
        else return new int[] {random(width), height + distanceFromBorder, 0, 1};
    }

    /**
     * Both bounds are inclusive: random(1,3) returns 1, 2 or 3, and random(10) returns 0 to 10.
     */
    public static int random(int min, int max) { return (int) (Math.random() * (max - min + 1)) + min; }
    public static int random(int max) { return (int) (Math.random() * (max+1)); }

    class BackgroundTile {

        int x, y, side, brightness;
        boolean sum = false;

        BackgroundTile (int x, int y, int side, int brightness){
            this.x = x;
            this.y = y;
            this.side = side;
            this.brightness = brightness;
        }

        void paint(Paint paint, Canvas canvas){

            // Brightness moves by 1 to 3 on each paint and bounces between the clamps 0 and 15, so
            // tiles stay near black.
            if(sum) {
                brightness += random(1, 3);
                if(brightness > 15) {
                    sum = false;
                    brightness = 15;
                }
            }else {
                brightness -= random(1, 3);
                if(brightness < 0) {
                    sum = true;
                    brightness = 0;
                }
            }

            paint.setColor(Color.rgb(brightness, brightness, brightness));
            paint.setStyle(Paint.Style.FILL);

            // The extra pixel overlaps the neighbouring tiles so no seams appear between them.
            canvas.drawRect(x, y, x + side + 1, y + side + 1, paint);

            paint.setStyle(Paint.Style.STROKE);
        }
    }

}
