/*
 * Routes a tap on a banner by its numeric type code: some codes open a screen directly, others
 * post a BannerJumpEvent carrying the code so a subscriber decides the jump. The type is parsed
 * once in the constructor, and onClick only reads the stored fields.
 */
package com.brarenor.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brarenor.BannerShowActivity;
import com.brarenor.activity.home.CoachActivity;
import com.brarenor.activity.home.EquipmentActivity;
import com.brarenor.activity.home.GameHotActivity;
import com.brarenor.activity.home.VenueBookActivity;
import com.brarenor.activity.personal.MyPointActivity;
import com.brarenor.event.BannerJumpEvent;

import org.greenrobot.eventbus.EventBus;

public class BannerClickListener implements View.OnClickListener {
    private String bannerId;
    private int bannerType = 0;
    private Context context;
    private String source;

    public BannerClickListener(Context context, String bannerId, String type, String from) {
        this.bannerId = bannerId;
        this.context = context;
        // A null or empty type becomes 0; text that is not an integer is printed and leaves
        // bannerType at 0, so such banners also open BannerShowActivity.
        try {
            this.bannerType = Integer.parseInt(TextUtils.isEmpty(type) ? "0" : type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.source = from;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Type 0 passes the banner id and source as the "id" and "from" extras; 1, 2, 4, 5 and 6
        // open their screens without extras; 3, 7, 8 and 9 only post an event; any other value,
        // e.g. 10, does nothing.
        switch (bannerType) {
            case 0:
                intent = new Intent(context, BannerShowActivity.class);
                intent.putExtra("id", bannerId);
                intent.putExtra("from", source);
                break;

            case 1:
                intent = new Intent(context, MyPointActivity.class);
                break;

            case 2:
                intent = new Intent(context, GameHotActivity.class);
                break;

            case 3:
                EventBus.getDefault().post(new BannerJumpEvent(3));
                break;

            case 4:
                intent = new Intent(context, EquipmentActivity.class);
                break;

            case 5:
                intent = new Intent(context, VenueBookActivity.class);
                break;

            case 6:
                intent = new Intent(context, CoachActivity.class);
                break;
            case 7:
                EventBus.getDefault().post(new BannerJumpEvent(7));
                break;
            case 8:
                EventBus.getDefault().post(new BannerJumpEvent(8));
                break;
            case 9:
                EventBus.getDefault().post(new BannerJumpEvent(9));
                break;
        }
        // Event-posting and unknown types leave intent null. No FLAG_ACTIVITY_NEW_TASK is set, so
        // the stored context is expected to be an Activity.
        if(intent != null) {
            context.startActivity(intent);
        }
    }
}
