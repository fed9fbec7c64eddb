/*
 * Receives the result of OMGIDSdk.initOmgId for an OmgIdManager, logs the error code and both IDs,
 * and on success stores them in the manager's volatile fields that getOmgId and getOmgBizId read.
 */
package com.tencent.readsdk.report;

import android.text.TextUtils;

import com.tencent.omgid.OnOmgEntityDispatchCallback;
import com.tencent.readsdk.utils.LogUtils;

import java.util.Locale;

/**
 * <pre>
 * 初始化OMG-ID的回调函数
 * </pre>
 */

class OmgIdInitCallback implements OnOmgEntityDispatchCallback {

    final OmgIdManager owner;

    OmgIdInitCallback(OmgIdManager mgr) {
        this.owner = mgr;
    }

    @Override
    public void onDispatchCallback(int iErrorCode, String omgId, String omgBizId) {
        LogUtils.d("omg-id-sdk"
                , String.format(Locale.CHINA,
                        "OmgIdInitResult: [errorCode = %d, omgId = %s, omgBizId = %s]"
                        , iErrorCode, omgId, omgBizId));
        if (iErrorCode == 0) {
            // Empty or null IDs do not overwrite values already held, even on success; a non-zero
            // error code changes nothing.
            if(!TextUtils.isEmpty(omgId)){
                owner.omgId = omgId;
            }
            if(!TextUtils.isEmpty(omgBizId)) {
                owner.omgBizId = omgBizId;
            }
        }
    }
}
