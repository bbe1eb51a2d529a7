/*
 * Runs the portrait startup screen. On creation it sets up analytics and push, registers with the
 * event bus, and then takes one of two paths. On the first launch it shows a five-page guide pager
 * with dot indicators. On later launches it requests a loading image and waits for an
 * AppLoadingImgEvent or ErrorEvent on the main thread. An empty result or an error goes straight
 * on; otherwise BannerLoadTask loads the image, fades it in and then moves on. Both paths leave
 * through startMainActivity, which forwards this activity's intent extras.
 */
package com.brarenor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushManager;
import com.brarenor.adapter.ViewListPagerAdapter;
import com.brarenor.bean.BannerBean;
import com.brarenor.configure.Config;
import com.brarenor.helper.RequestDataHelper;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AppLoadingImgEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.services.BootService;
import com.brarenor.utils.DownloadUtils;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartQcydActivity extends AppCompatActivity {

	protected MyApplication app;
	private ViewPager advertPager;
	private Button startButton;
	private ImageView bgImage;
	private LinearLayout advertFlagLayout;
	private ViewListPagerAdapter pagerAdapter;
	private List<View> pageViews;
	/**
	 * Indicator dots, one per guide page. This stays null on later launches, and on the first
	 * launch it is filled after the page listener is attached; the listener reads it only when a
	 * page is selected.
	 */
	private ImageView[] flagImages = null;
	/**
	 * Guide pages in display order. The array length sets both the page count and the dot count,
	 * and its last index (4 for five images) is the page that reveals the start button.
	 */
	private int[] guideImageIds = new int[] {
			R.mipmap.start_1,
			R.mipmap.start_2,
			R.mipmap.start_3,
			R.mipmap.start_4,
			R.mipmap.start_5
	};

	/**
	 * Asks the application to close every activity it tracks, opens MainActivity with a copy of
	 * any extras this activity received, and then finishes itself.
	 */
	private void startMainActivity() {
		app.finishAllActivities();
		Intent intent = new Intent(this, MainActivity.class);
		if(getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		finish();
	}

	protected void initStartup(Bundle savedInstanceState) {
		Handler handler = new Handler();
		// Posted to the main looper so the service work runs after onCreate returns. The boot
		// service is stopped before it is started, so it begins fresh, and exceptions from either
		// call are swallowed so startup continues.
		handler.post(new Runnable() {
			@Override
			public void run() {
				app.bindLocationService(StartQcydActivity.this);
				try {
					StartQcydActivity.this.stopService(new Intent(StartQcydActivity.this, BootService.class));
				} catch (Exception e) {
				}
				try {
					StartQcydActivity.this.startService(new Intent(StartQcydActivity.this, BootService.class));
				} catch (Exception e) {
				}
			}
		});
		//是否首次运行
		if (AppPreferences.getInstance(this).getBoolean("firstStart", true)) {
			// First launch: show the pager and dots, and hide the static background image.
			advertPager.setVisibility(View.VISIBLE);
			advertFlagLayout.setVisibility(View.VISIBLE);
			bgImage.setVisibility(View.GONE);
			pageViews = new ArrayList<>();

			// Builds one page per guide image, stretched to fill the page with FIT_XY.
			for (int guideImageId : guideImageIds) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(guideImageId);
				pageViews.add(imageView);
			}

			pagerAdapter = new ViewListPagerAdapter(pageViews);
			advertPager.setAdapter(pagerAdapter);
			advertPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// The start button shows only on the final page; with five images that is
					// position 4, and any other page hides it again.
					if (position == guideImageIds.length - 1) {
						startButton.setVisibility(View.VISIBLE);
					} else {
						startButton.setVisibility(View.GONE);
					}

					// Highlights the dot whose index equals the selected page and resets every
					// other dot.
					for (int i = 0; i < flagImages.length; i++) {
						if (i == position) {
							flagImages[i].setImageResource(R.mipmap.a_pross2);
						} else {
							flagImages[i].setImageResource(R.mipmap.a_pross1);
						}
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

			flagImages = new ImageView[guideImageIds.length];

			for (int i = 0; i < guideImageIds.length; i++) {
				ImageView flagIage = new ImageView(this);
				flagIage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				flagIage.setPadding(5, 5, 5, 5);
				flagImages[i] = flagIage;
				// The first dot starts highlighted to match the pager's opening page 0 before any
				// selection event arrives.
				if (i == 0) {
					flagImages[i].setImageResource(R.mipmap.a_pross2);
				} else {
					flagImages[i].setImageResource(R.mipmap.a_pross1);
				}
				advertFlagLayout.addView(flagImages[i]);
			}
		} else {
			// Later launches skip the guide and request a loading image; the two result handlers
			// below react to the reply.
			advertPager.setVisibility(View.GONE);
			advertFlagLayout.setVisibility(View.GONE);
			// 获取启动界面
			RequestDataHelper.getInstance(this).request(RequestData.DataEnum.AppLoadingImg, 0, null);
		}


	}

	public void btnClik(View view) {
		switch (view.getId()) {
		case R.id.qcyd_start:
			startMainActivity();
			AppPreferences.getInstance(this).putBoolean2("firstStart", false);
			break;
		default:
			break;
		}
	}

	protected void findViews() {
		advertPager = (ViewPager) findViewById(R.id.qcyd_advert);
		startButton = (Button) findViewById(R.id.qcyd_start);
		bgImage = (ImageView) findViewById(R.id.qcyd_bg_img);
		advertFlagLayout = (LinearLayout) findViewById(R.id.qcyd_advert_flag);
		// Both views start hidden; initStartup decides which ones to reveal.
		startButton.setVisibility(View.GONE);
		advertPager.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_qcyd);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.setSessionContinueMillis(30000L);//30秒后生成新的会话
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.enableEncrypt(false);
		PushManager.startWork(getApplicationContext(), 0, CommonUtils.getMetaData(getApplicationContext(), "api_key"));
		// Registers before initStartup sends the image request, so this subscriber exists before
		// any reply event; it is unregistered in onDestroy.
		EventBus.getDefault().register(this);
		// Must be set before initStartup, whose posted runnable and startMainActivity both use
		// app.
		this.app = (MyApplication) this.getApplication();
		findViews();
		initStartup(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(AppLoadingImgEvent event) {
		bgImage.setVisibility(View.VISIBLE);
		// The background view is made visible before branching. A null event, null data or an
		// empty list means there is no image, so MainActivity opens at once; otherwise only the
		// first banner's img path is loaded.
		if(event == null || event.getData() == null || event.getData().size() <= 0) {
			startMainActivity();
		}else{
			new BannerLoadTask().execute(((BannerBean) event.getData().get(0)).getImg());
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(ErrorEvent event) {
		// Any error event ends the splash immediately.
		startMainActivity();
	}

	/**
	 * Raw AsyncTask: the image path goes in as params[0], and the Bitmap comes back as an Object
	 * that onPostExecute casts.
	 */
	public class BannerLoadTask extends AsyncTask {

		/**
		 * Decodes the whole file and closes the stream in finally, even if decoding throws.
		 * BitmapFactory returns null for data it cannot decode, such as an empty file.
		 */
		private Bitmap decodeFile(File file) throws FileNotFoundException {
			FileInputStream in = new FileInputStream(file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Runs on the worker thread and uses load.png under Config.loadDir as a single cache slot.
		 * If the stored urlString preference equals this path, the cached file is decoded.
		 * Otherwise the image is downloaded over that file, decoded, and the preference is
		 * updated. Returns null when the file cannot be opened.
		 */
		protected Bitmap loadBitmap(Object... params) {
			String urlString = (String) params[0];
			ImageUtils.ensureDirectory(Config.loadDir);
			File file = ImageUtils
					.createFileIfMissing(Config.loadDir + "load.png");
			Bitmap bitmap = null;
			try {
				if (AppPreferences.getInstance(StartQcydActivity.this)
						.getString("urlString", "").equals(urlString)) {
					bitmap = decodeFile(file);
				} else {
					// Drops the path's first character before appending it to the server host. For
					// example, "/img/a.png" becomes serverHost + "img/a.png", and an empty path
					// requests the host alone.
					DownloadUtils.download(
							Config.serverHost
									+ (TextUtils.isEmpty(urlString) ? ""
											: urlString.substring(1)), file);
					bitmap = decodeFile(file);
					// The path is recorded only after download and decode return, so a
					// FileNotFoundException leaves the previous value in place.
					AppPreferences.getInstance(StartQcydActivity.this)
							.putString2("urlString", urlString);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			// Runs on the main thread and may receive a null bitmap. It fades bgImage from 0.1 to
			// full opacity over 2000 ms, and MainActivity opens when the fade ends.
			bgImage.setImageBitmap(bitmap);
			ObjectAnimator alpha = ObjectAnimator.ofFloat(bgImage, "alpha",
					new float[] { 0.1F, 1.0F });
			alpha.setDuration(2000L);
			alpha.start();
			alpha.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					startMainActivity();
				}
			});
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showBitmap((Bitmap) result);
		}
	}
}
