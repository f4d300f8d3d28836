package com.lorralor.theneonlight.GameArea;

public class BodyPart {

    float x, y, radius, width, height;
    boolean isCircle;

    public BodyPart(float x, float y, float radius){     //a circle centred at (x, y)
        this.x = x;
        this.y = y;
        this.radius = radius;
        isCircle = true;
    }

    public BodyPart(float x, float y, float width, float height){     //a rectangle with its top-left at (x, y)
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    //this part as it stands on the page for a sprite at (cx, cy) drawn at scale/100
    BodyPart placedAt(float cx, float cy, float scale){
        float s = scale/100f;
        if(isCircle) return new BodyPart(cx + x*s, cy + y*s, radius*s);
        return new BodyPart(cx + x*s, cy + y*s, width*s, height*s);
    }

    public boolean isColliding(float px, float py){
        if(isCircle) return (px - x)*(px - x) + (py - y)*(py - y) <= radius*radius;
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public boolean isColliding(BodyPart part){
        if(isCircle && part.isCircle){
            float r = radius + part.radius;
            return (part.x - x)*(part.x - x) + (part.y - y)*(part.y - y) <= r*r;
        }
        if(!isCircle && !part.isCircle){
            return x <= part.x + part.width && part.x <= x + width && y <= part.y + part.height && part.y <= y + height;
        }
        BodyPart circle = isCircle ? this : part, rect = isCircle ? part : this;
        //the point of the rectangle nearest to the centre of the circle
        float nearX = Math.max(rect.x, Math.min(circle.x, rect.x + rect.width));
        float nearY = Math.max(rect.y, Math.min(circle.y, rect.y + rect.height));
        return circle.isColliding(nearX, nearY);
    }
}
