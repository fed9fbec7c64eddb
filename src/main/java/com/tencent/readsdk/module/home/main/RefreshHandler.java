/*
 * Reacts to a pull-to-refresh trigger for the NewsList: with no network it ends the refresh at
 * once and shows a toast, otherwise it asks the list to show its content.
 */
package com.tencent.readsdk.module.home.main;

import android.widget.Toast;

import com.tencent.readsdk.module.home.pull.PullStateListener;
import com.tencent.readsdk.system.NetStatusReceiver;

class RefreshHandler implements PullStateListener {
    final NewsList newsList;

    RefreshHandler(NewsList newsList) {
        this.newsList = newsList;
    }

    @Override
    public void onStateChanged(boolean isUserAction) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            newsList.finishRefresh();
            Toast.makeText(newsList.controller.getHost().getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        newsList.show();
    }
}
