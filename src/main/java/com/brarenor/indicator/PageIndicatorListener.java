package com.brarenor.indicator;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.brarenor.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps a shared counter, the dot images and a handler in step with the position passed to onPageSelected(int).
 * Each of the three may be null and is then skipped.
 */
public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    private AtomicInteger counter;
    private ImageView[] indicators;
    private Handler handler;

    public PageIndicatorListener(AtomicInteger counter , ImageView[] indicators , Handler handler){
        this.counter = counter;
        this.indicators = indicators;
        this.handler = handler;
    }

    @Override
    public void onPageSelected(int position) {
        if(counter != null){
            counter.getAndSet(position);
        }
        for(int i=0;indicators != null && i<indicators.length;i++){
            // position must be a valid index into indicators, or this line throws.
            indicators[position].setImageResource(R.mipmap.gallery_radio_on);
            if (position != i) {
                indicators[i].setImageResource(R.mipmap.gallery_radio_off);
            }
        }
        if(handler != null){
            // Posts position as arg1 under code 4, with arg2 always 0.
            Message msg = handler.obtainMessage(4,position, 0);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixelsOffset) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

}
