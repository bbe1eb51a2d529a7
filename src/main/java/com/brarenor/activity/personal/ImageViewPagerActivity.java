/*
 * Shows a list of image URLs, taken from the "images" string-array extra, as full-screen swipeable
 * pages and opens at the index given by the "position" extra. The inner adapter reads the
 * activity's imageUrls field and builds one PhotoView per page. Picasso loads each image: absolute
 * http/https URLs load as given, and any other string is appended to Config.serverHost. A tap on
 * the photo or outside it closes the activity.
 */
package com.brarenor.activity.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brarenor.R;
import com.brarenor.configure.Config;
import com.brarenor.view.photoview.HackyViewPager;
import com.brarenor.view.photoview.PhotoView;
import com.brarenor.view.photoview.PhotoViewAttacher;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ImageViewPagerActivity extends Activity {

	private ViewPager viewPager;
	private String[] imageUrls = null;
	private int position;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_image_view_pager);

		viewPager = (HackyViewPager) findViewById(R.id.view_pager);

		// Without an "images" extra no adapter is set, so the pager stays empty.
		if (getIntent().getExtras().containsKey("images")) {
			imageUrls = getIntent().getExtras().getStringArray("images");
			position = getIntent().getExtras().getInt("position");

			viewPager.setAdapter(new ImagePagerAdapter());
			// The limit is counted on each side of the current page, so length-1 keeps every page
			// alive once built. For example, 5 images give a limit of 4, which covers all pages
			// from any index.
			viewPager.setOffscreenPageLimit(imageUrls.length - 1);
			viewPager.setCurrentItem(position);
		}

	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// imageUrls is still null when the extras lacked "images", so the count is 0 then.
			return imageUrls == null ? 0 : imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView done in createPage.
			container.removeView((View) object);
		}

		/**
		 * Must both attach the page to the container and return it, because instantiateItem hands
		 * the return value on as the page key.
		 */
		public View createPage(ViewGroup container, int pos) {
			PhotoView page = new PhotoView(container.getContext());
			page.setBackgroundColor(ContextCompat.getColor(ImageViewPagerActivity.this,
					R.color.imagebg));

			final PhotoViewAttacher attacher = page.getAttacher();

			// Uses contains rather than startsWith, so a scheme found anywhere in the string
			// selects the direct load.
			if (imageUrls[pos].contains("http://") || imageUrls[pos].contains("https://")) {
				Picasso.with(ImageViewPagerActivity.this)
						.load(imageUrls[pos])
						.placeholder(R.mipmap.default_img)
						.error(R.mipmap.default_img)
						.into(page, new Callback() {

							@Override
							public void onSuccess() {
								// Runs only on success, so a placeholder or error image never
								// triggers the attacher update.
								attacher.update();
							}

							@Override
							public void onError() {
							}
						});
			} else {
				// Only one leading slash is dropped, so "/img/a.jpg" and "img/a.jpg" both become
				// serverHost + "img/a.jpg".
				Picasso.with(ImageViewPagerActivity.this)
						.load(Config.serverHost
								+ (imageUrls[pos].startsWith("/") ? imageUrls[pos]
										.substring(1) : imageUrls[pos]))
						.placeholder(R.mipmap.default_img)
						.error(R.mipmap.default_img)
						.into(page, new Callback() {

							@Override
							public void onSuccess() {
								attacher.update();
							}

							@Override
							public void onError() {
							}
						});
			}

			page.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Both callbacks finish the activity, so any tap closes the viewer.
			page.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}

				@Override
				public void onOutsidePhotoTap() {
					finish();
				}
			});
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		// Picasso 变换：图片宽度不小于屏幕宽度时，按屏幕宽度等比缩小
		Transformation scaleToWidth = new Transformation() {
			@Override
			public Bitmap transform(Bitmap bitmap) {

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				// scale only if image is at least as wide as the screen
				Bitmap result = bitmap;
				// Images narrower than the screen come back unchanged. For example, a 2160x1440
				// bitmap on a 1080-pixel-wide screen gives a factor of 0.667 and is scaled to
				// 1080x720.
				if (bitmap.getWidth() != 0 && bitmap.getWidth() >= width) {
					double factor = (double) bitmap.getHeight() / bitmap.getWidth();
					int desiredHeight = (int) (factor * width);
					// A very flat image can round desiredHeight down to 0, and createScaledBitmap
					// rejects a zero size.
					if (desiredHeight == 0 || width == 0)
						return bitmap;
					result = Bitmap.createScaledBitmap(bitmap, width,
							desiredHeight, false);
					// Picasso expects the input bitmap to be recycled when a different bitmap is
					// returned. It is left alone when the same object comes back.
					if (result != bitmap) {
						bitmap.recycle();
					}
				}
				return result;
			}

			@Override
			public String key() {
				// Picasso uses this constant string as part of its cache key.
				return "transformation " + "desiredWidth";
			}
		};

	}

}
