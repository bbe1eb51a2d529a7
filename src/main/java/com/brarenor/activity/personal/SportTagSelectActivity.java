/*
 * Lets the user pick one or more sport tags and hands the choice back to the calling screen.
 * initViews builds one CheckBox per VenueSportBean from NormalData.getVenueSports() and adds it to
 * the FlowLayout. Each box uses the sport's numeric id as its view id and is also kept in
 * checkBoxes. The title-bar confirm button calls submitSelection, which walks checkBoxes in the
 * same order and returns the checked names and ids, each comma-joined, under "tag_name" and
 * "tag_id".
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SportTagSelectActivity extends BaseActivity
{
	private TextView titleView, confirmView;
	private FlowLayout tagLayout;
	private List<CheckBox> checkBoxes;
	/**
	 * Both buffers are created anew on every submitSelection call, so tapping confirm twice does
	 * not collect the same tags twice.
	 */
	private StringBuffer tagNames = null, tagIds;

	@Override
	protected void initData(Bundle extras)
	{

	}

	@Override
	public void btnClik(View v)
	{
		switch (v.getId())
		{
			case R.id.base_title_back:
				removeActivity(this);
				break;
			case R.id.base_title_text2:
				submitSelection();
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_sport_tag_select;
	}

	@Override
	protected void initViews()
	{
		titleView = (TextView) findViewById(R.id.base_title_text);
		confirmView = (TextView) findViewById(R.id.base_title_text2);
		tagLayout = (FlowLayout) findViewById(R.id.sport_tag_select_layout);
		String title = getResources().getString(R.string.sport_tag);
		titleView.setText(title.substring(0, title.length() - 1));
		confirmView.setVisibility(View.VISIBLE);
		confirmView.setText(getResources().getString(R.string.btn_ok));
		checkBoxes = new ArrayList<CheckBox>();
		List<VenueSportBean> list = NormalData.getVenueSports();
		for (int i = 0; i < list.size(); i++)
		{
			CheckBox checkBox = new CheckBox(this);
			// The sport id doubles as the view id, which is how submitSelection reads it back with
			// getId; a non-numeric id makes parseInt throw here.
			checkBox.setId(Integer.parseInt(list.get(i).getId()));
			// A transparent button drawable hides the check mark, so only the selector background
			// shows whether a tag is checked.
			checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			checkBox.setBackgroundResource(R.drawable.bg_white_stroketitlebg_strokelightgrey_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
			params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
			checkBox.setLayoutParams(params);
			checkBox.setGravity(Gravity.CENTER);
			checkBox.setText(list.get(i).getName());
			checkBox.setTextColor(ContextCompat.getColor(SportTagSelectActivity.this, R.color.context_text_color));
			// The dimension is already converted to pixels, so the unit must be PX; the default SP
			// unit would scale the size a second time.
			checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
			checkBox.setPadding(getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin), getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8),
					getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin), getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8));
			checkBoxes.add(checkBox);
			tagLayout.addView(checkBox);
		}
	}

	private void submitSelection()
	{
		tagNames = new StringBuffer();
		tagIds = new StringBuffer();
		for (int i = 0; i < checkBoxes.size(); i++)
		{
			if (checkBoxes.get(i).isChecked())
			{
				tagNames.append(checkBoxes.get(i).getText().toString()).append(",");
				tagIds.append(checkBoxes.get(i).getId() + "").append(",");
			}
		}
		// A non-empty tagNames means at least one box was checked. Names and ids are appended in
		// pairs, so they stay aligned by position. For example, checked ids 3 and 7 build "3,7,",
		// and the substring trims the trailing comma to "3,7".
		if (tagNames.length() > 0)
		{
			String name = tagNames.substring(0, tagNames.length() - 1);
			Intent intent = new Intent();
			intent.putExtra("tag_name", name);
			intent.putExtra("tag_id", tagIds.substring(0, tagIds.length() - 1));
			setResult(BaseActivity.RESULT_OK, intent);
			removeActivity(this);
		}
		else
		{
			// With nothing checked, the screen stays open and a toast asks for a tag.
			ToastUtils.show(this, "请选择标签");
		}
	}
}
