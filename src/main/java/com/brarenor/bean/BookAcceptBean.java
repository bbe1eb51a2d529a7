/*
 * Holds one record of int and String fields with plain getters and setters, plus a boolean checked
 * flag kept apart from them. Nothing is validated or derived: each int starts at 0, each String at
 * null, and every setter just overwrites its field. Several names that are Strings in AccountBean
 * are ints here, such as dengji, gold, pknum and status, so values copied between the two need
 * conversion.
 */
package com.brarenor.bean;

public class BookAcceptBean {

    /**
     * addtime is an int, so it holds values from -2147483648 to 2147483647, and a larger number
     * cannot be stored here.
     */
    private int addtime;
    private int age;
    private int area_id;
    private int bili;
    private int cid;
    private int city_id;
    private String cname;
    private int dengji;
    private int game_gold;
    private int game_win;
    private int gold;
    /**
     * id is an int while uid stays a String, so the two cannot be compared without converting one
     * of them.
     */
    private int id;
    private String logo;
    private int lost;
    /**
     * msg and title are returned exactly as set, so a null one reaches any caller that displays
     * it.
     */
    private String msg;
    private String name;
    private int num;
    private String pass;
    private String phone;
    private String photo;
    private int pk_win;
    private int pknum;
    private int qage;
    private int role_id;
    private String sex;
    private String shengao;
    private int status;
    private String title;
    /**
     * type is a raw int. This class gives no value of it a meaning and rejects none.
     */
    private int type;
    /**
     * uid is text here as in AccountBean and CircleBean, so it can be compared with their uid
     * values directly by equals.
     */
    private String uid;
    private String username;
    private int win;
    private String xinyong;
    /**
     * yingzhan_id is an int like id but a separate field, and nothing here links the two.
     */
    private int yingzhan_id;

    /**
     * Starts false for each new instance and changes only through setChecked. No other field is
     * read or written alongside it.
     */
    private boolean checked;

    /**
     * Returns the stored int. Because an int field has no unset state, 0 means either a real 0 or
     * a value never set.
     */
    public int getAddtime() {
        return addtime;
    }

    public int getAge() {
        return age;
    }

    public int getArea_id() {
        return area_id;
    }

    public int getBili() {
        return bili;
    }

    public int getCid() {
        return cid;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCname() {
        return cname;
    }

    public int getDengji() {
        return dengji;
    }

    public int getGame_gold() {
        return game_gold;
    }

    public int getGame_win() {
        return game_win;
    }

    public int getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public int getLost() {
        return lost;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPass() {
        return pass;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPk_win() {
        return pk_win;
    }

    public int getPknum() {
        return pknum;
    }

    public int getQage() {
        return qage;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getSex() {
        return sex;
    }

    public String getShengao() {
        return shengao;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public int getWin() {
        return win;
    }

    public String getXinyong() {
        return xinyong;
    }

    public int getYingzhan_id() {
        return yingzhan_id;
    }

    /**
     * The boolean getter uses the is prefix, so by the JavaBeans convention the property is named
     * checked and pairs with setChecked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setBili(int bili) {
        this.bili = bili;
    }

    /**
     * Only overwrites the flag and triggers nothing else, so anything showing the flag has to be
     * refreshed by its owner.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public void setGame_gold(int game_gold) {
        this.game_gold = game_gold;
    }

    public void setGame_win(int game_win) {
        this.game_win = game_win;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPk_win(int pk_win) {
        this.pk_win = pk_win;
    }

    public void setPknum(int pknum) {
        this.pknum = pknum;
    }

    public void setQage(int qage) {
        this.qage = qage;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShengao(String shengao) {
        this.shengao = shengao;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public void setXinyong(String xinyong) {
        this.xinyong = xinyong;
    }

    public void setYingzhan_id(int yingzhan_id) {
        this.yingzhan_id = yingzhan_id;
    }

}
