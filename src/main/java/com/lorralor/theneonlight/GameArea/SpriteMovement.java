/*
 * Adds per-frame velocity, friction, spin and fade to a sprite. Forces change the speeds, and each
 * frame's update moves the sprite by its speeds and then scales them by the friction factors.
 */
package com.lorralor.theneonlight.GameArea;

public class SpriteMovement extends Sprite {

    float speedX, speedY;
    float frictionX = 1, frictionY = 1;
    float rotationSpeed, transparencySpeed;

    @Override
    Sprite newSprite(){
        SpriteMovement sprite = new SpriteMovement();
        sprite.speedX = speedX;
        sprite.speedY = speedY;
        sprite.frictionX = frictionX;
        sprite.frictionY = frictionY;
        sprite.rotationSpeed = rotationSpeed;
        sprite.transparencySpeed = transparencySpeed;
        return sprite;
    }

    @Override
    public SpriteMovement createClone(){
        return (SpriteMovement) super.createClone();
    }

    public void addForce(float force){     //along the sprite's direction
        speedX += force * (float)Math.sin(Math.toRadians(direction));
        speedY -= force * (float)Math.cos(Math.toRadians(direction));
    }

    public void addForceBy(float forceX, float forceY){     //forceX to the right, forceY upward
        speedX += forceX;
        speedY -= forceY;
    }

    public void setFriction(float frictionX, float frictionY){
        this.frictionX = frictionX;
        this.frictionY = frictionY;
    }

    public void addRotationSpeed(float d){ rotationSpeed += d; }

    public void addTransparencySpeed(float d){ transparencySpeed += d; }

    @Override
    void update(){
        x += speedX;
        y += speedY;
        // Friction multiplies speed each frame: with frictionX 0.9 and speedX 10, x moves 10, then
        // 9, then 8.1. The default of 1 keeps speed constant.
        speedX *= frictionX;
        speedY *= frictionY;
        direction += rotationSpeed;
        changeTransparency(transparencySpeed);
    }
}
