/*
 * A channel with the LOCAL_CHANNEL type that adds province, located, hot and index fields, so
 * isLocated and isHot answer from its own flags. copy first runs the base copy and then takes the
 * extra fields.
 */
package com.tencent.readsdk.rss.channels.channel;

/**
 * 本地频道
 * 继承 Channel 重写了 isLocated、isHot
 *
 */

public class LocalChannel extends Channel {

    private static final long serialVersionUID = -253977910756787661L;
    private boolean mIsProvince;
    private boolean mIsLocated;
    private String mShowGroup;
    private int mRealIndex = -1;
    private boolean mIsHot;

    public LocalChannel() {
        super(ChannelType.LOCAL_CHANNEL);
    }

    @Override
    public Channel copy(Channel channel) {
        super.copy(channel);
        // super.copy has already rejected null and any channel whose type is not LOCAL_CHANNEL
        // before this cast.
        LocalChannel copy = (LocalChannel) channel;
        mIsProvince = copy.mIsProvince;
        mIsLocated = copy.mIsLocated;
        mRealIndex = copy.mRealIndex;
        mIsHot = copy.mIsHot;
        return this;
    }

    /**
     * Clears only the located flag; province, hot and index keep their values.
     */
    public void clearLocation() {
        mIsLocated = false;
    }

    public boolean isProvince() {
        return mIsProvince;
    }

    public void setIsProvince(boolean isProvince) {
        mIsProvince = isProvince;
    }

    @Override
    public boolean isLocated() {
        return mIsLocated;
    }

    public void setIsLocated(boolean isLocated) {
        mIsLocated = isLocated;
    }

    @Override
    public boolean isHot() {
        return mIsHot;
    }

    public void setIsHot(boolean isHot) {
        mIsHot = isHot;
    }

    @Override
    public Object copy(Object o) {
        return copy((Channel) o);
    }

}
