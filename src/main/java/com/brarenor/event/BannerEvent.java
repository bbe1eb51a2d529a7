/*
 * Holds a response whose data field is a BannerListBean, which groups ten lists of BannerBean, one
 * list of HotTitleBean and one list of HotGameBean. Both nested types are inner, non-static
 * classes, so every instance is tied to an enclosing BannerEvent and outside code must create one
 * as event.new BannerListBean(). Every field starts as null and is read and written only through
 * its own getter and setter.
 */
package com.brarenor.event;

import com.brarenor.bean.BannerBean;
import com.brarenor.bean.HotGameBean;

import java.util.List;

public class BannerEvent extends BaseEvent {//轮播图


    /**
     * Null until setData is called, so getData callers must handle a missing value.
     */
    private BannerListBean data;

    public BannerListBean getData() {
        return data;
    }

    public void setData(BannerListBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class: it cannot exist without an enclosing BannerEvent, for example
     * outer.new BannerListBean().
     */
    public class BannerListBean {
        /**
         * Each list field here stays null rather than empty when never set, so a caller iterating
         * one must check it first.
         */
        private List<BannerBean> changguan_img;
        private List<BannerBean> company_img;
        private List<BannerBean> game_img;
        private List<BannerBean> index_img;
        private List<BannerBean> jiaolian_img;
        private List<BannerBean> pk_all_img;
        private List<BannerBean> pk_img;
        private List<BannerBean> pk_one_img;
        private List<BannerBean> yd_img;
        private List<BannerBean> zhuangbei_img;
        /**
         * Element type is the sibling inner class HotTitleBean, which also needs an enclosing
         * BannerEvent.
         */
        private List<HotTitleBean> hot_title;
        /**
         * Unlike the other lists, its elements are HotGameBean from the bean package.
         */
        private List<HotGameBean> huodong_list;


        public List<BannerBean> getChangguan_img() {
            return changguan_img;
        }

        public List<BannerBean> getCompany_img() {
            return company_img;
        }

        public List<BannerBean> getGame_img() {
            return game_img;
        }

        public List<BannerBean> getIndex_img() {
            return index_img;
        }

        public List<BannerBean> getJiaolian_img() {
            return jiaolian_img;
        }

        public List<BannerBean> getPk_all_img() {
            return pk_all_img;
        }

        public List<BannerBean> getPk_img() {
            return pk_img;
        }

        public List<BannerBean> getPk_one_img() {
            return pk_one_img;
        }

        public List<BannerBean> getYd_img() {
            return yd_img;
        }

        public List<BannerBean> getZhuangbei_img() {
            return zhuangbei_img;
        }

        public void setChangguan_img(List<BannerBean> changguan_img) {
            this.changguan_img = changguan_img;
        }

        public void setCompany_img(List<BannerBean> company_img) {
            this.company_img = company_img;
        }

        public void setGame_img(List<BannerBean> game_img) {
            this.game_img = game_img;
        }

        public void setIndex_img(List<BannerBean> index_img) {
            this.index_img = index_img;
        }

        public void setJiaolian_img(List<BannerBean> jiaolian_img) {
            this.jiaolian_img = jiaolian_img;
        }

        public void setPk_all_img(List<BannerBean> pk_all_img) {
            this.pk_all_img = pk_all_img;
        }

        public void setPk_img(List<BannerBean> pk_img) {
            this.pk_img = pk_img;
        }

        public void setPk_one_img(List<BannerBean> pk_one_img) {
            this.pk_one_img = pk_one_img;
        }

        public void setYd_img(List<BannerBean> yd_img) {
            this.yd_img = yd_img;
        }

        public void setZhuangbei_img(List<BannerBean> zhuangbei_img) {
            this.zhuangbei_img = zhuangbei_img;
        }

        public List<HotTitleBean> getHot_title() {
            return hot_title;
        }

        public List<HotGameBean> getHuodong_list() {
            return huodong_list;
        }

        public void setHot_title(List<HotTitleBean> hot_title) {
            this.hot_title = hot_title;
        }

        public void setHuodong_list(List<HotGameBean> huodong_list) {
            this.huodong_list = huodong_list;
        }
    }

    /**
     * Inner class with three string fields, front, id and title; like BannerListBean it needs an
     * enclosing BannerEvent instance.
     */
    public class HotTitleBean {

        private String front;
        /**
         * Kept as a String, not a number, so comparing two ids needs equals rather than ==.
         */
        private String id;
        private String title;


        public String getFront() {
            return front;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setFront(String front) {
            this.front = front;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
