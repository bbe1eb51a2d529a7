/*
 * Runs a form for creating an activity: initViews builds the views and the add-image button,
 * initData empties the upload directory, loads sport types and seeds every date picker with the
 * current time, and btnClik opens the sport, date and image pickers that write their choices back
 * into the form. Image state is spread over imagePaths (the selection list), imageMap (keys p0,
 * p1, …, with "" marking a deleted slot), imageViews and imageLayout, and messageHandler keeps
 * them in step when the sport dialog or an image's delete button reports back. On submit,
 * validateAndSubmit checks the fields in order. It then re-encodes the images into uploadDir on an
 * executor thread and sends them with the form fields through HttpHelper.uploadFiles. The outcome
 * is handled in result or errorResult, both on the main thread.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GameStartEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImagePickerHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.DateTimePickerDialog;
import com.brarenor.view.DeleteBtnImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [发起活动]
 */
public class GameStartActivity extends BaseActivity {

	private TextView titleView, typeView, numView;
	// 头像
	private CircleImageView headerImage;
	// 姓名
	private TextView nameView;

	// 等级
	private TextView levelView;
	// 活动标题
	private EditText titleEdit;
	// 报名人数
	private EditText peopleNumEdit;
	// 开始时间
	private TextView startTimeView;
	// 结束时间
	private TextView endTimeView;
	// 报名截止时间
	private TextView endBmTimeView;
	// 运动类型
	private TextView sportTypeView;
	// 活动地点
	private EditText addressEdit;

	// 活动费用
	private EditText moneyEdit;

	// 游戏介绍
	private EditText introduceEdit;

	// 图片展示容器
	private LinearLayout imageLayout;

	// 是否显示至企业圈
	private LinearLayout toCompanyLayout;

	// 是否显示至企业圈 同步
	private RadioGroup toCompanySyncGroup;

	/**
	 * Created in code rather than from the layout. addButtonShown records whether it is currently
	 * attached to imageLayout, so it is never added twice; Android throws IllegalStateException
	 * when a view that already has a parent is added again.
	 */
	private ImageView addImageButton;

	/**
	 * 80dp converted to pixels in initViews, for example 160px on a screen with density 2.0; it
	 * sizes both the add button and each DeleteBtnImage.
	 */
	private int imageSize;

	private int imageMargin;

	/**
	 * Built once in initViews and applied only to addImageButton, giving it the imageSize square
	 * and a 5dp right margin.
	 */
	private LinearLayout.LayoutParams imageLayoutParams;

	// 用于多张图片展示。
	private List<DeleteBtnImage> imageViews = null;

	/**
	 * False only when six images are shown and the button was left out; the 1101 delete case sets
	 * it back to true.
	 */
	private boolean addButtonShown = false;

	/**
	 * Null until the add button is first clicked. collectImagePaths refills it in place from
	 * imageMap, and a successful pick replaces it with the picker's selection.
	 */
	private ArrayList<String> imagePaths;

	/**
	 * Slot key to image path. A deleted slot keeps its key with the value "", which
	 * collectImagePaths skips; onActivityResult rebuilds the whole map.
	 */
	private Map<String, String> imageMap;

	/**
	 * Created lazily on the first click of the add button and kept for the life of the activity.
	 */
	private ImagePickerHelper imagePicker;

	/**
	 * Holds the re-encoded JPEGs that are uploaded. File paths are built by appending the name
	 * directly to this string, and initData empties the directory on each start.
	 */
	private String uploadDir = Config.gameDir;

	private final int maxImageCount = 6;

	// 运动类型
	private CheckDialog sportTypeDialog;
	// 运动类型 ID
	private String sportId;

	/**
	 * Filled from NormalData in initData, then handed to the sport-type CheckDialog and searched
	 * when an intent preselects a sport.
	 */
	private List<KeyValueBean> sportTypes;

	// 开始时间对话框
	private DateTimePickerDialog startTimeDialog;
	// 结束时间对话框
	private DateTimePickerDialog endTimeDialog;

	// 报名截止时间对话框
	private DateTimePickerDialog endBmTimeDialog;

	// 开始时间
	private int startYear;

	/**
	 * Months are stored 1-based (Calendar.MONTH + 1), which matches both the text shown and the
	 * values given to DateTimePickerDialog.setDate.
	 */
	private int startMonth;

	private int startDay;

	private int startHour;

	private int startMinute;

	private int endYear;

	private int endMonth;

	private int endDay;

	private int endHour;

	private int endMinute;

	
	/**
	 * 活动截止时间
	 */
	private int endBmYear;

	private int endBmMonth;

	private int endBmDay;

	private int endBmHour;

	private int endBmMinute;

	/**
	 * -1 means no sport is preselected; initData sets it to the position of an intent-supplied
	 * sport_id. It is passed to CheckDialog once, when the dialog is first created.
	 */
	private int sportTypeIndex = -1;

	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * activity. CheckDialog sends what 1 with the chosen KeyValueBean; each DeleteBtnImage sends
	 * what 1101 with arg1 set to its own index.
	 */
	private Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// The value is shown to the user, and the key becomes sportId, which is sent as
				// the "type" field.
				sportTypeView.setText(((KeyValueBean) msg.obj).getValue());
				sportId = ((KeyValueBean) msg.obj).getKey();
				break;
			case 1101:
				DeleteBtnImage image = null;

				// Tags hold the indices 0..N-1 assigned in refreshImageViews, so exactly one view
				// matches arg1.
				for (int i = 0; imageViews != null && i < imageViews.size(); i++) {
					if (Integer.parseInt(imageViews.get(i).getTag().toString()) == msg.arg1) {
						image = imageViews.get(i);
					}
				}

				imageViews.remove(image);
				imageLayout.removeView(image);
				// The slot is blanked rather than removed. For example, after deleting index 1 of
				// p0..p2, p1 maps to "" and the next collectImagePaths yields two paths.
				imageMap.put("p" + msg.arg1, "");

				// A deletion always drops the count below six, so the add button is attached again
				// if it was hidden.
				if (!addButtonShown) {
					addButtonShown = true;
					imageLayout.addView(addImageButton);
				}
				break;
			default:
				break;
			}
		};
	};

	// 收集图片路径
	private void collectImagePaths() {
		// Both are null before the first pick, and in that case nothing is collected.
		if (imagePaths == null || imageMap == null) {
			return;
		}
		// The list is cleared in place, so the field keeps referring to the same list object.
		imagePaths.clear();
		for (String imagePath : imageMap.values()) {
			if (!"".equals(imagePath)) {
				imagePaths.add(imagePath);
			}
		}
	}

	/**
	 * 清空上传文件
	 */
	private void clearUploadDir() {
		// Deletes the files directly inside uploadDir, left over from earlier submissions. If
		// listFiles returns null, the loop throws and the exception is caught and printed.
		try {
			if (!TextUtils.isEmpty(uploadDir)) {
				File dir = new File(uploadDir);
				if (dir != null && dir.exists()) {
					File[] files = dir.listFiles();
					for (File file : files) {
						if (file != null) {
							file.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [刷新图片展示组件]
	 */
	private void refreshImageViews() {
		// 删除图片布局下的所有组件。重新生成过，并连续加上去，需要保存点击事件对应的对象时需要重新生成。
		imageLayout.removeAllViews();

		// The list and the layout are rebuilt from imagePaths on every call, so each index and tag
		// matches the current order.
		if (imageViews != null) {
			imageViews.clear();
		} else {
			imageViews = new ArrayList<DeleteBtnImage>();
		}

		if (imagePaths != null && imagePaths.size() != 0) {
			DeleteBtnImage image = null;
			for (int i = 0; i < imagePaths.size(); i++) {
				// Each image gets messageHandler and its index, so a tap on its delete button
				// arrives at the 1101 case with that index.
				image = new DeleteBtnImage(this, messageHandler, i, imageSize);
				image.setResource(imagePaths.get(i));
				image.setTag(i);
				imageViews.add(image);
				imageLayout.addView(image, i);
			}
			// With fewer than six images the add button follows the last one; for example, with 4
			// images it is inserted at child position 4. With six it is left out.
			if (imagePaths.size() < 6) {
				addButtonShown = true;
				imageLayout.addView(addImageButton, imagePaths.size());
			} else {
				addButtonShown = false;
			}
		} else {
			// With no images, only the add button is shown.
			addButtonShown = true;
			imageLayout.addView(addImageButton);
		}
	}

	/**
	 * [校验字段并提交数据]
	 */
	private void validateAndSubmit() {
		// The checks run in form order. The first empty or invalid field shows its hint as a toast
		// and returns, so nothing is submitted.
		if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_title));
			return;
		}

		if (TextUtils.isEmpty(peopleNumEdit.getText().toString().trim())) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_people));
			return;
		}

		if (TextUtils.isEmpty(sportTypeView.getText().toString())) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_type));
			return;
		}

		String beginTime = startTimeView.getText().toString();
		long begin = 0;

		if (TextUtils.isEmpty(beginTime)) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_start_time));
			return;
		} else {

			// Removing '-', ' ' and ':' from the text "Y-MM-DD hh:mm" leaves one digit string, for
			// example 09:07 becomes 0907. The pickers zero-pad every field, so numeric order
			// matches time order.
			begin = Long
					.valueOf(startTimeView.getText().toString()//
							.replaceAll("-", "")//
							.replaceAll(" ", "")//
							.replaceAll(":", "")//
					);
		}

		String endTime = endTimeView.getText().toString();

		if (TextUtils.isEmpty(endTime)) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_end_time));
			return;
		} else {
			long end = Long
					.valueOf(endTimeView.getText().toString()//
							.replaceAll("-", "")//
							.replaceAll(" ", "")//
							.replaceAll(":", "")//
					);

			// The end must be strictly later than the start; equal times are rejected.
			if (begin >= end) {
				ToastUtils.showToast(this, "活动结束日期必须大于开始日期");
				return;
			}
		}

		String endBmTime = endBmTimeView.getText().toString();

		if (TextUtils.isEmpty(endBmTime)) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_end_time_bm));
			return;
		} else {
			long end = Long
					.valueOf(endBmTimeView.getText().toString()//
							.replaceAll("-", "")//
							.replaceAll(" ", "")//
							.replaceAll(":", "")//
					);

			// The sign-up deadline must be strictly earlier than the start, which also puts it
			// before the end, already checked to be later than the start.
			if (end >= begin) {
				ToastUtils.showToast(this, "活动截止时间必须小于开始日期");
				return;
			}
		}

		if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_addr));
			return;
		}

		if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_money));
			return;
		}

		if (TextUtils.isEmpty(introduceEdit.getText().toString().trim())) {
			ToastUtils.showToast(GameStartActivity.this,
					getResources().getString(R.string.hint_game_introduce));
			return;
		}

		// Runs on the main thread before submitting, so the worker reads an up-to-date imagePaths.
		collectImagePaths();
		showProgressDialog("正在玩命发起活动···");

		// 图片压缩与表单提交在线程池中执行
		RequestData.getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				Map<String, String> fMap = new HashMap<String, String>();

				// 处理图片
				ImageUtils.ensureDirectory(uploadDir);

				Bitmap bitmap = null;
				String filePath = "";

				for (int i = 0; imagePaths != null && i < imagePaths.size(); i++) {
					// The previous bitmap is recycled before the next one is decoded, so only one
					// decoded bitmap is held at a time; the last one is recycled after the loop.
					if (bitmap != null) {
						bitmap.recycle();
					}

					filePath = uploadDir + System.currentTimeMillis()
							+ ".jpeg";
					bitmap = ImageUtils.decodeScaledBitmap(
							imagePaths.get(i), 600);
					ImageUtils.saveBitmap(bitmap, filePath);

					// The first image is sent as "logo" and the rest as "img" plus its index; for
					// example, three images become logo, img1 and img2.
					if (i == 0) {
						fMap.put("logo", filePath);
					} else {
						fMap.put("img" + i, filePath);
					}
				}

				if (bitmap != null) {
					bitmap.recycle();
				}

				// 处理其他表单信息
				Map<String, String> pMap = new HashMap<String, String>();

				pMap.put("token", AppPreferences.getInstance(
						GameStartActivity.this).getToken());
				pMap.put("type", sportId);
				pMap.put("title", titleEdit.getText().toString().trim());
				pMap.put("num", peopleNumEdit.getText().toString().trim());
				pMap.put("sdate", startTimeView.getText().toString().trim());
				pMap.put("edate", endTimeView.getText().toString().trim());
				
				pMap.put("bm_endtime", endBmTimeView.getText().toString().trim());
				
				pMap.put("city_id", AppPreferences.getInstance(
						GameStartActivity.this).getCityId());
				pMap.put("area_id", "");
				pMap.put("adress", addressEdit.getText().toString().trim());
				pMap.put("price", moneyEdit.getText().toString().trim());
				pMap.put("content", introduceEdit.getText().toString().trim());

				// "1" is sent only when the yes button of the group is checked; anything else
				// sends "0".
				if (GameStartActivity.this.toCompanySyncGroup
						.getCheckedRadioButtonId() == R.id.game_start_to_company_sync_yes) {
					pMap.put("is_company", "1");
				} else {
					pMap.put("is_company", "0");
				}

				// The progress dialog shown above is dismissed in result or errorResult.
				HttpHelper.uploadFiles(RequestData.DataEnum.GameStart, fMap, pMap);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_start;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.base_title_text);
		// 头像
		headerImage = (CircleImageView) findViewById(R.id.game_start_header);
		// 姓名
		nameView = (TextView) findViewById(R.id.game_start_name);
		// 等级
		levelView = (TextView) findViewById(R.id.game_start_level);
		// 运动类型
		typeView = (TextView) findViewById(R.id.game_start_type);
		// 参与人数
		numView = (TextView) findViewById(R.id.game_start_num);
		// 活动主题
		titleEdit = (EditText) findViewById(R.id.game_start_title);
		// 报名人数
		peopleNumEdit = (EditText) findViewById(R.id.game_start_people_num);
		// 活动地点
		addressEdit = (EditText) findViewById(R.id.game_start_addr);
		// 活动费用
		moneyEdit = (EditText) findViewById(R.id.game_start_money);
		// 游戏介绍
		introduceEdit = (EditText) findViewById(R.id.game_start_game_instroduce);
		// 图片展示容器
		imageLayout = (LinearLayout) findViewById(R.id.game_start_image_layout);
		// 开始时间
		startTimeView = (TextView) findViewById(R.id.game_start_time_start);
		// 结束时间
		endTimeView = (TextView) findViewById(R.id.game_start_time_end);
		// 运动类型
		sportTypeView = (TextView) findViewById(R.id.game_start_sport_type);
		// 报名结束时间
		endBmTimeView = (TextView) findViewById(R.id.game_start_time_end_bm);

		// 是否分享到企业圈
		toCompanyLayout = (LinearLayout) findViewById(R.id.game_start_to_company);
		toCompanySyncGroup = (RadioGroup) findViewById(R.id.game_start_to_company_sync);

		// 页面标题
		titleView.setText(getResources().getString(R.string.start_game));

		imageSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 80, getResources()
						.getDisplayMetrics());
		imageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics());
		addImageButton = new ImageView(this);

		imageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		imageLayoutParams.rightMargin = imageMargin;
		addImageButton.setLayoutParams(imageLayoutParams);
		addImageButton.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.upload_pictures));
		// Refuses to open the picker at six images, counting only slots that have not been
		// deleted.
		addImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gathered first so that deletions are counted before the limit check.
				collectImagePaths();

				if (imagePaths != null && imagePaths.size() >= 6) {
					ToastUtils.showToast(GameStartActivity.this, "最多上传6张图片");
					return;
				}

				// On the first click the list and the picker are created together, and the picker
				// is given the six-image cap and this list.
				if (imagePicker == null) {
					imagePaths = new ArrayList<String>();
					imagePicker = new ImagePickerHelper();
					imagePicker.setMaxSelectCount(6);
					imagePicker.setSelectedPaths(imagePaths);
				}

				collectImagePaths();
				imagePicker.openPicker(GameStartActivity.this);
			}
		});

		// 有企业 ID 的用户才显示同步至企业圈选项
		AccountBean accountBean = AccountDao.getInstance().query();

		// The company-sync option is shown only when the account has a cid that is neither empty
		// nor "0"; a missing account hides it too.
		if (accountBean == null || TextUtils.isEmpty(accountBean.getCid())
				|| "0".equals(accountBean.getCid())) {
			toCompanyLayout.setVisibility(View.GONE);
		} else {
			toCompanyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick replaces the selection. imageMap is rebuilt as p0..pN-1 from
		// imagePaths and the views are rebuilt in every case.
		if (resultCode == GameStartActivity.this.RESULT_OK) {
			imagePicker.onActivityResult(requestCode, resultCode, data);

			imagePaths = imagePicker.getSelectedPaths();
		}

		if (imagePaths != null) {
			if (imageMap == null) {
				imageMap = new HashMap<String, String>();
			} else {
				imageMap.clear();
			}

			for (int i = 0; i < imagePaths.size(); i++) {
				imageMap.put("p" + i, imagePaths.get(i));
			}
		}

		refreshImageViews();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Old compressed files are cleared and the image row starts with just the add button.
		clearUploadDir();

		refreshImageViews();

		sportTypes = new ArrayList<KeyValueBean>();
		sportTypes.addAll(NormalData.getSportCategories());

		// A caller can preselect a sport through the sport_id and sport_name extras. If sport_id
		// matches no key, sportTypeIndex stays -1.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("sport_id")) {
			sportTypeView.setText(getIntent().getExtras().getString(
					"sport_name", ""));
			sportId = getIntent().getExtras().getString("sport_id", "");

			for (int i = 0; i < sportTypes.size(); i++) {
				if (sportId.equals(sportTypes.get(i).getKey())) {
					sportTypeIndex = i;
				}
			}
		}

		// 初始化时间
		Calendar calendar = Calendar.getInstance();

		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMinute = calendar.get(Calendar.MINUTE);

		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH) + 1;
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		endHour = calendar.get(Calendar.HOUR_OF_DAY);
		endMinute = calendar.get(Calendar.MINUTE);
		
		
		endBmYear = calendar.get(Calendar.YEAR);
		endBmMonth = calendar.get(Calendar.MONTH) + 1;
		endBmDay = calendar.get(Calendar.DAY_OF_MONTH);
		endBmHour = calendar.get(Calendar.HOUR_OF_DAY);
		endBmMinute = calendar.get(Calendar.MINUTE);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		// The dialog is built only once, so the sportTypeIndex it receives is the value at the
		// first click.
		case R.id.game_start_sport_type:
			if (sportTypeDialog == null) {
				sportTypeDialog = new CheckDialog(GameStartActivity.this, "");
				sportTypeDialog.setData(sportTypes, sportTypeIndex,
						messageHandler);
			}
			sportTypeDialog.show();
			break;
		// The listener stores the chosen fields and writes them zero-padded, for example month 3
		// becomes "03". setDate reopens the dialog at the last stored choice.
		case R.id.game_start_time_start:
			if (startTimeDialog == null) {
				startTimeDialog = new DateTimePickerDialog(
						GameStartActivity.this);
				startTimeDialog
						.setOnDateSelectListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {

							@Override
							public void onDateSelected(String Year, String Month,
									String Day, String Hour, String Minute) {
								startYear = Integer.valueOf(Year);
								startMonth = Integer.valueOf(Month);
								startDay = Integer.valueOf(Day);
								startHour = Integer.valueOf(Hour);
								startMinute = Integer.valueOf(Minute);

								startTimeView.setText(startYear
										+ "-"
										+ String.format("%02d", startMonth)
										+ "-"
										+ String.format("%02d", startDay)
										+ " "
										+ String.format("%02d", startHour)
										+ ":"
										+ String.format("%02d", startMinute));
							}

						});
			}

			startTimeDialog.setDate(startYear, startMonth, startDay,
					startHour, startMinute);

			startTimeDialog.show();
			break;
		case R.id.game_start_time_end:
			if (endTimeDialog == null) {
				endTimeDialog = new DateTimePickerDialog(GameStartActivity.this);
				endTimeDialog
						.setOnDateSelectListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {

							@Override
							public void onDateSelected(String Year, String Month,
									String Day, String Hour, String Minute) {
								endYear = Integer.valueOf(Year);
								endMonth = Integer.valueOf(Month);
								endDay = Integer.valueOf(Day);
								endHour = Integer.valueOf(Hour);
								endMinute = Integer.valueOf(Minute);

								endTimeView.setText(endYear
										+ "-"
										+ String.format("%02d", endMonth)
										+ "-"
										+ String.format("%02d", endDay)
										+ " "
										+ String.format("%02d", endHour)
										+ ":"
										+ String.format("%02d", endMinute));
							}

						});
			}

			endTimeDialog.setDate(endYear, endMonth, endDay,
					endHour, endMinute);

			endTimeDialog.show();
			break;
		case R.id.game_start_time_end_bm:
			if (endBmTimeDialog == null) {
				endBmTimeDialog = new DateTimePickerDialog(GameStartActivity.this);
				endBmTimeDialog
						.setOnDateSelectListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {

							@Override
							public void onDateSelected(String Year, String Month,
									String Day, String Hour, String Minute) {
								endBmYear = Integer.valueOf(Year);
								endBmMonth = Integer.valueOf(Month);
								endBmDay = Integer.valueOf(Day);
								endBmHour = Integer.valueOf(Hour);
								endBmMinute = Integer.valueOf(Minute);

								endBmTimeView.setText(endBmYear
										+ "-"
										+ String.format("%02d", endBmMonth)
										+ "-"
										+ String.format("%02d", endBmDay)
										+ " "
										+ String.format("%02d", endBmHour)
										+ ":"
										+ String.format("%02d", endBmMinute));
							}

						});
			}

			endBmTimeDialog.setDate(endBmYear, endBmMonth, endBmDay,
					endBmHour, endBmMinute);

			endBmTimeDialog.show();
			break;

		case R.id.game_start_submit:
			// A user who is not logged in is sent to login, and the form is left as it is.
			if (!CommonUtils.isLoggedIn(this)) {
				openActivity(LoginActivity.class);
			} else {
				validateAndSubmit();
			}
			break;
		case R.id.base_title_back:
			removeActivity(GameStartActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		dismissProgressDialog();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GameStartEvent event) {
		dismissProgressDialog();
		ToastUtils.showToast(GameStartActivity.this, event.getInfo());
		if (1 == event.getStatus()) {
			removeActivity(this);
		}
	}
}
