// Stand-in for the WeChat SDK's pay answer (com.tencent.mm.sdk.modelpay.PayResp): the order's
// prepay id and the caller's extData, echoed from the PayReq.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    private static final String KEY_PREPAY_ID = "wx_standin_pay_prepay_id";
    private static final String KEY_EXT_DATA = "wx_standin_pay_ext_data";

    public String prepayId;
    public String extData;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(KEY_PREPAY_ID, prepayId);
        bundle.putString(KEY_EXT_DATA, extData);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString(KEY_PREPAY_ID);
        extData = bundle.getString(KEY_EXT_DATA);
    }
}
