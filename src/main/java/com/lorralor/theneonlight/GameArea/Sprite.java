/*
 * Holds a sprite's place, heading, scale, transparency and visibility, and moves, collides and
 * draws it. Collision checks first place the image group's common body at the current position and
 * scale. Painting draws each clone, then updates and draws this sprite. Clones live in the list of
 * the sprite that made them.
 */
package com.lorralor.theneonlight.GameArea;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Sprite {

    public float x, y;
    public float direction = 0;     //0-up, 90-right, 180-down
    public ImageGroup imageGroup = new ImageGroup();
    float scale = 100;      //in percent
    float transparency = 255;
    boolean visible = true;
    BodyPart bodyPart;      //the body where the sprite is now, on the page
    ArrayList<Sprite> clones = new ArrayList<>();

    public void setPosition(float x, float y){
        this.x = x;
        this.y = y;
    }

    public void changeX(float d){ x += d; }

    public void changeY(float d){ y += d; }

    public float getX(){ return x; }

    public float getY(){ return y; }

    public void setScale(float scale){ this.scale = scale; }

    public float getScale(){ return scale; }

    public void changeScale(float d){ scale += d; }

    public void setTransparency(float transparency){
        this.transparency = Math.max(0, Math.min(255, transparency));
    }

    public float getTransparency(){ return transparency; }

    public void changeTransparency(float d){ setTransparency(transparency + d); }

    public void show(){ visible = true; }

    public void hide(){ visible = false; }

    public boolean isVisible(){ return visible; }

    public void move(float distance){
        move(distance, direction);
    }

    public void move(float distance, float direction){
        // With y growing downward, direction 90 and distance 10 add 10 to x and leave y almost
        // unchanged, while direction 0 takes 10 off y.
        x += distance * (float)Math.sin(Math.toRadians(direction));
        y -= distance * (float)Math.cos(Math.toRadians(direction));
    }

    public void changeDirection(float d){ direction += d; }

    public float getDirection(Sprite sprite){
        // atan2 counts from the positive x axis, so a quarter turn is added: a target straight
        // below gives 90 plus 90, that is 180, which is down.
        return (float)Math.toDegrees(Math.atan2(sprite.y - y, sprite.x - x) + Math.PI/2);
    }

    public void pointTowards(Sprite sprite){
        direction = getDirection(sprite);
    }

    public float getDistance(Sprite sprite){
        return (float)Math.hypot(sprite.x - x, sprite.y - y);
    }

    public float getImageHeight(){
        return imageGroup.getImage().getHeight() * scale/100f;
    }

    public void updateBody(){
        Body body = imageGroup.commonBody;
        // The part is rebuilt on each call from the current x, y and scale, so no stale position
        // is used. The isColliding methods need a common body to be set.
        bodyPart = body == null ? null : body.outerPart.placedAt(x, y, scale);
    }

    public boolean isColliding(float px, float py){
        updateBody();
        return visible && bodyPart.isColliding(px, py);
    }

    public boolean isColliding(Sprite sprite){
        updateBody();
        sprite.updateBody();
        return visible && sprite.visible && bodyPart.isColliding(sprite.bodyPart);
    }

    public boolean isColliding(BodyPart part){
        updateBody();
        return visible && bodyPart.isColliding(part);
    }

    Sprite newSprite(){ return new Sprite(); }

    public Sprite createClone(){     //a copy of this sprite's whole state, at the end of its clone list
        Sprite clone = newSprite();
        clone.x = x;
        clone.y = y;
        clone.direction = direction;
        // The clone's selection is its own, but its image and pivot lists and its body are shared
        // with this sprite.
        clone.imageGroup = imageGroup.copy();
        clone.scale = scale;
        clone.transparency = transparency;
        clone.visible = visible;
        clones.add(clone);
        return clone;
    }

    public int getNumberOfClones(){ return clones.size(); }

    public Sprite getSprite(int i){
        // Out-of-range indexes give null instead of throwing.
        return i >= 0 && i < clones.size() ? clones.get(i) : null;
    }

    public Sprite[] getSprites(){ return clones.toArray(new Sprite[0]); }

    public void deleteClone(int i){ clones.remove(i); }

    public void deleteThisClone(Sprite sprite){ clones.remove(sprite); }

    public void deleteAllClone(){ clones.clear(); }

    void update(){ }    //once a frame, before the sprite is drawn

    public void paint(Canvas canvas, Paint paint){     //the clones first, then this sprite
        // Clones are drawn under this sprite. Update runs even while the sprite is hidden, so
        // movement goes on when it is invisible.
        for(Sprite clone : clones) clone.paint(canvas, paint);
        update();
        if(!visible) return;
        float[] pivot = imageGroup.getPivot();
        // Drawing at minus the pivot puts the pivot on (x, y), so rotation and scale turn about
        // it; restore undoes all three transforms.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(direction);
        canvas.scale(scale/100f, scale/100f);
        paint.setAlpha((int)transparency);
        canvas.drawBitmap(imageGroup.getImage(), -pivot[0], -pivot[1], paint);
        paint.setAlpha(255);
        canvas.restore();
    }
}
