/*
 * Shows a coach's details from the Serializable extra "bean": photo, name, overall rating,
 * description, years and a photo gallery. The grade and message views are hidden, and the
 * experience field is cleared. The head photo is scaled to the full screen width with its aspect
 * ratio kept. Without a coach extra, nothing is filled in.
 */
package com.brarenor.activity.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.TrainDescPhotoAdapter;
import com.brarenor.bean.CoachBean;
import com.brarenor.configure.Config;
import com.brarenor.view.ScrollListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 教练详情
 */

public class TrainJlDescActivity extends BaseActivity {
    private TextView titleText;
    private TextView gradeText;
    private TextView messageText;
    private TextView nameText;
    private TextView scoreText;
    private TextView descText;
    private TextView ageText;
    private TextView experienceText;

    private ImageView headImage;
    private ScrollListView photoList;
    private ScrollView scrollView;

    private CoachBean coach;
    private String[] imageUrls;
    private TrainDescPhotoAdapter photoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_jl_desc;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        headImage = (ImageView) findViewById(R.id.train_jl_head);
        gradeText = (TextView) findViewById(R.id.train_jl_grade);
        messageText = (TextView) findViewById(R.id.train_jl_message);
        nameText = (TextView) findViewById(R.id.train_jl_name);
        scoreText = (TextView) findViewById(R.id.train_jl_score);
        descText = (TextView) findViewById(R.id.train_jl_desc_info);
        ageText = (TextView) findViewById(R.id.train_jl_desc_age);
        experienceText = (TextView) findViewById(R.id.train_jl_desc_ry);
        photoList = (ScrollListView) findViewById(R.id.train_jl_photos);
        scrollView = (ScrollView) findViewById(R.id.train_jl_desc_scrollview);

        titleText.setText("教练详情");
        // These two views from the shared layout are not used on this screen.
        gradeText.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        coach = (CoachBean) getIntent().getSerializableExtra("bean");
        if (coach != null) {
            // Only values starting with "http:" or "https:" are loaded as given. Anything else is taken as a
            // path on Config.serverHost.
            if (!TextUtils.isEmpty(coach.getPhoto()) && (coach.getPhoto().startsWith("http:") || coach.getPhoto().startsWith("https:"))) {
                Picasso.with(this).load(coach.getPhoto()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(transformation).into(headImage);
            } else {
                Picasso.with(this).load(Config.serverHost + coach.getPhoto()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(transformation).into(headImage);
            }
            nameText.setText(coach.getCname());
            scoreText.setText("综合评分：" + coach.getStudent_fen() + "分");
            // Eight non-breaking-space entities indent the first line. Html.fromHtml also
            // interprets any markup inside msg.
            descText.setText(Html.fromHtml("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" + coach.getMsg()));
            ageText.setText(coach.getJage() + "年");
            experienceText.setText("");

            // A null or empty imgs gives an empty array instead of the single empty entry split
            // would return.
            imageUrls = TextUtils.isEmpty(coach.getImgs()) ? new String[0] : coach.getImgs().split(",");
            photoAdapter = new TrainDescPhotoAdapter(this, imageUrls);
            photoList.setAdapter(photoAdapter);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Returns the page to the top after the gallery list is filled.
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(TrainJlDescActivity.this);
                break;
        }
    }

    /**
     * 照片的Transformation
     */
    Transformation transformation = new Transformation() {

        // Scales the photo to the screen width and keeps its aspect ratio. For example, an 800x600
        // source on a 1080-pixel-wide screen gives (600/800)*1080 = 810 in height. A zero width,
        // or a computed height or width of 0, leaves the source unscaled. The source is recycled
        // only when a new bitmap replaced it.
        @Override
        public Bitmap transform(Bitmap source) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int desiredWidth = metrics.widthPixels;
            if (source.getWidth() != 0) {
                int desiredHeight = (int) (((double) source.getHeight() / source.getWidth()) * desiredWidth);
                if (desiredHeight != 0 && desiredWidth != 0) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                    if (bitmap != source) {
                        source.recycle();
                        source = bitmap;
                    }
                }
            }
            return source;
        }

        @Override
        public String key() {
            return "transformation desiredWidth";
        }
    };

}
