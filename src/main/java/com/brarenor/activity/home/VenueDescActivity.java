/*
 * Shows one venue, passed in the launching intent as a serialized bean under "bean", and offers
 * actions on it. fillData copies the bean into the text views, loads a banner and a vertical
 * gallery of images scaled to the screen width, and keeps the first listed phone number for
 * calling. The booking button needs a logged-in user and sends fixed one-unit order extras to
 * VenuePayActivity. A separate time-slot path starts when a VenueTimeEvent with status 1 arrives
 * on the main thread: result stores its slots and opens a fresh VenueTimeDialog, and confirmed
 * slots launch VenuePayActivity with their count and total price.
 */
package com.brarenor.activity.home;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.Config;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.VenueTimeEvent;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.VenueTimeDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VenueDescActivity extends BaseActivity {

    private TextView titleText, priceText, nameText, praiseText, phoneText, addrText, infoText, bookButton;
    private VenueBean venue;
    private ImageView bannerImage;
    private LinearLayout imagesLayout;
    private String phone;
    /**
     * Slots from the most recent VenueTimeEvent with status 1, passed to the dialog; null until
     * one arrives.
     */
    private VenueTimeEvent.VenueTime venueTime;
    /**
     * Reused across confirmations and emptied at the start of each one, so slots from an earlier
     * confirmation never carry over.
     */
    private StringBuffer selectedTimes = new StringBuffer();
    /**
     * Built lazily by showTimeDialog; result() resets it to null before each rebuild.
     */
    private VenueTimeDialog timeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue_info;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);

        priceText = (TextView) findViewById(R.id.venue_info_price);
        nameText = (TextView) findViewById(R.id.venue_info_name);
        praiseText = (TextView) findViewById(R.id.venue_info_praise);
        addrText = (TextView) findViewById(R.id.venue_info_addr);
        infoText = (TextView) findViewById(R.id.venue_info_info);
        phoneText = (TextView) findViewById(R.id.venue_info_phone);
        bookButton = (TextView) findViewById(R.id.venue_info_book);
        bannerImage = (ImageView) findViewById(R.id.venue_info_banner);
        imagesLayout = (LinearLayout) findViewById(R.id.venue_info_imgs);

        // Emptied here; fillData later sets it to the venue title once the bean is read.
        titleText.setText("");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the "bean" extra a toast shows and the activity closes. If the extra is present
        // but null, venue stays null and fillData does nothing.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("bean")) {
            venue = (VenueBean) getIntent().getExtras().getSerializable("bean");

            fillData();
        } else {
            ToastUtils.show(this, "数据异常！");
            removeActivity(this);
        }
    }

    private void fillData() {
        if (null != venue) {
            // The first character of the stored path is dropped before it is appended to
            // Config.serverHost, so "/a.jpg" loads serverHost + "a.jpg". A null or empty path
            // loads serverHost alone, and default_img covers loading and errors.
            Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(venue.getImg()) ? "" : venue.getImg().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(bannerImage);

            titleText.setText(venue.getTitle());
            nameText.setText(venue.getTitle());
            praiseText.setText(venue.getFen() + "分");
            priceText.setText("" + venue.getPrice());
            addrText.setText(getResources().getString(R.string.addr) + "：" + venue.getAdress());
            phoneText.setText("电话：" + venue.getTel());
            // The text is decoded twice. The first pass turns escaped entities such as "&lt;p&gt;"
            // into literal tags, and the second pass strips those tags.
            String info = Html.fromHtml(venue.getMsg()).toString();
            infoText.setText(Html.fromHtml(info).toString());

            // The book button is shown only when is_ding equals 1. Any other value hides it and
            // removes its space.
            if (venue.getIs_ding() == 1) {
                bookButton.setVisibility(View.VISIBLE);
            } else {
                bookButton.setVisibility(View.GONE);
            }

            // Only the first comma-separated number is kept for dialing, so "111,222" gives "111".
            // With no number, phone stays null and the call button does nothing.
            if (!TextUtils.isEmpty(venue.getTel())) {
                if (venue.getTel().contains(",")) {
                    phone = venue.getTel().split(",")[0];
                } else {
                    phone = venue.getTel();
                }
            }

            if (!TextUtils.isEmpty(venue.getImgs())) {
                String ims[] = null;
                // A comma-free value becomes a one-element array. String.split drops trailing
                // empty entries, so "a,b," yields two paths, but "a,,b" keeps an empty middle one.
                if (venue.getImgs().contains(",")) {
                    ims = venue.getImgs().split(",");
                } else {
                    ims = new String[]{venue.getImgs()};
                }

                int i = 0;
                // Each path gets its own ImageView, appended to imagesLayout in list order. Paths
                // get the same first-character strip as the banner, and scaleTransform stretches
                // each to the screen width.
                while (null != venue.getImgs() && i < ims.length) {
                    ImageView imgView = new ImageView(this);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(ims[i]) ? "" : ims[i].substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(scaleTransform).into(imgView);

                    imagesLayout.addView(imgView);
                    i++;
                }
            }
        }
    }

    // Scales the image to the screen width, keeping its aspect ratio
    Transformation scaleTransform = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            // A zero source width would make the ratio below divide by zero, so the bitmap is
            // returned unscaled.
            if (source.getWidth() != 0) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int realWidth = displayMetrics.widthPixels;
                // Height keeps the aspect ratio at screen width. A 1080-pixel screen and a 540x300
                // source give 1080 / 540 * 300 = 600, truncated toward zero.
                int targetHeight = (int) ((double) realWidth / (double) source.getWidth() * (double) source.getHeight());
                // Bitmap.createScaledBitmap rejects a zero width or height, so either case falls
                // back to the unscaled source.
                if (0 == targetHeight || 0 == realWidth) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, realWidth, targetHeight, false);
                // Under Picasso's Transformation contract, the input must be recycled when a
                // different bitmap is returned. When createScaledBitmap hands back the same
                // object, it must stay alive.
                if (result != source) {
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            // Picasso folds this string into its cache key. Being constant, it does not vary with
            // the screen width used in transform.
            return "transformation desiredWidth";
        }
    };

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.venue_info_call:
                // A call is placed only for a number that passes isValidPhone and only when
                // CALL_PHONE is already granted. Otherwise the tap does nothing, and no permission
                // request is made here.
                if (!TextUtils.isEmpty(phone) && CommonUtils.isValidPhone(phone)) {
                    if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startIntent(callIntent);
                    }
                }
                break;
            case R.id.venue_info_navigation:
                if (null != venue && !TextUtils.isEmpty(venue.getAdress())) {
                    // The address is copied to the clipboard rather than handed to a map app, and
                    // the toast tells the user to navigate there themselves.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("label", venue.getAdress()));

                    ToastUtils.show(this, "复制成功，请导航前往目的地!");
                } else {
                    ToastUtils.show(this, "地址异常，无法复制!");
                }
                break;
            case R.id.venue_info_book:
                // Without a login, LoginActivity opens and the booking is not resumed afterwards,
                // so the user has to tap again.
                if (!CommonUtils.isLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                    return;
                }

                goToPay();
                break;
            default:
                break;
        }
    }

    /**
     * Fixed-price order: quantity "1", type "3", gold "0". pay_price carries getPrice, while price
     * carries getMd_price. The message is the booking prefix followed by the venue title.
     */
    private void goToPay() {
        if (null != venue) {
            Intent intent = new Intent(this, VenuePayActivity.class);
            intent.putExtra("msg", "场地预定" + venue.getTitle());
            intent.putExtra("pay_price", "" + venue.getPrice());
            intent.putExtra("type", "3");
            intent.putExtra("id", venue.getId());
            intent.putExtra("num", "1");
            intent.putExtra("price", "" + venue.getMd_price());
            intent.putExtra("gold", "0");
            startIntent(intent);
        }
    }

    private void showTimeDialog() {
        // result() drops the old dialog, so each time-slot result builds a new dialog and listener
        // that show its venueTime with nothing selected (loadTimes appends to the slots it holds).
        if (null == timeDialog) {
            timeDialog = new VenueTimeDialog(this);
            timeDialog.setOnTimesListener(new VenueTimeDialog.OnTimesConfirmListener() {
                @Override
                public void onTimesConfirmed(List<String> times, int totalPrice) {
                    // Empties the buffer in place, so each confirmation starts from nothing.
                    selectedTimes.delete(0, selectedTimes.length());
                    if (null != times) {
                        for (String time : times) {
                            // Each slot is followed by a comma, so ["9:00","10:00"] gives
                            // "9:00,10:00,".
                            selectedTimes.append(time).append(",");
                        }
                        LogUtil.log("时间段=" + selectedTimes.toString() + ",总价=" + totalPrice);

                        // An empty list leaves the buffer empty and asks the user to pick a slot.
                        // A null list does nothing at all.
                        if (selectedTimes.length() > 0) {
                            Intent intent = new Intent(VenueDescActivity.this, VenuePayActivity.class);
                            // The message drops the trailing comma, so "9:00,10:00," is sent as
                            // "9:00,10:00".
                            intent.putExtra("msg", selectedTimes.subSequence(0, selectedTimes.length() - 1));
                            intent.putExtra("pay_price", "" + totalPrice);
                            intent.putExtra("type", "3");
                            intent.putExtra("id", venue.getId());
                            // num is the number of chosen slots, and both price and pay_price
                            // carry the dialog's total.
                            intent.putExtra("num", "" + times.size());
                            intent.putExtra("price", "" + totalPrice);
                            intent.putExtra("gold", "0");
                            startIntent(intent);
                        } else {
                            ToastUtils.show(VenueDescActivity.this, "请选择时间段！");
                        }
                    }
                }
            });
        }
        timeDialog.loadTimes(venueTime);
        timeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(VenueTimeEvent event) {
        // Runs on the main thread and dismisses the progress dialog before the status is checked,
        // so it closes on failures too.
        dismissProgressDialog();
        // A status other than 1 shows its message and stops there, so the dialog does not open.
        if (1 != event.getStatus()) {
            ToastUtils.show(this, event.getInfo());
            return;
        }
        venueTime = event.getData();
        // Clearing the field makes showTimeDialog build a new dialog for the new slots.
        timeDialog = null;
        showTimeDialog();
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        // After the base handling, any progress dialog is closed and a toast says the data could
        // not be fetched, so booking is impossible.
        super.errorResult(errorEvent);
        dismissProgressDialog();

        ToastUtils.show(this, "获取数据异常，无法预定！");
    }
}
