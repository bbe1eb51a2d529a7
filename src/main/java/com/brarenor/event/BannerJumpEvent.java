/*
 * Carries one int position; the constructor stores it through setPos, so both paths share one
 * write.
 */
package com.brarenor.event;

public class BannerJumpEvent extends BaseEvent {

    private int mPos;

    public BannerJumpEvent(int mPos) {
        setPos(mPos);
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int mPos) {
        this.mPos = mPos;
    }
}
