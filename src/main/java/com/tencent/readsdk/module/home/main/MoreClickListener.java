/*
 * Forwards clicks on the more button to NewsList.openMore.
 */
package com.tencent.readsdk.module.home.main;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final NewsList owner;

    MoreClickListener(NewsList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openMore();
    }
}
