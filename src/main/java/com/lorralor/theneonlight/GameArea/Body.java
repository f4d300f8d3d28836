/*
 * Holds the one outer body part that sprites place for collisions.
 */
package com.lorralor.theneonlight.GameArea;

public class Body {

    BodyPart outerPart;

    public void setOuterPart(BodyPart outerPart){
        this.outerPart = outerPart;
    }
}
