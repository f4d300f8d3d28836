/*
 * Keeps a list of bitmaps, a pivot point for each, and which one is selected, so a sprite can
 * switch images and draw the selected one around its pivot. The images and pivots lists stay
 * index-aligned, and copies share both lists.
 */
package com.lorralor.theneonlight.GameArea;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageGroup {

    ArrayList<Bitmap> images = new ArrayList<>();
    /**
     * Uses the same index as images; each entry is {pivotX, pivotY}.
     */
    ArrayList<float[]> pivots = new ArrayList<>();
    int selectedIndex = 0;
    Body commonBody;

    public void addImage(Bitmap bitmap, String name){     //pivot is the centre of the image
        addImage(bitmap, name, bitmap.getWidth()/2f, bitmap.getHeight()/2f);
    }

    public void addImage(Bitmap bitmap, String name, float pivotX, float pivotY){
        images.add(bitmap);
        pivots.add(new float[]{pivotX, pivotY});
    }

    public void setImage(int i){
        selectedIndex = i;
    }

    public void setNextImage(){
        // Wraps round: with three images, index 2 goes back to 0. On an empty group the modulo by
        // zero throws.
        selectedIndex = (selectedIndex + 1) % images.size();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setCommonBody(Body body){     //one body for every image
        commonBody = body;
    }

    Bitmap getImage(){
        return images.get(selectedIndex);
    }

    float[] getPivot(){
        return pivots.get(selectedIndex);
    }

    ImageGroup copy(){     //the clone's own selection, the same images
        ImageGroup group = new ImageGroup();
        group.images = images;
        group.pivots = pivots;
        group.selectedIndex = selectedIndex;
        group.commonBody = commonBody;
        return group;
    }
}
