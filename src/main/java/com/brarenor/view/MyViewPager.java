/*
 * Shows banner images in a ViewPager that turns pages on a timer, with a row of dot indicators.
 * setData builds one page and one dot for each banner whose image path is not empty, then hands
 * currentIndex, the dot array and the handler to a PageIndicatorListener. A background thread runs
 * autoScrollTask, which sends message 3 carrying a page index to the handler, and the handler
 * calls setCurrentItem on the thread that built the view. Touches on the pager flip autoScroll to
 * pause or resume the timer. Detaching interrupts the thread and drops queued messages.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarenor.R;
import com.brarenor.adapter.ViewListPagerAdapter;
import com.brarenor.bean.BannerBean;
import com.brarenor.configure.Config;
import com.brarenor.indicator.PageIndicatorListener;
import com.brarenor.utils.BannerClickListener;
import com.brarenor.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自动轮播的ViewPager封装类
 *
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class MyViewPager extends LinearLayout implements View.OnTouchListener {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout indicatorGroup;
    private RelativeLayout container;
    private List<BannerBean> bannerList;
    private List<View> viewList;
    private ViewListPagerAdapter adapter;
    private ImageView[] indicators = null;
    // The scroll thread reads and advances this index, and setData passes the same object to
    // PageIndicatorListener, so both share one counter.
    private AtomicInteger currentIndex = new AtomicInteger(0);
    // Written by onTouch on the UI thread and read by the scroll thread's loop; volatile makes
    // each write visible to that loop.
    private volatile boolean autoScroll = true;
    private boolean autoScrollStarted = false;
    private Thread autoScrollThread;

    public MyViewPager(Context context) {
        super(context);
        this.context = context;
        // Set so that the first setData call starts the scroll thread. setData clears it, so each
        // instance runs at most one thread; a detach ends it and the next attach starts another.
        autoScrollStarted = true;
        initView();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        autoScrollStarted = true;
        initView();
    }

    // Created during construction, so it is bound to that thread's looper, and setCurrentItem runs
    // there rather than on the scroll thread. onDetachedFromWindow removes messages by the same
    // code 3.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 3:
                viewPager.setCurrentItem(msg.arg1);
                break;
            }
        }
    };

    // Meant for a background thread. The loop runs until the thread is interrupted. While autoScroll
    // is true it posts the current index, then advances it and sleeps.
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                if (autoScroll) {
                    Message msg = handler.obtainMessage();
                    // The index is read before advancePage increments it, so the first message
                    // shows page 0.
                    msg.arg1 = currentIndex.get();
                    msg.what = 3;
                    handler.sendMessage(msg);
                    advancePage();
                }
            }
        }

    };

    /**
     * 向前推进一页显示，并控制设置时间
     */
    private void advancePage() {
        currentIndex.incrementAndGet();
        // Wraps past the last page. With 4 dots, index 3 becomes 4 and then 4 - 4 = 0, so the
        // pager cycles 0, 1, 2, 3, 0.
        if (currentIndex.get() > indicators.length - 1) {
            currentIndex.getAndAdd(-indicators.length);
        }
        try {
            // Three seconds between pages. An interrupt is logged and ends the loop.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Catching InterruptedException clears the interrupt flag, so it is set again here;
            // otherwise the isInterrupted check in run would stay false.
            Thread.currentThread().interrupt();
        }
    }

    protected void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_layout, null);
        addView(view);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_layout_viewpager);
        indicatorGroup = (LinearLayout) view.findViewById(R.id.viewpager_layout_viewGroup);
        container = (RelativeLayout) view.findViewById(R.id.viewpager_layout_layout);
        bannerList = new ArrayList<>();
        viewList = new ArrayList<View>();
        // 绑定数据
        adapter = new ViewListPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // 设置触摸监听事件
        viewPager.setOnTouchListener(this);
        // The starting height is Config.minSize in dips, converted to pixels; setHeight can
        // replace it later.
        setHeight(ScreenUtils.dipToPx(context, Config.minSize));
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Removes the pages and dots but leaves bannerList and the indicators array, so
        // advancePage keeps wrapping at the old page count until setData runs again.
        if (viewList != null) {
            viewList.clear();
            adapter.notifyDataSetChanged();
            indicatorGroup.removeAllViews();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move pause the timer; up, cancel and any other action resume it. Returning
        // false lets the ViewPager still handle the gesture, so swiping keeps working.
        if (R.id.viewpager_layout_viewpager == v.getId()) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                autoScroll = true;
                break;
            case MotionEvent.ACTION_MOVE:
                autoScroll = false;
                break;
            default:
                autoScroll = true;
                break;
            }
        }
        return false;
    }

    /**
     * 设置数据
     */
    public void setData(List<BannerBean> dataList) {
        // bannerList is replaced, but viewList is only appended to. Calling setData twice without
        // clearData puts the new pages after the old ones and sizes the dots to the combined
        // count.
        bannerList.clear();
        bannerList.addAll(dataList);
        for (int i = 0; i < bannerList.size(); i++) {
            // A banner with an empty image path gets no page and no dot, so a page's position can
            // differ from its banner's index in bannerList.
            if (!TextUtils.isEmpty(bannerList.get(i).getImg())) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 设置图片的点击事件
                imageView.setOnClickListener(new BannerClickListener(context, bannerList.get(i).getId(), bannerList.get(i).getBack_url(),"viewpage"));
                // The path's first character is dropped before it is joined to Config.serverHost.
                // The emptiness check above means substring(1) always has a character to drop.
                Picasso.with(context).load(Config.serverHost + bannerList.get(i).getImg().substring(1)).placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img).fit().into(imageView);
                viewList.add(imageView);
            }
        }
        // 刷新适配器
        adapter.notifyDataSetChanged();
        indicatorGroup.removeAllViews();
        indicators = new ImageView[viewList.size()];
        for (int i = 0; i < viewList.size(); i++) {
            ImageView indicator = new ImageView(context);
            indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            indicator.setPadding(5, 5, 5, 5);
            indicators[i] = indicator;
            if (i == 0) {
                indicators[i].setImageResource(R.mipmap.gallery_radio_on);
            } else {
                indicators[i].setImageResource(R.mipmap.gallery_radio_off);
            }
            indicatorGroup.addView(indicators[i]);
        }
        viewPager.setOnPageChangeListener(new PageIndicatorListener(currentIndex, indicators, handler));
        // 第一次运行该方法时自动启动滚动
        if (autoScrollStarted) {
            autoScrollStarted = false;
            autoScrollThread = new Thread(autoScrollTask);
            autoScrollThread.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a thread only if setData has already run, since setData clears autoScrollStarted,
        // and autoScrollThread is null, as it is after a detach.
        if (!autoScrollStarted && autoScrollThread == null) {
            autoScrollThread = new Thread(autoScrollTask);
            autoScrollThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (autoScrollThread != null) {
            autoScrollThread.interrupt();
            autoScrollThread = null;
        }
        // Drops page changes the thread has already queued, so none reach the pager after
        // detaching.
        handler.removeMessages(3);
        super.onDetachedFromWindow();
    }

    /**
     * 设置容器高度
     */
    public void setHeight(int height) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        container.setLayoutParams(params);
    }

}
