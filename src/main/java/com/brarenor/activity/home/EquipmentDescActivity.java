/*
 * Shows one product's detail screen from an EquipmentBean passed in the launching intent under
 * "bean", then builds the order bundle that EquipmentPayActivity reads. initViews binds the
 * widgets and sizes the banner. initData reads the bean and calls fillViews, which fills the image
 * pager, page dots, prices, tags, coupon hint and postage text. btnClik then runs the quantity
 * stepper, the spec dialog and the buy button. quantity, stock, selectedColor and selectedSize are
 * the shared state that the stepper and dialog write and the buy step reads.
 */
package com.brarenor.activity.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.ViewListPagerAdapter;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.SpecSelectDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备详情
 */
public class EquipmentDescActivity extends BaseActivity {
    private TextView titleView;

    private ViewPager bannerPager;                  //顶部banner
    private LinearLayout bannerTagLayout;           //标签布局
    private RelativeLayout bannerLayout;            //顶部banner布局

    private TextView nameText;            //设备名称
    private TextView instructionText;            //说明文字
    private TextView peiTag;
    private TextView hour24Tag;
    private TextView priceText;            //价格
    private TextView oldPriceText;            //旧价格
    private TextView goldHintText;          //金币提示
    private TextView specText;          //颜色分类
    private TextView numText;          //购买数量
    private TextView postageText;          //邮费
    private LinearLayout goldLayout;            //是否使用德元券
    private RadioButton goldCheckBox;            //是或否

    /**
     * Created on the first successful buy press and kept, so later presses overwrite the same keys
     * in the same Bundle.
     */
    private Bundle payBundle;                                   //数据传递

    /**
     * Built on the first tap of the spec row and reused afterwards, so it keeps its equipment and
     * listener.
     */
    private SpecSelectDialog specDialog;
    private EquipmentBean bean;
    /**
     * Starts at 1. fillViews drops it to 0 when stock is 0, and the +/- buttons otherwise keep it
     * between 1 and stock.
     */
    private int quantity = 1;                                 //购买数量
    /**
     * Copied from bean.getNum() in fillViews and used as the upper limit of the add button.
     */
    private int stock = 0;                                   //规格库存数量
    /**
     * Empty means no color chosen. Only the dialog callback sets it, and buy refuses when both
     * this and selectedSize are empty.
     */
    private String selectedColor = "";                      //选择的颜色
    private String selectedSize = "";                           //选择的尺码

    /**
     * Holds one indicator per banner page, in the same order as the pages, so a page position
     * indexes its dot.
     */
    private List<ImageView> dotViews;
    private ViewListPagerAdapter bannerAdapter;                         //顶部banner页

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_desc;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        bannerPager = (ViewPager) findViewById(R.id.equipment_desc_banner);
        bannerTagLayout = (LinearLayout) findViewById(R.id.equipment_desc_banner_tag);
        nameText = (TextView) findViewById(R.id.equipment_desc_name);
        instructionText = (TextView) findViewById(R.id.equipment_desc_instruction);
        peiTag = (TextView) findViewById(R.id.equipment_desc_10);
        hour24Tag = (TextView) findViewById(R.id.equipment_desc_24);
        priceText = (TextView) findViewById(R.id.equipment_desc_price);
        oldPriceText = (TextView) findViewById(R.id.equipment_desc_old_price);
        goldHintText = (TextView) findViewById(R.id.equipment_desc_hint);
        specText = (TextView) findViewById(R.id.equipment_desc_color_and_size);
        numText = (TextView) findViewById(R.id.equipment_desc_num);
        postageText = (TextView) findViewById(R.id.equipment_desc_yf);
        goldLayout = (LinearLayout) findViewById(R.id.equipment_desc_dyq_layout);
        goldCheckBox = (RadioButton) findViewById(R.id.equipment_desc_yes);
        bannerLayout = (RelativeLayout) findViewById(R.id.equipment_desc_banner_layout);

        titleView.setText("商品详情");

        // Shows the starting quantity of 1 before any data arrives.
        numText.setText("" + quantity);
        //banner大小
        int width = CommonUtils.getScreenWidth(EquipmentDescActivity.this);
        // Banner height is width / 1.8, truncated to int, for example 1080 px wide gives 600 px
        // tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width / 1.8));
        bannerLayout.setLayoutParams(params);
    }

    /**
     * 填充页面
     */
    private void fillViews() {
        if (bean == null) {
            ToastUtils.show(EquipmentDescActivity.this, "获取数据异常！");
            removeActivity(EquipmentDescActivity.this);
        }
        //顶部banner
        if (!TextUtils.isEmpty(bean.getImgs())) {
            List<View> viewList = new ArrayList<View>();
            // The bean's images come as one comma-separated string, and each piece becomes one
            // banner page.
            String[] imgs = bean.getImgs().split(",");               //分割字符串
            for (String img : imgs) {
                ImageView imageView = new ImageView(EquipmentDescActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The first character of each path is dropped before it is appended to
                // Config.serverHost, for example "/a.jpg" becomes serverHost + "a.jpg". An empty
                // piece loads serverHost alone. The default image shows while loading and on
                // error.
                Picasso.with(EquipmentDescActivity.this).load(Config.serverHost + (TextUtils.isEmpty(img) ? "" : img.substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
                viewList.add(imageView);
            }
            bannerAdapter = new ViewListPagerAdapter(viewList);
            bannerPager.setAdapter(bannerAdapter);
            // On each page change, the dot at the selected position turns white and every other
            // dot turns grey, which relies on dotViews matching the page count.
            bannerPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dotViews.size(); i++)
                        dotViews.get(i).setImageResource(i == position ? R.mipmap.dot_white : R.mipmap.dot_grey);
                }
            });

            // Only the first dot starts white, to match page 0, which the pager shows first.
            dotViews = new ArrayList<ImageView>();
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imageView = new ImageView(EquipmentDescActivity.this);
                if (i == 0)                         //选中状态
                    imageView.setImageResource(R.mipmap.dot_white);
                else                                //未选中状态
                    imageView.setImageResource(R.mipmap.dot_grey);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Right padding spaces the dots apart horizontally.
                imageView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.drawablePadding_3), 0);
                dotViews.add(imageView);

                bannerTagLayout.addView(imageView);
            }
        }

        //商品名字
        nameText.setText(bean.getTitle());
        //说明
        instructionText.setText(bean.getMsg());

        // A value of 0 hides the tag and any other value shows it. The same rule applies to is_24
        // below.
        if (bean.getIs_pei() == 0)
            peiTag.setVisibility(View.GONE);
        else
            peiTag.setVisibility(View.VISIBLE);

        if (bean.getIs_24() == 0)
            hour24Tag.setVisibility(View.GONE);
        else
            hour24Tag.setVisibility(View.VISIBLE);

        //价格
        priceText.setText(bean.getPrice() + "");
        oldPriceText.setText(bean.getY_price() + "");
        // ORs the strike-through flag into the existing paint flags, so the old price is crossed
        // out while the other flags are kept.
        oldPriceText.getPaint().setFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    //中间横线

        //是否可以使用德元券
        if (bean.getGold() == 0) {
            goldHintText.setVisibility(View.GONE);
            goldLayout.setVisibility(View.GONE);
        } else {
            goldHintText.setText(String.format(getResources().getString(R.string.gold_price), bean.getGold(), bean.getD_price()));
            goldLayout.setVisibility(View.VISIBLE);
        }

        //库存
        stock = bean.getNum();
        // With no stock, quantity is forced to 0. The add button then cannot raise it (0 < 0
        // fails), and buy stops with the shortage toast.
        if (stock == 0) {                   //无库存
            quantity = 0;
            numText.setText("0");
        }

        //是否包邮
        if (bean.getYoufei() == 0)
            postageText.setText("包邮");                            //包邮
        else if (bean.getYoufei() > 0)                                                  //不包邮
            postageText.setText("购买数量满" + bean.getYoufei() + "件包邮，否则自付");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The bean is read as a Serializable under "bean". Missing extras or a missing key shows
        // an error toast and asks for the screen to close.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bean")) {
            bean = (EquipmentBean) getIntent().getExtras().getSerializable("bean");
            fillViews();
        } else {
            ToastUtils.show(EquipmentDescActivity.this, "获取数据异常！");
            removeActivity(EquipmentDescActivity.this);
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:              //返回键
                removeActivity(EquipmentDescActivity.this);
                break;

            case R.id.equipment_desc_del:                 //减
                // Decrement stops at 1, so this button never takes quantity below 1.
                if (quantity > 1) {
                    quantity -= 1;
                    numText.setText("" + quantity);
                }
                break;

            case R.id.equipment_desc_add:             //加
                // Increment is capped at stock, for example with stock 3 a press at 3 changes
                // nothing.
                if (quantity < stock) {
                    quantity += 1;
                    numText.setText("" + quantity);
                }
                break;

            case R.id.equipment_desc_buy:                  //立即购买
                // Without a login it opens LoginActivity and returns before any order data is
                // built.
                if (!CommonUtils.isLoggedIn(EquipmentDescActivity.this)) {      //未登录
                    openActivity(LoginActivity.class);
                    return;
                }

                // At least one of color or size must be chosen. Having either one is enough to
                // continue.
                if (TextUtils.isEmpty(selectedColor) && TextUtils.isEmpty(selectedSize)) {        //必须先选择；颜色或尺码
                    ToastUtils.show(EquipmentDescActivity.this, getResources().getString(R.string.select_color_size));
                    return;
                }

                // Quantity can only be 0 here when fillViews found zero stock.
                if (quantity <= 0) {                    //无库存
                    ToastUtils.show(EquipmentDescActivity.this, "库存不足");
                    return;
                }

                if (payBundle == null)
                    payBundle = new Bundle();
                /**
                 * type  4：购买商品
                 * id  商品id
                 * num  商品数量
                 * msg  商品规格，多个逗号隔开
                 * price  商品总价格（单价*数量）
                 * gold  使用德元券数量
                 * pay_price   支付价格
                 * shoper_title   卖家名称
                 * shoper_phone   卖家电话
                 */
                payBundle.putString("type", "4");           //购买商品
                payBundle.putString("id", bean.getId());
                payBundle.putString("num", quantity + "");
                // Joins the chosen spec as color alone, size alone, or "color,size", for example
                // "red,XL".
                String msg = "";                        //拼接规格
                if (!TextUtils.isEmpty(selectedColor))
                    msg = selectedColor;
                if (!TextUtils.isEmpty(selectedSize)) {
                    if ("".equals(msg))
                        msg = selectedSize;
                    else
                        msg = msg + "," + selectedSize;
                }

                payBundle.putString("msg", msg);
                // Total is quantity times unit price as a double, then made a string, for example
                // 2 * 49.5 gives "99.0".
                double price = quantity * bean.getPrice();
                payBundle.putString("price", price + "");

                // When checked, gold carries the bean's gold and pay_price subtracts d_price, for
                // example 99.0 - 10.0 gives "89.0". Otherwise gold is "0" and pay_price equals the
                // total.
                if (goldCheckBox.isChecked()) {                 //使用德元券
                    payBundle.putString("gold", bean.getGold() + "");
                    payBundle.putString("pay_price", price - bean.getD_price() + "");
                } else {                                                //没有使用德元券
                    payBundle.putString("gold", "0");
                    payBundle.putString("pay_price", price + "");
                }

                payBundle.putString("shoper_title", bean.getShoper_title());
                payBundle.putString("shoper_phone", bean.getShoper_phone());
                // EquipmentPayActivity reads these same keys to show the price and build its order
                // request.
                openActivity(payBundle, EquipmentPayActivity.class);
                break;

            case R.id.equipment_desc_color_and_size:          //颜色，尺码
                // The dialog gets the bean and a listener once. The callback stores the chosen
                // color and size and writes them into specText.
                if (specDialog == null) {
                    specDialog = new SpecSelectDialog(EquipmentDescActivity.this);
                    specDialog.setEquipment(bean);
                    specDialog.setListener(new SpecSelectDialog.SpecSelectListener() {
                        @Override
                        public void onSelected(String color, String size) {          //选择规格项后回调
                            selectedColor = color;
                            selectedSize = size;
                            //设置选中的项
                            specText.setText(getResources().getString(R.string.select_color_size) + "：" + selectedColor + "   " + selectedSize);
                        }
                    });
                }
                // Preselects the current choice every time the dialog opens, so reopening shows
                // what was picked before.
                specDialog.setSelection(selectedColor, selectedSize);
                specDialog.show();
                break;
        }
    }
}
