/*
 * Callback contract with a single method that receives a BDLocation from the Baidu location SDK.
 */
package com.brarenor.interfaces;

import com.baidu.location.BDLocation;

public interface ILocationChangeInterface {
    /**
     * 当定位发生改变时，会回调此方法
     * @param location location
     */
    void locationChange(BDLocation location);
}
