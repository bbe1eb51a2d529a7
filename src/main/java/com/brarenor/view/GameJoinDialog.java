/*
 * A sign-up dialog for one game that shows only the input rows a comma-separated code string asks
 * for. It prefills name, phone and sex from the stored account and checks the shown fields before
 * passing them to a JoinCallback. The constructor stores the title, game id and code string.
 * onCreate parses the codes into five required flags and hides the rows that were not requested,
 * and onClick reads those flags to decide which checks run. A failed check shows a toast and
 * leaves the dialog open; a passing form is sent with trimmed values and the dialog closes.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.bean.AccountBean;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.IdCardUtils;

@SuppressLint("InflateParams")
public class GameJoinDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String titleText;
    private TextView title;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText idCardInput;
    private EditText ageInput;
    private RadioGroup sexGroup;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout nameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout idCardLayout;
    private LinearLayout sexLayout;
    private LinearLayout ageLayout;
    private String gameId = "";
    /**
     * Comma-separated field codes: "1" name, "2" ID card, "3" phone, "4" sex, "5" age. Other
     * tokens are ignored.
     */
    private String requiredFields = "";

    /**
     * Set in onCreate from requiredFields; they decide both which rows are visible and which
     * checks onClick runs.
     */
    private boolean nameRequired = false;
    private boolean phoneRequired = false;
    private boolean idCardRequired = false;
    private boolean sexRequired = false;
    private boolean ageRequired = false;

    private JoinCallback callback;

    public GameJoinDialog(Context context, String titleText, String gameId, String requiredFields) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        this.titleText = titleText;
        this.gameId = gameId;
        this.requiredFields = requiredFields;
    }

    public void setCallback(JoinCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_gamejoin_cancel:
                dismiss();
                break;
            case R.id.dialog_gamejoin_confirm:
                // 提交报名
                if (nameRequired && TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    Toast.makeText(context, context.getResources().getString(R.string.hint_name), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (phoneRequired && TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    Toast.makeText(context, context.getResources().getString(R.string.hint_phone), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (phoneRequired && !CommonUtils.isValidPhone(phoneInput.getText().toString().trim())) {
                    Toast.makeText(context, "输入的电话号码有误！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (idCardRequired && TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
                    Toast.makeText(context, context.getResources().getString(R.string.hint_idcard), Toast.LENGTH_SHORT).show();
                    break;
                }
                // 校验通过时返回 "1"，否则返回错误提示
                String isIdCard = IdCardUtils.checkIdCard(idCardInput.getText().toString().trim());
                if (idCardRequired && !"1".equals(isIdCard)) {
                    Toast.makeText(context, isIdCard, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Age is checked for presence only; its content is not validated here.
                if (ageRequired && TextUtils.isEmpty(ageInput.getText().toString().trim())) {
                    Toast.makeText(context, context.getResources().getString(R.string.hint_age2), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Sex is sent as "1" for the boy button, "2" for the girl button and "" with neither
                // checked.
                if (null != callback) {
                    if (sexGroup.getCheckedRadioButtonId() == R.id.dialog_gamejoin_sex_boy)
                        callback.onSubmit(gameId, nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), idCardInput.getText().toString().trim(), "1", ageInput.getText().toString().trim());
                    else if (sexGroup.getCheckedRadioButtonId() == R.id.dialog_gamejoin_sex_girl)
                        callback.onSubmit(gameId, nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), idCardInput.getText().toString().trim(), "2", ageInput.getText().toString().trim());
                    else
                        callback.onSubmit(gameId, nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), idCardInput.getText().toString().trim(), "", ageInput.getText().toString().trim());
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_join);

        title = (TextView) findViewById(R.id.dialog_gamejoin_title);
        nameInput = (EditText) findViewById(R.id.dialog_gamejoin_name);
        phoneInput = (EditText) findViewById(R.id.dialog_gamejoin_phone);
        idCardInput = (EditText) findViewById(R.id.dialog_gamejoin_idcard);
        ageInput = (EditText) findViewById(R.id.dialog_gamejoin_age);
        sexGroup = (RadioGroup) findViewById(R.id.dialog_gamejoin_sex);
        cancelButton = (TextView) findViewById(R.id.dialog_gamejoin_cancel);
        confirmButton = (TextView) findViewById(R.id.dialog_gamejoin_confirm);
        nameLayout = (LinearLayout) findViewById(R.id.dialog_gamejoin_name_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.dialog_gamejoin_phone_layout);
        idCardLayout = (LinearLayout) findViewById(R.id.dialog_gamejoin_idcard_layout);
        sexLayout = (LinearLayout) findViewById(R.id.dialog_gamejoin_sex_layout);
        ageLayout = (LinearLayout) findViewById(R.id.dialog_gamejoin_age_layout);

        title.setText(titleText);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Prefill happens whether or not the rows are visible, so hidden name or phone fields can
        // still carry account values into onSubmit.
        AccountBean accountBean = AccountDao.getInstance().query();
        if (null != accountBean) {
            nameInput.setText(accountBean.getName());
            phoneInput.setText(accountBean.getPhone());
            // The stored sex is matched against the keys of SEX_BOY and SEX_GIRL; any other value
            // leaves the group unchecked.
            if (NormalData.Status.SEX_BOY.getKey().equals(accountBean.getSex())) {
                sexGroup.check(R.id.dialog_gamejoin_sex_boy);
            } else if (NormalData.Status.SEX_GIRL.getKey().equals(accountBean.getSex())) {
                sexGroup.check(R.id.dialog_gamejoin_sex_girl);
            }
        }

        // When requiredFields is null, no flag is set, the row visibilities from the layout are
        // left as they are, and onClick runs no checks.
        if (null != requiredFields) {
            // Example: "1,3" sets nameRequired and phoneRequired, so the name and phone rows are
            // shown and the ID card, sex and age rows are hidden. Tokens are not trimmed, so " 3"
            // with a leading space matches nothing.
            String[] fields = requiredFields.split(",");
            for (String field : fields) {
                if ("1".equals(field))
                    nameRequired = true;
                if ("2".equals(field))
                    idCardRequired = true;
                if ("3".equals(field))
                    phoneRequired = true;
                if ("4".equals(field))
                    sexRequired = true;
                if ("5".equals(field))
                    ageRequired = true;
            }

            nameLayout.setVisibility(nameRequired ? View.VISIBLE : View.GONE);
            phoneLayout.setVisibility(phoneRequired ? View.VISIBLE : View.GONE);
            idCardLayout.setVisibility(idCardRequired ? View.VISIBLE : View.GONE);
            sexLayout.setVisibility(sexRequired ? View.VISIBLE : View.GONE);
            ageLayout.setVisibility(ageRequired ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the game id from the constructor and the trimmed field texts, which are empty for
     * fields left blank.
     */
    public interface JoinCallback {
        void onSubmit(String gameId, String name, String phone, String idCard, String sex, String age);
    }
}
