// Stand-in for the Baidu map SDK's overlay (com.baidu.mapapi.map.Overlay): something added to the
// map stand-in, with the extra info it was given, until it is removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
