/*
 * Pairs a list of DownGameScoreInfoBean groups with one QcssBean kept in sinfo. Each group bundles
 * a DownGameScoreBean list with the zhu and zhu_msg strings. Every setter stores the given
 * reference as is and every getter returns it, so callers share the same list objects.
 */
package com.brarenor.event;

import com.brarenor.bean.DownGameScoreBean;
import com.brarenor.bean.QcssBean;

import java.util.List;

public class DownGameScoreListEvent extends BaseEvent {
    private List<DownGameScoreInfoBean> data;
    private QcssBean sinfo;

  /**
   * This is a non-static inner class, so creating one needs an enclosing DownGameScoreListEvent
   * instance.
   */
  public class DownGameScoreInfoBean{
      private List<DownGameScoreBean> list;
      private String zhu;
      private String zhu_msg;

      public List<DownGameScoreBean> getList() {
          return list;
      }

      public String getZhu() {
          return zhu;
      }

      public String getZhu_msg() {
          return zhu_msg;
      }

      public void setList(List<DownGameScoreBean> list) {
          this.list = list;
      }

      public void setZhu(String zhu) {
          this.zhu = zhu;
      }

      public void setZhu_msg(String zhu_msg) {
          this.zhu_msg = zhu_msg;
      }
  }

    public List<DownGameScoreInfoBean> getData() {
        return data;
    }

    public QcssBean getSinfo() {
        return sinfo;
    }

    public void setData(List<DownGameScoreInfoBean> data) {
        this.data = data;
    }

    public void setSinfo(QcssBean sinfo) {
        this.sinfo = sinfo;
    }
}
