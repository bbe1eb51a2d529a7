/*
 * Opens ImageViewPagerActivity on click, passing the image array as the "images" extra and the
 * starting index as "position", both fixed when the listener is built.
 */
package com.brarenor.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brarenor.activity.personal.ImageViewPagerActivity;

public class ImagePagerClickListener implements View.OnClickListener {
    private Context context;
    private String[] images;
    private int position = 0;

    public ImagePagerClickListener(Context c, String[] images, int i) {
        this.images = images;
        position = i;
        context = c;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
