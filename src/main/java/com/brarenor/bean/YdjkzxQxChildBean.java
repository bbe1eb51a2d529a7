/*
 * One answer option. check arrives with the data and is read-only, while checked starts false and
 * is flipped locally. For example, an option with check 1 and checked true is a correct pick.
 */
package com.brarenor.bean;

/**
 * 答题选项：check 为 1 是正确选项，checked 为用户是否选中
 */
public class YdjkzxQxChildBean {

    private String msg;
    private int check;
    private boolean checked;

    public String getMsg() {
        return msg;
    }

    public int getCheck() {
        return check;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
