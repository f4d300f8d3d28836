/*
 * Checks the sprite engine on its own, without the app: BodyPart geometry, how a Sprite places its
 * body by position and scale, hiding, clones, movement along a direction, forces, friction and
 * transparency. Robolectric's native graphics mode lets tests paint into small bitmaps and read
 * their pixels back. Sprites come from the helpers here with one image and, where collision
 * matters, a Body holding one outer part; painting the original sprite is what steps its forces
 * and its clones.
 */
package com.lorralor.theneonlight.GameArea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameAreaTest {

    /**
     * Gives the sprite one 1x1 image to select and paint.
     */
    static SpriteMovement moving() {
        SpriteMovement sprite = new SpriteMovement();
        sprite.imageGroup.addImage(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "Dot");
        return sprite;
    }

    /**
     * The part is in sprite-local coordinates; setPosition sets the pivot it is scaled and offset
     * around.
     */
    static SpriteMovement sprite(BodyPart part, float x, float y) {
        SpriteMovement sprite = moving();
        Body body = new Body();
        body.setOuterPart(part);
        sprite.imageGroup.setCommonBody(body);
        sprite.setPosition(x, y);
        return sprite;
    }

    static void paint(Sprite sprite, Canvas canvas) {
        sprite.paint(canvas, new Paint());
    }

    @Test
    public void circlesRectanglesAndPointsCollide() {
        BodyPart circle = new BodyPart(0, 0, 10);
        // Radius 10: (7, 7) lies at squared distance 98, within 100, while (8, 8) lies at 128.
        assertTrue(circle.isColliding(7, 7));
        assertFalse(circle.isColliding(8, 8));
        BodyPart rectangle = new BodyPart(20, -5, 10, 10);     //its top-left at (20, -5)
        // Edges count: the rectangle spans x 20..30 and y -5..5, so (30, 5) is inside and (31, 0)
        // and (25, -6) are not.
        assertTrue(rectangle.isColliding(30, 5));
        assertFalse(rectangle.isColliding(31, 0));
        assertFalse(rectangle.isColliding(25, -6));

        // Centres 19 apart with radii 10 + 9 = 19 just touch; 21 apart with 10 + 10 = 20 miss.
        assertTrue(circle.isColliding(new BodyPart(19, 0, 9)));
        assertFalse(circle.isColliding(new BodyPart(21, 0, 10)));
        // Rectangles sharing only the line x = 20 collide; one spanning y 6..16 misses the band
        // -5..5.
        assertTrue(rectangle.isColliding(new BodyPart(0, 0, 21, 1)));
        assertFalse(rectangle.isColliding(new BodyPart(0, 6, 40, 10)));
        //a rectangle off the circle's corner: the boxes overlap, the shapes do not
        assertTrue(circle.isColliding(new BodyPart(7, 7, 10, 10)));
        // From (8, 8) the nearest rectangle point is its corner, 128 squared away from the centre,
        // and the answer is the same from the rectangle's side.
        assertFalse(circle.isColliding(new BodyPart(8, 8, 10, 10)));
        assertFalse(new BodyPart(8, 8, 10, 10).isColliding(circle));
        assertTrue(circle.isColliding(new BodyPart(-50, -2, 100, 4)));     //crossing through the centre
    }

    @Test
    public void aSpritesBodyIsScaledAroundItsPivotWhereTheSpriteIsNow() {
        SpriteMovement button = sprite(new BodyPart(-300, -100, 590, 200), 1000, 500);
        button.setScale(50);
        // At scale 50 the part becomes (850, 450) with size 295 by 100, so (851, 451) hits and
        // (1150, 500) lies past x 1145.
        assertTrue(button.isColliding(851, 451));
        assertFalse(button.isColliding(1150, 500));
        button.x = 2000;     //assigned, then tested at once
        // The part now runs from x 1850 to 2145, so the old spot at 1000 misses.
        assertTrue(button.isColliding(1900, 500));
        assertFalse(button.isColliding(1000, 500));

        BodyPart map = new BodyPart(-200, -200, 2700, 1480);
        // The map spans x -200..2500; at x 2700 the button starts at 2550 and falls off it.
        assertTrue(button.isColliding(map));
        button.x = 2700;
        assertFalse(button.isColliding(map));

        SpriteMovement light = sprite(new BodyPart(0, 0, 75), 2700, 600);
        light.setScale(80);     //radius 60, so it reaches the button 110 px away
        // The nearest point of the button, (2700, 550), is 50 from the light's centre at (2700,
        // 600).
        assertTrue(light.isColliding(button));
        light.y = 611;
        // At y 611 that gap is 61, past the radius, and the check gives the same answer from
        // either sprite.
        assertFalse(button.isColliding(light));
    }

    @Test
    public void aHiddenSpriteIsNeitherTouchedNorHit() {
        SpriteMovement toggle = sprite(new BodyPart(0, 0, 100), 0, 0);
        SpriteMovement light = sprite(new BodyPart(0, 0, 100), 50, 0);
        // Two circles of radius 100, 50 apart, overlap while both are shown; hiding one drops it
        // from point and sprite checks in both directions.
        toggle.hide();
        assertFalse(toggle.isColliding(0, 0));
        assertFalse(toggle.isColliding(light));
        assertFalse(light.isColliding(toggle));
        toggle.show();
        assertTrue(toggle.isColliding(0, 0));
        assertTrue(light.isColliding(toggle));
    }

    @Test
    public void clonesCopyTheSpriteAndAreKeptInOrder() {
        SpriteMovement original = sprite(new BodyPart(0, 0, 10), 5, 6);
        original.imageGroup.addImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "B");
        original.imageGroup.setImage(1);
        original.direction = 30;
        original.setScale(40);
        original.setTransparency(70);
        original.hide();
        // The clone takes the image index, direction, scale, transparency and hidden state.
        SpriteMovement first = original.createClone();
        assertEquals(1, first.imageGroup.getSelectedIndex());
        assertEquals(30, first.direction, 0);
        assertEquals(40, first.getScale(), 0);
        assertEquals(70, first.getTransparency(), 0);
        assertFalse(first.isVisible());
        first.show();
        // Its body follows the original's position (5, 6).
        assertTrue(first.isColliding(5, 6));
        first.imageGroup.setNextImage();     //wraps round, and only for the clone
        assertEquals(0, first.imageGroup.getSelectedIndex());
        assertEquals(1, original.imageGroup.getSelectedIndex());

        Sprite second = original.createClone(), third = original.createClone();
        // Clones are listed in creation order, and an index outside 0..2 gives null rather than an
        // error.
        assertArrayEquals(new Sprite[]{first, second, third}, original.getSprites());
        assertSame(second, original.getSprite(1));
        assertNull(original.getSprite(-1));
        assertNull(original.getSprite(3));

        // Deleting every clone but the third leaves it at index 0; deleteClone then removes it by
        // index.
        for (Sprite clone : original.getSprites()) if (clone != third) original.deleteThisClone(clone);
        original.deleteThisClone(first);     //no longer there: nothing happens
        assertEquals(1, original.getNumberOfClones());
        assertSame(third, original.getSprite(0));
        original.deleteClone(0);
        assertEquals(0, original.getNumberOfClones());
    }

    @Test
    public void movesAndForcesGoAlongTheDirection() {
        Sprite sprite = new Sprite();     //0 up, 90 right, 180 down
        // Direction 90 moves along +x; move with an explicit 180 moves along +y, so y grows
        // downward, and the stored direction is kept.
        sprite.direction = 90;
        sprite.move(10);
        assertEquals(10, sprite.getX(), 1e-3);
        sprite.move(10, 180);
        assertEquals(10, sprite.getY(), 1e-3);
        assertEquals(90, sprite.direction, 0);

        Sprite target = new Sprite();
        target.setPosition(10, 50);
        // From (10, 10) a target straight below at (10, 50) lies at 180.
        assertEquals(180, sprite.getDirection(target), 1e-3);
        target.setPosition(40, 50);
        sprite.pointTowards(target);
        // For (40, 50) the offset is (30, 40): the distance is 50, a 3-4-5 triangle, and the
        // direction 180 − 36.87 ≈ 143.13.
        assertEquals(180 - Math.toDegrees(Math.atan2(30, 40)), sprite.direction, 1e-3);
        assertEquals(50, sprite.getDistance(target), 1e-3);

        SpriteMovement light = moving();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        light.addForceBy(0, -4);     //a negative upward force takes it down
        light.direction = 90;
        light.addForce(10);
        light.setFriction(0.5f, 1);
        light.addRotationSpeed(5);
        paint(light, canvas);
        paint(light, canvas);
        // After two paints x is 10 + 5, since each frame moves by the force and then friction 0.5
        // halves it; y gains 4 twice under friction 1, and rotation adds 5 twice to 90.
        assertEquals(15, light.getX(), 1e-3);
        assertEquals(8, light.getY(), 1e-3);
        assertEquals(100, light.direction, 1e-3);
    }

    @Test
    public void transparencyStaysWithinItsBounds() {
        SpriteMovement particle = moving();
        particle.setTransparency(300);
        // 300 is clamped to 255.
        assertEquals(255, particle.getTransparency(), 0);
        particle.addTransparencySpeed(-100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) paint(particle, canvas);
        // Three steps of -100 take 255 to 155, then 55, then below zero, which stops at 0.
        assertEquals(0, particle.getTransparency(), 0);
        particle.changeTransparency(20);
        assertEquals(20, particle.getTransparency(), 0);
    }

    @Test
    public void clonesAreDrawnAndMovedWhileTheOriginalIsHiddenAndBeforeIt() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), white = red.copy(Bitmap.Config.ARGB_8888, true);
        red.eraseColor(Color.RED);
        white.eraseColor(Color.WHITE);
        SpriteMovement original = new SpriteMovement();
        original.imageGroup.addImage(red, "Red");
        original.imageGroup.addImage(white, "White");
        original.setScale(200);     //drawn 8x8 round its centre
        original.setPosition(10, 10);
        original.hide();
        SpriteMovement clone = original.createClone();
        clone.addForceBy(20, 0);
        clone.show();
        Bitmap screen = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        paint(original, new Canvas(screen));
        // Painting the hidden original still moves its shown clone 20 px and draws it, so the red
        // 8x8 square covers x 26..34 and y 6..14, while (10, 10) stays empty.
        assertEquals(Color.RED, screen.getPixel(33, 13));
        assertEquals(0, screen.getPixel(10, 10));
        // The image height reports the scaled size, 4 px at 200%.
        assertEquals(8, original.getImageHeight(), 0);

        original.show();
        original.imageGroup.setImage(1);
        original.setPosition(30, 10);     //over the clone, which now stands still
        clone.setPosition(30, 10);
        clone.addForceBy(-20, 0);
        paint(original, new Canvas(screen));
        // The clone, still red, stands on the same spot; white there shows the original is drawn
        // after its clones.
        assertEquals(Color.WHITE, screen.getPixel(30, 10));
    }
}
