/*
 * Shows one report passed in as the parcelable "bean": its title, date and HTML content, rendered
 * through imageGetter. An image whose file is already in Config.gameDescDir is decoded and sized
 * at once. A missing image is downloaded on RequestData's executor, and message 7 then renders the
 * whole HTML again so the getter finds the stored file.
 */
package com.brarenor.activity.personal;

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
import com.brarenor.bean.YdjkzxShujuBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.utils.DownloadUtils;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ScreenUtils;

import java.io.File;

public class YdjkzxBaogaoInfoActivity extends BaseActivity
{
	private TextView titleView, timeView, contentView;
	private String contentHtml;
	private File imageFile = null;
	private String imageUrl = null;
	private Bitmap imageBitmap;
	private float contentWidth = 0;

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		// Extras are read without a null check; a null bean leaves all three views blank.
		YdjkzxShujuBean bean = getIntent().getExtras().getParcelable("bean");
		// contentWidth is the screen width minus the horizontal margin on both sides.
		contentWidth = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2;
		if (bean != null)
		{
			titleView.setText(bean.getTitle());
			timeView.setText("报告日期：" + bean.getDate());
			contentHtml = bean.getContent();
			contentView.setText(Html.fromHtml(contentHtml, imageGetter, null));
		}
	}

	@Override
	public void btnClik(View v)
	{
		switch (v.getId())
		{
			case R.id.base_title_back:
				removeActivity(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_ydjkzx_baogao_info;
	}

	@Override
	protected void initViews()
	{
		titleView = (TextView) findViewById(R.id.ydjkzx_baogao_info_title);
		timeView = (TextView) findViewById(R.id.ydjkzx_baogao_info_time);
		contentView = (TextView) findViewById(R.id.ydjkzx_baogao_info_content);
	}

	final Html.ImageGetter imageGetter = new Html.ImageGetter()
	{
		@Override
		public Drawable getDrawable(String source)
		{
			imageUrl = source;
			Drawable d = null;
			ImageUtils.ensureDirectory(Config.gameDescDir);
			// The file name is the URL's hashCode, so the same URL always maps to the same stored
			// file.
			String imagePath = Config.gameDescDir + String.valueOf(imageUrl.hashCode());
			imageFile = new File(imagePath);
			if (imageFile.exists())
			{
				imageBitmap = BitmapFactory.decodeFile(imagePath);
				d = new BitmapDrawable(getResources(), imageBitmap);
				// Images no wider than half the content width keep their own size. Wider ones are
				// scaled to the full width with the aspect ratio kept, so with a content width of
				// 1000, an 800x400 image becomes 1000x500.
				if (contentWidth / 2 >= d.getIntrinsicWidth())
				{
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				}
				else
				{
					d.setBounds(0, 0, (int) contentWidth, (int) (d.getIntrinsicHeight() * (contentWidth / (float) d.getIntrinsicWidth())));
				}
			}
			else
			{
				// 后台抓取图片
				final String url = imageUrl;
				final File file = imageFile;
				RequestData.getExecutor().execute(new Runnable()
				{

					@Override
					public void run()
					{
						// A path starting with "/" has that slash dropped and is prefixed with
						// Config.serverHost.
						DownloadUtils.download(url.startsWith("/") ? Config.serverHost + url.substring(1) : url, file);
						// A re-render is posted only when the file exists, so a failed download
						// leaves the image out.
						if (file.exists())
						{
							handler.sendEmptyMessage(7);
						}
					}
				});
			}
			// Returns null while the image is still missing.
			return d;
		}
	};

	private Handler handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 7:
					// The whole content is parsed again, and each image now found in the directory
					// is drawn. Every downloaded image triggers a render of its own.
					contentView.setText(Html.fromHtml(contentHtml, imageGetter, null));
					break;

				default:
					break;
			}
			return true;
		}
	});
}
