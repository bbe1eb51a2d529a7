/*
 * Results of a constitution questionnaire, held as nine Strings ty1 to ty9 with getters only.
 * There is no list or index access, so code that walks all nine must call each getter by name.
 */
package com.brarenor.bean;

/**
 * 体质问卷结果
 */
public class WjTizhiBean {

    private String ty1;
    private String ty2;
    private String ty3;
    private String ty4;
    private String ty5;
    private String ty6;
    private String ty7;
    private String ty8;
    private String ty9;

    public String getTy1() {
        return ty1;
    }

    public String getTy2() {
        return ty2;
    }

    public String getTy3() {
        return ty3;
    }

    public String getTy4() {
        return ty4;
    }

    public String getTy5() {
        return ty5;
    }

    public String getTy6() {
        return ty6;
    }

    public String getTy7() {
        return ty7;
    }

    public String getTy8() {
        return ty8;
    }

    public String getTy9() {
        return ty9;
    }
}
