/*
 * Wraps a View so that its layout-param width and height can be read and written as int
 * properties; each setter requests a layout so the new size takes effect. The getters can return
 * the MATCH_PARENT or WRAP_CONTENT codes rather than pixels.
 */
package com.brarenor.view;

import android.view.View;

public class AnimatorView {

    private View mTargetView;

    public AnimatorView(View targetView) {
        mTargetView = targetView;
    }

    public int getHeight() {
        return mTargetView.getLayoutParams().height;
    }
    
    public int getWidth(){
    	return mTargetView.getLayoutParams().width;
    }


    public void setHeight(int height) {
        mTargetView.getLayoutParams().height = height;
        mTargetView.requestLayout();
    }
    
    public void setWidth(int width){
    	mTargetView.getLayoutParams().width = width;
    	mTargetView.requestLayout();
    }
}
