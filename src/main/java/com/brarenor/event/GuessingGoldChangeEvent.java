/*
 * Holds a single int set by the constructor; unlike the others, this class does not extend
 * BaseEvent.
 */
package com.brarenor.event;

public class GuessingGoldChangeEvent {
    private int mGlod;

    public GuessingGoldChangeEvent(int gold) {
        mGlod = gold;
    }

    public int getGlod() {
        return mGlod;
    }

    public void setGlod(int mGlod) {
        this.mGlod = mGlod;
    }
}
