/*
 * Response event whose data is a VersionBean, a non-static inner class holding only the down_url
 * String.
 */
package com.brarenor.event;

/**
 * 版本更新事件
 */
public class VersionUpdateEvent extends BaseEvent {

    private VersionBean data;

    public VersionBean getData() {
        return data;
    }

    public class VersionBean {
        private String down_url;

        public String getDown_url() {
            return down_url;
        }
    }
}
