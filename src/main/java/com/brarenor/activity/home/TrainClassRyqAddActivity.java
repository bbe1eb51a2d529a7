/*
 * Lets the user build a list of award entries for the members of a course and send them all in one
 * request. At start it fetches the members for the student_id extra. The add button opens a dialog
 * over that member list, and each pick becomes a TrainRyqBean placed at the top of the local list.
 * Nothing is sent until submit, which encodes each entry's uid and type as a JSON array in
 * obj_json. A successful reply returns RESULT_OK and closes the screen, and a failure shows the
 * server message and keeps the entries.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.TrainRyqBcAdapter;
import com.brarenor.bean.TeamMemberBean;
import com.brarenor.bean.TrainRyqBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainClassJcsjAddEvent;
import com.brarenor.event.TrainRyqMemberEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.AddMemberDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainClassRyqAddActivity extends BaseActivity {
    private TextView titleView;
    private ListView listView;
    /**
     * Holds the entries built on this screen, newest first; submit sends only this list.
     */
    private List<TrainRyqBean> dataList;
    private TrainRyqBcAdapter adapter;
    /**
     * Filled in place from the member result, so it stays empty until that result arrives, and the
     * add button does nothing while it is empty.
     */
    private List<TeamMemberBean> memberList;
    /**
     * Created on first use and reused, so its submit listener is attached only once.
     */
    private AddMemberDialog memberDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_class_ryq_add;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        listView = (ListView) findViewById(R.id.train_ryq_add_listview);
        titleView.setText("新增荣誉");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        adapter = new TrainRyqBcAdapter(this, dataList);
        listView.setAdapter(adapter);
        memberList = new ArrayList<>();
        // The progress dialog this opens is closed by the member result or by errorResult.
        requestMembers();
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.train_ryq_add_btn:
                // If no members have loaded, the tap is ignored.
                if (memberList.size() > 0) {
                    if (memberDialog == null) {
                        memberDialog = new AddMemberDialog(this, memberList);
                        memberDialog.setOnSubmitListener(new AddMemberDialog.OnSubmitListener() {
                            @Override
                            public void onSubmit(String id, String type) {
                                TrainRyqBean coachClassRyBean = new TrainRyqBean();
                                // Searches for the picked uid; if there are duplicates the last
                                // match wins, and if there is no match then uid, cname and photo
                                // stay unset.
                                for (int i = 0; i < memberList.size(); i++) {
                                    if (memberList.get(i).getUid().equals(id)) {
                                        coachClassRyBean.setUid(id);
                                        coachClassRyBean.setCname(memberList.get(i).getCname());
                                        coachClassRyBean.setPhoto(memberList.get(i).getPhoto());
                                    }
                                }
                                // The type must be an integer string; types 1 to 6 get a fixed
                                // message below, and any other type leaves the message unset.
                                coachClassRyBean.setType(Integer.valueOf(type));
                                // Stores the time as epoch milliseconds in string form.
                                coachClassRyBean.setTime("" + System.currentTimeMillis());
                                switch (coachClassRyBean.getType()) {
                                    case 1:
                                        coachClassRyBean.setMsg("获得\"最佳球员\"奖励一枚");
                                        break;
                                    case 2:
                                        coachClassRyBean.setMsg("获得\"最佳射手\"奖励一枚");
                                        break;
                                    case 3:
                                        coachClassRyBean.setMsg("获得\"团队之星\"奖励一枚");
                                        break;
                                    case 4:
                                        coachClassRyBean.setMsg("获得\"潜力之星\"奖励一枚");
                                        break;
                                    case 5:
                                        coachClassRyBean.setMsg("获得\"毅力之星\"奖励一枚");
                                        break;
                                    case 6:
                                        coachClassRyBean.setMsg("获得\"博学之星\"奖励一枚");
                                        break;
                                }
                                // Inserted at index 0, so the newest pick shows first.
                                dataList.add(0, coachClassRyBean);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    memberDialog.show();
                }
                break;
            case R.id.train_ryq_add_submit:
                submitMembers();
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
    public void result(TrainClassJcsjAddEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            // Reports success to the calling screen before this screen closes.
            setResult(RESULT_OK);
            removeActivity(TrainClassRyqAddActivity.this);
        } else {
            ToastUtils.show(TrainClassRyqAddActivity.this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainRyqMemberEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            // Replaces the list instead of appending, so a repeated result does not create
            // duplicate members.
            memberList.clear();
            memberList.addAll(event.getData());
        } else {
            ToastUtils.show(TrainClassRyqAddActivity.this, event.getInfo());
        }
    }

    private void requestMembers() {
        //获取当前课程的所有球员
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        // Needs the launching intent to carry extras; student_id defaults to an empty string if it
        // is absent.
        params.put("student_id", getIntent().getExtras().getString("student_id", ""));
        requestManager.request(RequestData.DataEnum.TrainClassRyqMembers, 0, params);
    }

    private void submitMembers() {
        //提交增加后的列表
        if (dataList.size() != 0) {
            showProgressDialog("");
            Map<String, String> params = new HashMap<>();
            params.put("student_id", getIntent().getExtras().getString("student_id", ""));
            params.put("token", AppPreferences.getInstance(this).getToken());
            JSONArray jsonArray = new JSONArray();
            for (TrainRyqBean coachClassRyBean : dataList) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", coachClassRyBean.getUid());
                    // Sends the type as a string, for example "3".
                    jsonObject.put("type", "" + coachClassRyBean.getType());
                } catch (JSONException e) {
                    // On a JSON error the stack trace is printed and the partly filled object is
                    // still added.
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            // The whole list is sent as one JSON string, for example [{"uid":"7","type":"3"}].
            params.put("obj_json", jsonArray.toString());
            requestManager.request(RequestData.DataEnum.TrainClassRyqAdd, 1, params);
        }
    }
}
