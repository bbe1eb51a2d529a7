/*
 * Wraps a single EquipmentShop object, which in turn holds an EquipmentBean list in shop_list and
 * a content string. Readers reach the items through getData().getShop_list(), which throws
 * NullPointerException if data was never set.
 */
package com.brarenor.event;

import com.brarenor.bean.EquipmentBean;

import java.util.List;

/**
 * @description 设备租赁 通过店铺id来请求 eventbus事件bean
 */
public class EquipmentShopEvent extends BaseEvent {
    private EquipmentShop data;

    /**
     * This is a non-static inner class, so new instances need an enclosing EquipmentShopEvent.
     */
    public class EquipmentShop {
        private List<EquipmentBean> shop_list;
        private String content;

        public List<EquipmentBean> getShop_list() {
            return shop_list;
        }

        public String getContent() {
            return content;
        }

        public void setShop_list(List<EquipmentBean> shop_list) {
            this.shop_list = shop_list;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public EquipmentShop getData() {
        return data;
    }

    public void setData(EquipmentShop data) {
        this.data = data;
    }
}
