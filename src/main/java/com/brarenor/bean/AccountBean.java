/*
 * Holds one account record as private fields, each with a getter that returns it and a setter that
 * replaces it, plus a nested Tongji object of thirteen int counters reached through getTongji. No
 * method checks, converts or derives anything, so the object carries exactly what was last set on
 * it. Five scalar fields are ints and start at 0. The other scalars are Strings and start as null,
 * even where another bean keeps a field of the same name as an int, as BookAcceptBean does for
 * gold and dengji.
 */
package com.brarenor.bean;

public class AccountBean {

    /**
     * Each String field is kept exactly as set, with no trimming, parsing or null check. A field
     * never set reads back as null, and a numeric-looking value such as "12" must be parsed by
     * whoever needs a number.
     */
    private String age;
    private String area_id;
    private String cid;
    private String city_id;
    private String cname;
    private String dengji;
    private String game_gold;
    private String game_win;
    /**
     * gold is text here but an int in BookAcceptBean and CircleBean, so moving a value between
     * them needs an explicit conversion. Integer.parseInt throws on null or on text such as
     * "12.5".
     */
    private String gold;
    private String honor;
    /**
     * This is one of the five int fields. An unset value reads back as 0, so a caller cannot tell
     * a missing value from a real 0.
     */
    private int is_caipan;
    private int is_jiaolian;
    private String jifen;
    /**
     * lost and win are ints while pk_win and game_win are Strings, so any sum or comparison across
     * them needs a parse first.
     */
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
    /**
     * This stays null until setTongji is called, so code reading the counters must check getTongji
     * for null before calling its getters.
     */
    private Tongji tongji;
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

    /**
     * Returns the held instance, so changing a counter through it changes this account's counters
     * too.
     */
    public Tongji getTongji() {
        return tongji;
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
     * The setters accept any value, including null or an empty string, and overwrite the field
     * with no other effect.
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

    /**
     * The int setters take any int, negative values included, with no range check.
     */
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

    /**
     * Keeps the given reference, so a later change to that object shows here too. Passing null
     * removes the counters.
     */
    public void setTongji(Tongji tongji) {
        this.tongji = tongji;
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

    /**
     * Tongji is a non-static inner class, so every Tongji is tied to an enclosing AccountBean.
     * Code outside this class creates one as account.new Tongji(), not new AccountBean.Tongji().
     */
    public class Tongji {

        /**
         * Each counter is an int that starts at 0 and, like the outer fields, is stored and
         * returned unchanged.
         */
        private int mt_pk;
        private int my_baogao;
        private int my_changdi;
        private int my_cp_order;
        private int my_guanzhu;
        private int my_huodong;
        private int my_jiaolian;
        private int my_jincai;
        private int my_jl_order;
        private int my_qiudui;
        private int my_quanzi;
        private int my_xiaoxi;
        private int my_zhuangbei;

        public int getMt_pk() {
            return mt_pk;
        }

        public int getMy_baogao() {
            return my_baogao;
        }

        public int getMy_changdi() {
            return my_changdi;
        }

        public int getMy_cp_order() {
            return my_cp_order;
        }

        public int getMy_guanzhu() {
            return my_guanzhu;
        }

        public int getMy_huodong() {
            return my_huodong;
        }

        public int getMy_jiaolian() {
            return my_jiaolian;
        }

        public int getMy_jincai() {
            return my_jincai;
        }

        public int getMy_jl_order() {
            return my_jl_order;
        }

        public int getMy_qiudui() {
            return my_qiudui;
        }

        public int getMy_quanzi() {
            return my_quanzi;
        }

        public int getMy_xiaoxi() {
            return my_xiaoxi;
        }

        public int getMy_zhuangbei() {
            return my_zhuangbei;
        }

        /**
         * Each setter overwrites one counter. No counter is derived from another, so keeping them
         * consistent is up to the caller.
         */
        public void setMt_pk(int mt_pk) {
            this.mt_pk = mt_pk;
        }

        public void setMy_baogao(int my_baogao) {
            this.my_baogao = my_baogao;
        }

        public void setMy_changdi(int my_changdi) {
            this.my_changdi = my_changdi;
        }

        public void setMy_cp_order(int my_cp_order) {
            this.my_cp_order = my_cp_order;
        }

        public void setMy_guanzhu(int my_guanzhu) {
            this.my_guanzhu = my_guanzhu;
        }

        public void setMy_huodong(int my_huodong) {
            this.my_huodong = my_huodong;
        }

        public void setMy_jiaolian(int my_jiaolian) {
            this.my_jiaolian = my_jiaolian;
        }

        public void setMy_jincai(int my_jincai) {
            this.my_jincai = my_jincai;
        }

        public void setMy_jl_order(int my_jl_order) {
            this.my_jl_order = my_jl_order;
        }

        public void setMy_qiudui(int my_qiudui) {
            this.my_qiudui = my_qiudui;
        }

        public void setMy_quanzi(int my_quanzi) {
            this.my_quanzi = my_quanzi;
        }

        public void setMy_xiaoxi(int my_xiaoxi) {
            this.my_xiaoxi = my_xiaoxi;
        }

        public void setMy_zhuangbei(int my_zhuangbei) {
            this.my_zhuangbei = my_zhuangbei;
        }
        
    }
    
}
