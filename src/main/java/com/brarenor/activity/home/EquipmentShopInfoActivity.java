/*
 * Shows a shop's HTML description and its goods list for the "id" extra. One request is sent on
 * start, and the reply fills the goods list and renders the description through imageGetter.
 * Images are read from a cache file named by the URL's hashCode. Missing images are downloaded on
 * the request executor, and then message 7 re-parses contentHtml on the main thread so the
 * now-cached files are drawn. imageUrl, imageFile and bitmap are overwritten by each image lookup.
 */
package com.brarenor.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.EquipmentListAdapter;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.EquipmentShopEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.DownloadUtils;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家信息
 */

public class EquipmentShopInfoActivity extends BaseActivity {
    private TextView titleView, contentView;
    private ScrollListView goodsListView;

    private List<EquipmentBean> goodsList;
    private EquipmentListAdapter goodsAdapter;

    /**
     * Kept so the description can be parsed again after each image download.
     */
    private String contentHtml;
    /**
     * Set in initData to the screen width minus both horizontal margins. Wider images are scaled
     * down to it.
     */
    private float imageMaxWidth = 0;
    private File imageFile = null;
    private String imageUrl = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_shop_info;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        contentView = (TextView) findViewById(R.id.equipment_shop_info_content);
        goodsListView = (ScrollListView) findViewById(R.id.equipment_shop_info_goods);

        titleView.setText("商家信息");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        goodsList = new ArrayList<>();
        goodsAdapter = new EquipmentListAdapter(this, goodsList);
        goodsListView.setAdapter(goodsAdapter);

        imageMaxWidth = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2;

        // Closed by either the result subscriber or errorResult.
        showProgressDialog((String) null);

        Map<String, String> map = new HashMap<>();
        // Falls back to an empty id when the extra is absent.
        map.put("id", getIntent().getExtras().getString("id", ""));
        requestManager.request(RequestData.DataEnum.EquipmentShopList, 0, map);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(EquipmentShopEvent equipmentShopEvent) {
        dismissProgressDialog();
        if (equipmentShopEvent.getStatus() == 1) {
            EquipmentShopEvent.EquipmentShop shop = equipmentShopEvent.getData();
            if (shop != null) {
                contentHtml = shop.getContent();
                contentView.setText(Html.fromHtml(contentHtml, imageGetter, null));
                // With no goods list the adapter keeps its empty list.
                if (shop.getShop_list() != null) {
                    goodsList.addAll(shop.getShop_list());
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.show(this, equipmentShopEvent.getInfo());
        }
    }

    private Bitmap bitmap;

    // html图片
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String url) {
            imageUrl = url;
            Drawable drawable = null;
            ImageUtils.ensureDirectory(Config.gameDescDir);
            String imagePath = Config.gameDescDir + String.valueOf(imageUrl.hashCode());
            imageFile = new File(imagePath);

            if (imageFile.exists()) {
                bitmap = BitmapFactory.decodeFile(imagePath);// 根据给定的路径从文件生成一个Bitmap对象
                drawable = new BitmapDrawable(getResources(), bitmap);// 创建一个根据Bitmap对象的BitmapDrawable对象
                // Images at most half the maximum width keep their natural size. Wider ones are
                // scaled to the full width with their aspect ratio kept. For example, with a
                // maximum of 1000, a 400-wide image stays 400, and a 600×300 image becomes
                // 1000×500.
                if ((imageMaxWidth / 2) >= drawable.getIntrinsicWidth()) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    drawable.setBounds(0, 0, (int) imageMaxWidth, (int) (drawable.getIntrinsicHeight() * (imageMaxWidth / drawable.getIntrinsicWidth())));
                }
            } else {
                // 记录本张图片的地址与文件，避免被之后的图片覆盖
                final String downloadUrl = imageUrl;
                final File downloadFile = imageFile;
                RequestData.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String fullUrl = downloadUrl;
                        // A leading "/" marks a server-relative path. It is joined to the host
                        // with the slash removed.
                        if (fullUrl.startsWith("/")) {
                            fullUrl = Config.serverHost + fullUrl.substring(1);
                        }
                        DownloadUtils.download(fullUrl, downloadFile);
                        // Sent only when the download left the file on disk. The reparse finds the
                        // file and draws the image.
                        if (downloadFile.exists()) {
                            updateHandler.sendEmptyMessage(7);
                        }
                    }
                });
            }
            // Null while the image is not cached yet. The re-parse after its download returns the
            // real drawable.
            return drawable;
        }
    };

    /**
     * Created on the main thread, so message 7 from the download thread updates the TextView
     * safely there.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:// html图片下载完成，重新加载
                    contentView.setText(Html.fromHtml(contentHtml, imageGetter, null));
                    break;
            }
            return true;
        }
    });
}
