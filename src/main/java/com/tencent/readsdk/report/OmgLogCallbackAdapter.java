/*
 * Forwards each non-null IllegalParamException from the OMG-ID SDK's log callback to
 * OmgIdManager.reportError; a null one is ignored.
 */
package com.tencent.readsdk.report;

import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.exception.OmgLogCallback;

class OmgLogCallbackAdapter implements OmgLogCallback {
    final OmgIdManager owner;

    OmgLogCallbackAdapter(OmgIdManager mgr) {
        this.owner = mgr;
    }

    @Override
    public void e(IllegalParamException exception) {
        if (exception == null) {
            return;
        }
        owner.reportError(exception);
    }
}
