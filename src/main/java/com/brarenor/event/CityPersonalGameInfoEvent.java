/*
 * Holds one player's profile as the payload of a BaseEvent: the outer class keeps a single
 * PersonalInfo in data, and PersonalInfo is a flat holder of 31 fields, each with one plain getter
 * and setter. No accessor converts, checks or derives a value, so a getter returns exactly what
 * its setter last stored, or the field's default. Only five fields are int; the other 26,
 * including counts such as game_win and pknum, are Strings.
 */
package com.brarenor.event;

public class CityPersonalGameInfoEvent extends BaseEvent {

    /**
     * Stays null until setData is called, so readers must check getData() before touching any
     * field of the profile.
     */
    private PersonalInfo data;

    /**
     * PersonalInfo is an inner class, not a static one, so each instance holds a hidden reference
     * to an enclosing CityPersonalGameInfoEvent; code outside this class must build one through an
     * event, as event.new PersonalInfo(), and cannot create one on its own.
     */
    public class PersonalInfo{
        /**
         * Every String field starts as null; values such as age, gold or jifen are kept as text,
         * so any arithmetic on them needs parsing and will fail at that point on null or
         * non-numeric text.
         */
        private String age;
        private String area_id;
        private String cid;
        private String city_id;
        private String cname;
        private String dengji;
        private String game_gold;
        /**
         * game_win is text while win below is an int; nothing here keeps the two in step.
         */
        private String game_win;
        private String gold;
        private String honor;
        /**
         * The five int fields start at 0 and cannot hold null, so a value that was never set reads
         * the same as an explicit 0.
         */
        private int is_caipan;
        private int is_jiaolian;
        private String jifen;
        private int lost;
        private String name;
        private String pass;
        private String phone;
        private String photo;
        private String pk_win;
        private String pknum;
        private String qage;
        private int reg_type;
        private String role_id;
        private String sex;
        private String shengao;
        private String status;
        private String tags;
        private String uid;
        private String username;
        private int win;
        private String xinyong;

        public String getAge() {
            return age;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getCid() {
            return cid;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCname() {
            return cname;
        }

        public String getDengji() {
            return dengji;
        }

        public String getGame_gold() {
            return game_gold;
        }

        public String getGame_win() {
            return game_win;
        }

        public String getGold() {
            return gold;
        }

        public String getHonor() {
            return honor;
        }

        /**
         * Getters for the int fields return 0, never null, when nothing was set, unlike the String
         * getters.
         */
        public int getIs_caipan() {
            return is_caipan;
        }

        public int getIs_jiaolian() {
            return is_jiaolian;
        }

        public String getJifen() {
            return jifen;
        }

        public int getLost() {
            return lost;
        }

        public String getName() {
            return name;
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

        public String getPk_win() {
            return pk_win;
        }

        public String getPknum() {
            return pknum;
        }

        public String getQage() {
            return qage;
        }

        public int getReg_type() {
            return reg_type;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getSex() {
            return sex;
        }

        public String getShengao() {
            return shengao;
        }

        public String getStatus() {
            return status;
        }

        public String getTags() {
            return tags;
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

        /**
         * Each setter replaces its field outright with no check, so the String setters accept null
         * and empty text and the int setters accept negatives.
         */
        public void setAge(String age) {
            this.age = age;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setDengji(String dengji) {
            this.dengji = dengji;
        }

        public void setGame_gold(String game_gold) {
            this.game_gold = game_gold;
        }

        public void setGame_win(String game_win) {
            this.game_win = game_win;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public void setIs_caipan(int is_caipan) {
            this.is_caipan = is_caipan;
        }

        public void setIs_jiaolian(int is_jiaolian) {
            this.is_jiaolian = is_jiaolian;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public void setLost(int lost) {
            this.lost = lost;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setPk_win(String pk_win) {
            this.pk_win = pk_win;
        }

        public void setPknum(String pknum) {
            this.pknum = pknum;
        }

        public void setQage(String qage) {
            this.qage = qage;
        }

        public void setReg_type(int reg_type) {
            this.reg_type = reg_type;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setShengao(String shengao) {
            this.shengao = shengao;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTags(String tags) {
            this.tags = tags;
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
    }

    /**
     * Returns the held reference, not a copy, so changes made through it are seen by every holder
     * of this event.
     */
    public PersonalInfo getData() {
        return data;
    }

    /**
     * Stores the reference as given; passing null clears the payload.
     */
    public void setData(PersonalInfo data) {
        this.data = data;
    }

}
