// Stand-in for the launcher's card interface: the launcher is a host program that is not here.
// It holds only the methods the card implements; the launcher calls them (see example/).
package com.gionee.yourspage.cardinterface;

import android.content.Context;
import android.view.View;

public interface IGioneeCardViewInterface {
    void setNetWorkAuthority(boolean netWorkAuthority);

    void setCardFilePath(String filePath);

    void setMaxSize(int maxWidth, int maxHeight);

    void setAllowInvalidate(boolean isAllow);

    String getCardViewName();

    void init(Context context);

    View getCardView(Context context);

    void onAdd();

    void onRemove();

    void onResume();

    void onPause();
}
