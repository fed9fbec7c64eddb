/*
 * Holds one channel's state: server id, names, group, selection and order, recommend, render and
 * interface kinds, flags and icon. It is Serializable, and the show-new, alpha and old-id fields
 * are transient, so they are not written. Subtypes pass their ChannelType through the protected
 * constructor, and copy overwrites this object's fields from another channel of the same type.
 * select and deselected move a channel between subscribed and unsubscribed, keeping order,
 * selection and the deselected flag in step. Equality is decided by server id alone.
 */
package com.tencent.readsdk.rss.channels.channel;

import android.text.TextUtils;

import com.tencent.readsdk.rss.channels.ChannelInterfaceType;
import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道（每一个频道对应一个对象）
 *
 */

public class Channel implements Serializable {
    /**
     * isHot compares getGroup with this text, so a non-empty show group decides the result instead
     * of the real group.
     */
    public final static String HOT_GROUP = "推荐";

    private final static long serialVersionUID = 1612956435234938087L;
    private final ChannelType mType;
    private String mServerId;
    private String mGroup;
    private String mChannelName;
    private boolean mIsSelected;
    /**
     * Starts at -1, the value deselected restores; select sets the real position.
     */
    private int mOrder = -1;
    private int mCount;
    private boolean mIsNew;

    /**
     * 此字段已经废弃
     **/
    @Deprecated
    private int mSwapIndex = -1;
    private ChannelRecommendType mRecommend = ChannelRecommendType.NONE;
    private ChannelRenderType mRender = ChannelRenderType.EXTERNAL;
    private boolean mIsDefault;
    private ChannelInterfaceType mInterface = ChannelInterfaceType.EXTERNAL;
    private boolean mIsAddFromDetail = false;
    private boolean mHasDeselected = false;
    private String mWords;

    private String mShowGroup;
    private String mIconUrl;
    /**
     * These three transient fields come back as false or null after deserialization; copy takes
     * mOldServerId but leaves mShowNew and mIsAlpha untouched.
     */
    private transient boolean mShowNew;
    private transient boolean mIsAlpha;
    private transient String mOldServerId;
    private boolean mIsTop;

    protected Channel(final ChannelType type) {
        mType = type;
    }

    public Channel() {
        this(ChannelType.CHANNEL);
    }

    /**
     * A null argument or one of a different ChannelType throws IllegalArgumentException, so a
     * LocalChannel cannot be copied into a plain Channel. All non-transient fields plus
     * mOldServerId are copied, and this is returned for chaining.
     */
    public Channel copy(Channel channel) {
        if (channel == null || mType != channel.mType) {
            throw new IllegalArgumentException("channel is null or difference type");
        }
        mServerId = channel.mServerId;
        mGroup = channel.mGroup;
        mChannelName = channel.mChannelName;
        mIsSelected = channel.mIsSelected;
        mRecommend = channel.mRecommend;
        mCount = channel.mCount;
        mOrder = channel.mOrder;
        mSwapIndex = channel.mSwapIndex;
        mIsNew = channel.mIsNew;
        mRender = channel.mRender;
        mIsDefault = channel.mIsDefault;
        mInterface = channel.mInterface;
        mIsAddFromDetail = channel.mIsAddFromDetail;
        mHasDeselected = channel.mHasDeselected;
        mWords = channel.mWords;
        mShowGroup = channel.mShowGroup;
        mIsTop = channel.mIsTop;
        mIconUrl = channel.mIconUrl;
        mOldServerId = channel.mOldServerId;
        return this;
    }

    /**
     * Returns null, not an empty list, for an unselected channel; otherwise a one-element list
     * that holds this same object.
     */
    public List<Channel> getSelectedChannels() {
        if (false == mIsSelected) {
            return null;
        }

        List<Channel> list = new ArrayList<Channel>(1);
        list.add(this);
        return list;
    }

    public final ChannelType getType() {
        return mType;
    }

    public final String getServerId() {
        return StringUtils.nonNull(mServerId);
    }

    public final void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getRealGroup() {
        return StringUtils.nonNull(mGroup);
    }

    /**
     * The display group: a non-empty mShowGroup wins, otherwise the real group. For example, group
     * "a" with show group "b" gives "b" here and "a" from getRealGroup.
     */
    public String getGroup() {
        if (!TextUtils.isEmpty(mShowGroup)) {
            return mShowGroup;
        }
        return StringUtils.nonNull(mGroup);
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public final String getChannelName() {
        return StringUtils.nonNull(mChannelName);
    }

    public final void setChannelName(String name) {
        mChannelName = name;
    }

    public String getWords() {
        return StringUtils.nonNull(mWords);
    }

    public void setWords(String words) {
        mWords = words;
    }

    public final boolean isSelected() {
        return mIsSelected;
    }

    public final void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public final int getOrder() {
        return mOrder;
    }

    public final void setOrder(int order) {
        mOrder = order;
    }

    public final int getCount() {
        return mCount;
    }

    public final void setCount(int count) {
        mCount = count;
    }

    public final boolean isNew() {
        return mIsNew;
    }

    public final void setIsNew(boolean isNew) {
        mIsNew = isNew;
    }

    public final int getSwapIndex() {
        return mSwapIndex;
    }

    public final void setSwapIndex(int swapIndex) {
        mSwapIndex = swapIndex;
    }

    /**
     * True for STRONG and WEAK; NONE gives false.
     */
    public final boolean isRecommend() {
        return ChannelRecommendType.STRONG.equals(mRecommend)
                || ChannelRecommendType.WEAK.equals(mRecommend);
    }

    public final ChannelRecommendType getRecommend() {
        return mRecommend;
    }

    public final void setRecommend(ChannelRecommendType recommend) {
        mRecommend = recommend;
    }

    /**
     * Goes through ChannelRecommendType.format, so non-digit or unknown text sets NONE.
     */
    public final void setRecommend(final String recommend) {
        mRecommend = ChannelRecommendType.format(recommend);
    }

    public boolean isAlpha() {
        return mIsAlpha;
    }

    public void setIsAlpha(boolean isAlpha) {
        mIsAlpha = isAlpha;
    }

    /**
     * 是否默认频道
     */
    public boolean isDefault() {
        return mIsDefault;
    }

    public void setIsDefault(boolean value) {
        mIsDefault = value;
    }

    /**
     * 从频道详情页添加过
     */
    public void addFromDetail() {
        mIsAddFromDetail = true;
    }

    /**
     * 清除是否从频道详情页添加过标识
     */
    public void cleanFromDetailFlag() {
        mIsAddFromDetail = false;
    }

    /**
     * 之前是否从频道详情页添加过
     */
    public boolean isAddFromDetail() {
        return mIsAddFromDetail;
    }

    /**
     * 标识该频道被取消订阅过
     */
    public void hasDeselect() {
        mHasDeselected = true;
    }

    /**
     * 监测该频道是否被取消订阅过
     */
    public boolean hasDeselected() {
        return mHasDeselected;
    }

    public ChannelRenderType getRender() {
        return mRender;
    }

    public void setRender(ChannelRenderType render) {
        mRender = render;
    }

    public ChannelInterfaceType getInterface() {
        return mInterface;
    }

    public void setInterface(ChannelInterfaceType type) {
        mInterface = type;
    }

    /**
     * Always false for a plain channel; LocalChannel overrides it with its own flag.
     */
    public boolean isLocated() {
        return false;
    }

    public boolean canShowNew() {
        return mShowNew;
    }

    public void setShowNew(boolean showNew) {
        mShowNew = showNew;
    }

    /**
     * Subscribes at the given order and clears the deselected flag, but leaves mIsAddFromDetail as
     * it was.
     */
    public void select(int order) {
        mOrder = order;
        mIsSelected = true;
        mHasDeselected = false;
    }

    /**
     * Order goes back to -1 and the from-detail flag is cleared, so a later select starts without
     * that flag.
     */
    public void deselected() {
        mOrder = -1;
        mIsSelected = false;
        mHasDeselected = true;
        mIsAddFromDetail = false;
    }

    public void setShowGroup(String showGroup) {
        mShowGroup = showGroup;
    }

    public String getIconUrl() {
        return StringUtils.nonNull(mIconUrl);
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    public boolean isHot() {
        return HOT_GROUP.equals(getGroup());
    }

    public boolean isTop() {
        return this.mIsTop;
    }

    public void setIsTop(boolean isTop) {
        this.mIsTop = isTop;
    }

    public String getOldServerId() {
        return StringUtils.nonNull(mOldServerId);
    }

    public void setOldServerId(String oldChlid) {
        mOldServerId = oldChlid;
    }

    @Override
    public boolean equals(Object o) {
        // Object.equals is identity. Otherwise this channel's id, passed through nonNull, is
        // compared with the other channel's raw mServerId, so a channel whose id is null equals
        // nothing but itself.
        if (super.equals(o)) {
            return true;
        }
        if (null != o && o instanceof Channel) {
            return getServerId().equals(((Channel) o).mServerId);
        }

        return false;
    }

    @Override
    public String toString() {
        // Render is printed through getValue, so EXTERNAL appears as "null".
        return String.format("{%s: %s, chlid_old: %s, sel: %s, order: %s, def: %s, top: %s, recomm: %s, rend: %s, inter: %s, icon: %s, group: %s}",
                getServerId(),
                getChannelName(),
                getOldServerId(),
                isSelected() ? "true" : "false",
                String.valueOf(getOrder()),
                isDefault() ? "true" : "false",
                isTop() ? "true" : "false",
                getRecommend().name(),
                getRender().getValue(),
                getInterface().getValue(),
                getIconUrl(),
                getGroup());
    }

    public String toShortString() {
        return String.format("{%s, %s}", getServerId(), getChannelName());
    }

    /**
     * Always 0 here.
     */
    public int getItemType() {
        return 0;
    }

    /**
     * Untyped overload: casts to Channel and calls copy(Channel), so a non-Channel argument throws
     * ClassCastException.
     */
    public Object copy(Object o) {
        return copy((Channel) o);
    }
}
