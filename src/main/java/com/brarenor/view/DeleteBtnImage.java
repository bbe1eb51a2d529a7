/*
 * Displays one square image cell with a delete button, sized to be an item in an adapter-backed
 * list or grid. The constructor stores the handler, item position and side length, then inflates
 * the cell. Tapping the delete button posts a message to the handler carrying the position as
 * arg1. setResource loads either a remote URL or a local file path through Picasso, resized to the
 * side length and center-cropped.
 */
package com.brarenor.view;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarenor.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class DeleteBtnImage extends RelativeLayout {
    private Context context;
    private Handler handler;
    /**
     * Fixed at construction; it is the value the delete message reports as arg1.
     */
    private int position;
    private int margin;
    /**
     * Side length in pixels, used both for the cell and for the decoded bitmap.
     */
    private int size;

    private ImageView deleteButton;
    private ImageView sourceImage;

    public DeleteBtnImage(Context context, Handler handler, int position, int size) {
        super(context);
        this.context = context;
        this.position = position;
        this.handler = handler;
        this.size = size;
        this.margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                this.context.getResources().getDisplayMetrics());
        this.initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.deletebtn_image, null);
        deleteButton = (ImageView) view.findViewById(R.id.deletebtn_image_delete);
        sourceImage = (ImageView) view.findViewById(R.id.deletebtn_image_src);
        // AbsListView parameters, because the cell is meant to be the item view of a list or grid
        // adapter.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1101 asks the handler to delete the image at this position
                handler.obtainMessage(1101, position, 0).sendToTarget();
            }
        });
        setLayoutParams(params);
        addView(view);
    }

    public void setResource(String src) {
        // Any string starting with "http", including "https", loads as a URL; anything else is
        // treated as a file path. Tagging each request with the class name lets Picasso pause or
        // cancel these loads together.
        if (src.startsWith("http")) {
            Picasso.with(context).load(src).placeholder(R.drawable.default_error).tag(getClass().getSimpleName())
                    .resize(size, size).centerCrop().into(sourceImage);
        } else {
            File file = new File(src);
            Picasso.with(context).load(file).placeholder(R.drawable.default_error).tag(getClass().getSimpleName())
                    .resize(size, size).centerCrop().into(sourceImage);
        }
    }
}
