/*
 * Shows a three-tab guessing screen (projects, draw winners, ranking) that swaps child fragments
 * in guessing_container and slides an indicator image under the checked tab. On a fresh start it
 * fills the banner pager and requests the game types. That response, success or failure, or an
 * error result creates and shows the project fragment. The game types are kept in static lists,
 * and a second tap on the already-shown project tab opens a picker dialog over them. A pick goes
 * back through the handler to relabel the tab and filter the project fragment, while gold events
 * posted by that fragment show or hide the gold text.
 */
package com.brarenor.activity.guessing;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.activity.personal.RechargeActivity;
import com.brarenor.bean.BaseBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.RequestData;
import com.brarenor.configure.Config;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GuessingGameTypeEvent;
import com.brarenor.event.GuessingGoldChangeEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.MyViewPager;
import com.brarenor.view.CheckDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessingFragment extends BaseFragment {

	/**
	 * Static, so shared by every instance: baseBeans keeps the raw game types from the last
	 * successful response, and gameTypeItems keeps the named ones as key/value pairs behind a
	 * leading "全部" entry whose key is empty.
	 */
	public static List<BaseBean> baseBeans = new ArrayList<>();
	public static List<KeyValueBean> gameTypeItems = new ArrayList<>();

	private MyViewPager advertViewPager;
	private RadioButton projectRadio;
	private RadioButton drawWinnerRadio;
	private RadioButton sortRadio;
	private ImageView checkTag;
	private TextView goldText;

	/**
	 * The indicator animates from tagStartX to tagEndX. Each tab branch sets tagEndX to the tapped
	 * radio's x, animates, then moves tagStartX there. For example, starting at 0, a tap on a tab
	 * at x=200 animates 0→200, and a later tab at x=400 animates 200→400.
	 */
	private float tagStartX = 0;
	private float tagEndX = 0;
	private ObjectAnimator tagAnimator;

	private BaseFragment currentFragment;
	private GuessingProjectFragment projectFragment;
	private GuessingDrawWinnerFragment drawWinnerFragment;
	private GuessingSortFragment sortFragment;
	private CheckDialog typeDialog;

	@Override
	protected void initWidgets(View view, Bundle savedInstanceState) {
		advertViewPager = (MyViewPager) view.findViewById(R.id.guessing_advert);
		projectRadio = (RadioButton) view.findViewById(R.id.guessing_project);
		drawWinnerRadio = (RadioButton) view.findViewById(R.id.guessing_draw_winner);
		sortRadio = (RadioButton) view.findViewById(R.id.guessing_sort);
		checkTag = (ImageView) view.findViewById(R.id.guessing_check_tag);
		goldText = (TextView) view.findViewById(R.id.guessing_gold);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// On restore the child fragments are looked up by their simple class names as tags, and
		// neither the banner nor the game types are reloaded.
		if (savedInstanceState != null) {
			projectFragment = (GuessingProjectFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GuessingProjectFragment.class.getSimpleName());
			drawWinnerFragment = (GuessingDrawWinnerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GuessingDrawWinnerFragment.class.getSimpleName());
			sortFragment = (GuessingSortFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GuessingSortFragment.class.getSimpleName());
		} else {
			if (null != Config.banner && null != Config.banner.getGame_img()) {
				advertViewPager.setData(Config.banner.getGame_img());
			}
			requestGameTypes();
		}

	}

	private void requestGameTypes() {
		showProgressDialog("云同步中···");
		RequestEvent ev = new RequestEvent();
		ev.setMethod(0);
		ev.setDataEnum(RequestData.DataEnum.GuessingGameType);
		dataManager.request(ev);
	}

	@Override
	public void initViews(View view) {
		switch (view.getId()) {
			case R.id.guessing_gold:
				openActivity(RechargeActivity.class);
				break;
			case R.id.guessing_project:
				// The first tap shows the project fragment. A tap while it is already shown opens
				// the type picker, but only once game types have been loaded.
				if (currentFragment != projectFragment) {
					currentFragment = switchFragment(R.id.guessing_container, currentFragment, projectFragment);
				} else if (null != gameTypeItems && gameTypeItems.size() > 0) {
					// The dialog is built once with no item preselected (-1), and later taps reuse
					// it.
					if (null == typeDialog) {
						typeDialog = new CheckDialog(getActivity(), "");
						typeDialog.setData(gameTypeItems, -1, handler);
					}
					typeDialog.show();
				}
				tagEndX = projectRadio.getX();
				setTabChecked(true, false, false);
				tagStartX = projectRadio.getX();
				break;
			case R.id.guessing_draw_winner:
				if (null == drawWinnerFragment) {
					drawWinnerFragment = new GuessingDrawWinnerFragment();
				}
				currentFragment = switchFragment(R.id.guessing_container, currentFragment, drawWinnerFragment);
				tagEndX = drawWinnerRadio.getX();
				setTabChecked(false, true, false);
				tagStartX = drawWinnerRadio.getX();
				break;
			case R.id.guessing_sort:
				if (null == sortFragment) {
					sortFragment = new GuessingSortFragment();
				}
				currentFragment = switchFragment(R.id.guessing_container, currentFragment, sortFragment);
				tagEndX = sortRadio.getX();
				setTabChecked(false, false, true);
				tagStartX = sortRadio.getX();
				break;
		}
	}

	private void setTabChecked(boolean isProject, boolean isDraw, boolean isSort) {
		projectRadio.setChecked(isProject);
		drawWinnerRadio.setChecked(isDraw);
		sortRadio.setChecked(isSort);
		updateTagAnimation();
	}

	private void updateTagAnimation() {
		// The running animation is cancelled first so that two animators never drive translationX
		// at the same time.
		if (null != tagAnimator) {
			tagAnimator.cancel();
			tagAnimator = null;
		}
		tagAnimator = ObjectAnimator.ofFloat(checkTag, "translationX", tagStartX, tagEndX);
		tagAnimator.setDuration(400);
		tagAnimator.start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_guessing;
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		dismissProgressDialog();
		// If loading the game types fails, the project tab is still created and selected, so the
		// screen works without the type filter. It is only created when missing, which avoids
		// replacing an existing instance.
		if (null == projectFragment) {
			projectFragment = new GuessingProjectFragment();
			currentFragment = switchFragment(R.id.guessing_container, currentFragment, projectFragment);
			setTabChecked(true, false, false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GuessingGameTypeEvent event) {
		dismissProgressDialog();
		// A status of 1 means success. Any other status shows the server's info text, and the
		// project fragment is shown in both cases.
		if (1 == event.getStatus()) {
			if (null != event && null != event.getData()) {
				baseBeans.clear();
				baseBeans.addAll(event.getData());
				if (null == gameTypeItems) {
					gameTypeItems = new ArrayList<>();
				} else {
					gameTypeItems.clear();
				}
				KeyValueBean bean;
				for (BaseBean currBean : event.getData()) {
					// Types with an empty name get no picker entry. For example, a response of A,
					// B and an unnamed type gives [全部, A, B].
					if (!TextUtils.isEmpty(currBean.getName())) {
						bean = new KeyValueBean();
						bean.setKey(currBean.getId());
						bean.setValue(currBean.getName());
						gameTypeItems.add(bean);
					}
				}
				// "全部" is only added when at least one named type exists, so the picker stays
				// empty, and is not offered, when no type has a name.
				if (gameTypeItems.size() > 0) {
					bean = new KeyValueBean();
					bean.setKey("");
					bean.setValue("全部");
					gameTypeItems.add(0, bean);
				}
			}
		} else {
			ToastUtils.show(getActivity(), event.getInfo());
		}
		if (null == projectFragment) {
			projectFragment = new GuessingProjectFragment();
		}
		currentFragment = switchFragment(R.id.guessing_container, currentFragment, projectFragment);
		// tagEndX is not set on this path, so the indicator animates between the current start and
		// end values.
		setTabChecked(true, false, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GuessingGoldChangeEvent event) {
		// A gold value of 0 hides the label. Any other value shows it, so 150 reads "150运动币+".
		if (0 == event.getGlod()) {
			goldText.setText("");
			goldText.setVisibility(View.GONE);
		} else {
			goldText.setVisibility(View.VISIBLE);
			goldText.setText(event.getGlod() + "运动币+");
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1: { // a game type was picked in the dialog
					// The label shows the picked value, and its key becomes the project fragment's
					// type filter; the empty key of "全部" clears the filter.
					projectRadio.setText(((KeyValueBean) msg.obj).getValue());
					projectFragment.onProjectChanged(((KeyValueBean) msg.obj).getKey());
					break;
				}
			}
			return true;
		}
	});

}
