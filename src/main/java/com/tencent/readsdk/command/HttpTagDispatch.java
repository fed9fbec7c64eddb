/*
 * Maps a response body to a parsed object according to the tag of the request that fetched it.
 * HttpTag gives each kind of request a numeric code. dispatch switches on the request's tag and
 * hands the JSON string to a JsonParser method or to Gson. For two of the news list tags it also
 * cleans up the item abstracts. Only the tags named in the switch are handled; any other tag makes
 * dispatch throw IllegalArgumentException, so a new tag needs both a constant and a case here
 * before its responses can be parsed.
 */
package com.tencent.readsdk.command;

import com.google.gson.Gson;
import com.tencent.readsdk.model.pojo.DNSList;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.ItemsByLoadMore;
import com.tencent.readsdk.model.pojo.ItemsByRefresh;
import com.tencent.readsdk.parser.JsonParser;
import com.tencent.readsdk.utils.StringUtils;

public class HttpTagDispatch {
    /**
     * Request kinds, each carrying a numeric code in nativeInt. ordinal() does not give that code,
     * and adding a constant in the middle shifts the ordinals of later constants but leaves their
     * codes alone.
     */
    public enum HttpTag {
        /**
         * Codes skip some values (21 and 63 are not used), so nativeInt cannot serve as an index
         * into an array of the constants.
         */
        NEWS_REMOTE_CONFIG(1), SPLASH_DATA(2), NEWS_NEWS_TOP(3), SIMPLE_HTML_CONTENT(4), QQNEWS_COMMENT(
                5), QQNEWS_COMMENT_GET_MORE(6), GET_MYCOMMENTS(7), GET_MYCOMMENTS_MORE(8), GET_ATCOMMENTS(
                9), GET_ATCOMMENTS_MORE(10), QQNEWS_COMMENT_COUNT(11), IMG_TXT_LIVE_NEW_DATA(
                12), IMG_TXT_LIVE_REFRESH_DATA(13), IMG_TXT_LIVE_AUTO_REFRESH_DATA(
                14), IMG_TXT_LIVE_LOAD_MORE_DATA(15), GET_VIDEO_URL(16), VIDEO_LIVE(17), GET_SUB_CHANNELS(
                18), GET_EXTENDED_SUB_CHANNELS(19), HOT_APP_LIST(20), SPECIAL_NEWS_LIST(
                22), GET_USER_INFO_AFTER_WTLOGIN(23), OFFLINE_LIST(24), PUBLISH_QQNEWS_MULTI(
                25), PUBLISH_TRANS_COMMENT_MULTI(26), SHARE_TENCENT_WEIBO(27), SHARE_SINA_WEIBO(
                28), SHARE_TENCENT_QZONE(29), SHARE_WECHAT_FRIEND_ZONE(30), SUGGEST_QQNEWS(31), NEWS_LIST_ITEMS(
                32), UP_ONE_COMMENT(33), PUSH_MSG_CONFIG(34), PUSH_MSG_CONN(35), REPORT_INPUT_VOTE(
                36), FULL_HTML_CONTENT(37), GET_BETATESTING_AUTHINFO(38), NEWS_CHECK_UPDATE(39), GET_RSS_CAT_LIST(
                40), RSS_SYNC_CHANNEL_LIST(41), SYNC_FAVOR_LIST(42), GET_FAVOR_LIST(43), GET_FAVOR_LIST_ITEMS(
                44), RSS_INDEX_ANDITEMS(45), RSS_INDEX_ANDITEMS_MULTI(46), RSS_LIST_ITEMS(47), SUB_NEWS_MSGGROUP(
                48), SUB_NEWS_MSGGROUP_MORE(49), SUB_NEWS_MSGLIST_BACK(50), SUB_NEWS_MSGLIST_FRONT(
                51), ADD_SUBNEWS_MSG(52), CHECK_SUBSCRIBE_UPDATE(53), RSS_COVER_CHANNEL_LIST(
                54), DEL_ONE_COMMENT(55), GET_RSS_SUB_ITEM(56), DEL_SUBNEWS_GROUP(57), RSS_FIRST_SUB(
                58), SET_ONE_TOP(59), SET_ONE_NORMAL(60), SUB_NEWS_MSGLIST_BACK_INCREMENTAL(61), QQNEWS_SUB_SUB_CHANNELS(
                62), GET_WEIBO_INDEX_LISTS(64), GET_WEIBO_LISTS(65), RSS_GROUPED_INDEX_ANDITEMS_MULTI(
                66), GUEST_GET_USER_RANK_COMMENT(67), GUEST_GET_USER_RANK_COMMENT_MORE(
                68), GUEST_GET_USER_NEW_COMMENT(69), GUEST_GET_USER_NEW_COMMENT_MORE(
                70), RSS_GET_MY_NEWS(71), PORTFOLIO_GET_BKLIST(90), PORTFOLIO_GET_HS_MARKET_INFOS(
                91), PORTFOLIO_GET_HK_MARKET_INFOS(92), PORTFOLIO_GET_US_MARKET_INFOS(
                93), PORTFOLIO_STOCK_SEARCH(94), PORTFOLIO_APP_STOCK_LIST(95), PORTFOLIO_APP_STOCK_LIST_ZS(
                96), GET_WEIXIN_ACCESS_TOKEN(101), REFRESH_WEIXIN_ACCESS_TOKEN(
                102), GET_WEIXIN_USER_INFO(103), GET_PINS_NEWS(104), REPORT_INVALID_COMMENT(
                105), GET_PINS_NEWS_UPDATE(106), SPECIAL_VIDEO_LIST(107), SET_SCORE_UP(
                108), SHORT_VIDEO_NEWS(109), GET_HOTIMAGES_NEWS(110), SPORTS_PLAYER_SONUM(
                135), SPORTS_MY_TEAM_SONUM(136), SPORT_MATCH_SUPPORT(137), SPORT_MATCH_DETAIL_AUTO_GET(
                138), SPORT_MATCH_DETAIL_COMMON_INFO(139), SPORT_MATCH_DETAIL_SPECIAL_INFO(
                140), SPORTS_MY_TEAM(141), SPORTS_RECOMMEND_LIVE_LIST(142), SPORT_MATCH_DETAIL_INFO(
                143), SPORTS_PLAYER_INFO(144), SPORTS_ALL_MATCH_LIST(145), HALF_SCREEN_ADVERT(
                152), VIDEO_HITS(153), SET_COMMENT_VOTE(154), ALL_ADVERT_INFO(155), ALL_STAR_INFO(
                156), RELATED_EXPR_NEWSLIST(157), NEWS_SUPPORT_COUNT(158), PULL_REFRESH_GIF_DATA(
                159), FULL_SCREEN_PIC_DATA(160), ROSE_COMMENTS(161), ROSE_COMMENTS_MORE(
                162), GET_STAR_SIGN_INFO(163), ROSE_RANK(164), QQNEWS_ROSE_DETAIL(165), AUTO_APP_LIST(
                166), QQNEWS_CHECK_ROSE_MSG(167), QQNEWS_SEND_ROSE(168), QQNEWS_ROSE_LIVE_MSG(
                169), QQNEWS_ROSE_LIVE_NEW_MSG(170), GET_GIFT(171), NEWS_SEARCH_HOT_TOPIC(
                172), NEWS_SEARCH_RESULT_FROM_NET(173), NEWS_SEARCH_RESULT_MORE_LIST(
                174), SET_FOLLOW_VIDEO_INFO(175), GET_FOLLOW_VIDEO_INFO(176), NEWS_COMMENT_EXPR_VOICE(
                177), UPLOAD_PHOTO(178), AD_BALCK_URL_LIST(179), UN_FOLLOW_VIDEO(
                180), QQNEWS_COMMENT_GET_NEARBY(181), SYNC_FOCUS_LIST(182), GET_TAG_NEWS_INDEX(
                183), GET_TAG_NEWS_BY_ID(184), DNS_QUERY(185), GET_WATER_MARK(186), GET_INTRO_WATER_MARK(
                1862),GET_INTRO_FACES_MARK(1863),UPLOAD_AUDIO(188), REPORT_CHANNEL_CHANGE(
                189), REPORT_CHANNEL_READ(190), ROSE_MY_COMMENTS(191), ROSE_MY_COMMENTS_MORE(
                192), PORTFOLIO_APP_STOCK_LIST_DETAIL(193), GET_PUSH_STATE(194), SET_PUSH_STATE(
                195), GET_WEB_VIEW_FOR_CELL_QUERY_DATA(196), UN_FOLLOW_VIDEO_INFO(
                197), GET_WEB_VIEW_DATA(198), GET_WEIXIN_PAY_ORDER(199), GET_WEB_VIEW_POST_DATA(
                200), GET_EXPR_LIST_DATA(201), SET_EXPR_DATA(202), REPORT_INTEREST(
                203), VIDEO_RESERVE(204), VIDEO_UN_RESERVE(205), VIDEO_GET_RESERVE_STATE(
                206), DEL_ONE_AT_COMMENT(207),

        UPLOAD_FILE(213),

        CITY_LIST(300), SEARCH_SETTING(301), HOUSE_DETAIL(302), GET_HOUSE_SIGNUP_STATUS(
                303), HOUSE_NEWS_LIST_TOP(304), HOUSE_NEWS_LIST_ITEMS(305),

        KFT_LIST(307), MAP_SEARCH_REGIONNUMBER(308), MAP_SEARCH_HOUSE(309), MAP_SEARCH_HOUSE_MORE(
                310), SIGNUP_HOUSE(311), MOBILE_SIGNUP_HOUSE(312), SIGNUP_ROUTES(
                313), MOBILE_SIGNUP_ROUTES(314), SMART_BOX(315), SEND_SMS(316), GET_HOUSE_USER_INFO(
                317), HOUSE_LIST_TOP_COUNT(318),

        CHECK_SMS(417),

        GUEST_GET_USER_INFO(517), GUEST_ADD_USER_FOCUS(518), GUEST_REMOVE_USER_FOCUS(
                519), GUEST_ADD_BLACK_LIST(520), GUEST_REMOVE_BLACK_LIST(
                521), GUEST_ALERT_USER(522), GUEST_GET_FOLLOW_LIST(
                523), GUEST_GET_FANS_LIST(524), GUEST_GET_MY_INFO(
                525), GUEST_GET_USER_COMMENT(526), GET_DISCOUNT_LIST(
                527), SIGNUP_DISCOUNT(528), MOBILE_SIGNUP_DISCOUNT(529),

        CAR_LIST(580), CAR_LIST_MORE(581), CAR_SEARCH(583), CAR_DISCOUNT_PRICE(
                584), CAR_CITY_LIST(585), CAR_BRAND_LIST(586), CAR_SERIAL_LIST(
                587), FIND_CAR_LIST(589), CAR_SEARCH_CONDITION(590), CAR_DISCOUNT_TIPS(
                591),

        GET_FINGURE_SEARCH_WORDS(608), GET_ROUND_POI_LIST(609), GET_ROUND_POI_LIST_MORE(
                610), GET_MIDAS_BUY_GOODS(611), IS_OPEN_VIDEO_LIVE(612), GET_MY_VIDEO_LIVES(
                614), PAY_RESULT_STATE(615),

        GET_WX_RECOMM_LIST_INFO(700), RSS_LIST_ITEMS_RECOMMEND(701), RSS_RECOMMEND_PASSAGE(
                702), DEL_RSS_RECOMMEND_PASSAGE(703), RSS_RELATE_NEWS(704),

        /**
         * RSS_INDEX_ANDITEMS_OLD reuses code 45 of RSS_INDEX_ANDITEMS, and GET_RSS_CAT_MEDIA_INFO
         * and GET_MARKS both carry 721. A lookup by nativeInt can therefore match two constants.
         * GET_CHECK_NET(1024) also sits out of numeric order.
         */
        GET_CHECK_NET(1024), RSS_INDEX_ANDITEMS_OLD(45), GUEST_RECOMMENDS(
                705), GUEST_RECOMMENDS_MORE(706), GET_USERCENTER_CONFIG(707), TRACE_NEWS(
                710), UNTRACE_NEWS(711), CHECK_NEWS_TRACE(712), GET_NEWS_TRACE_LIST_INDEX(
                713), GET_NEWS_TRACE_LIST_ITEMS(714), GET_TRACE_ID_NEWS_LIST_ITEMS(
                715), GET_TRACE_STATE(716), SET_TRACE_NEWS(717), UN_SET_TRACE_NEWS(
                718), APP_EVENT_NOTICE(719), LAUNCH_APP_REPORT(720), GET_RSS_CAT_MEDIA_INFO(
        721), GET_MARKS(721), SET_MARKS(722), GET_WX_CONTENT(723), UP_MARKS(724), DEL_MARKS(
                725),
        /**
         * 城市频道相关
         */
        CY_GET_CITY_LIST(726), //获取城市list
        CY_GET_LOCAL_CITY(727), //获取当前城市
        CY_GET_CITY_NEWS_INDEX(728), //获取城市频道首次刷新
        CY_GET_CITY_NEWS_MORE(729), //获取城市频道加载更多

        GET_MORE_MARKS(730), PUSH_REPORT(731), GET_SHARE_SHORT_URL(
                732), NOTIFY_REGISTER_MIPUSH(740), UP_ARTICLE(750), GET_BUSI_AREA(751), GET_USER_DETAIL(
                800), GET_USER_DETAIL_MORE(801), SYNC_USER_INFO(802),
        /**
         * 城市扩展接口
         */
        CY_EXTEND_CHANNEL_REFRESH(900), CY_EXTEND_CHANNEL_LOAD_MORE(
                901), GET_QQ_NEWS_COMMENT_REPLY(902), GET_QQ_NEWS_COMMENT_REPLY_MORE(
                903), GET_WX_SSO_TOKEN(904), REPORT_INVALID_ARTICLE(905), GET_ARTICLE_EXPRLIST(
                906), SEARCH_MEDIA_INFO(907), BUCKET_LIST(910), GET_WEATHER_INFO(
                911), GET_SUB_CHL_CITYS(912), GET_VIDEO_PUBLISH_INFO(
                913), GET_VIDEO_PUBLISH_INFO_LOAD_MORE(914), SIMPLE_HTML_CONTENT_PRE_LOAD(
                915), GET_ROSE_STATUS(916), NEWS_SEARCH_VIDEO(917), NEWS_SEARCH_MORE_VIDEO(
                918), GET_RELATED_RMD_VIDEO(919), RDM_UPGRADE(920), ORDER_ROSE(
                921), GET_SYSTEM_MSGLIST(922), GET_SYSTEM_MSGLIST_MORE(923), GET_VIDEO_TAG_INDEX(
                924), GET_VIDEO_TAG_INDEX_MORE(925), GET_RECOMMEND_TAGS(926),
        /**
         * kk视频频道接口
         */
        KK_VIDEO_CHANNEL_REFRESH(1000), KK_VIDEO_CHANNEL_LOAD_MORE(1001), KK_VIDEO_NEWS_DETAIL(1002), KK_GET_VIDEO_LIKE_MORE(1003), KK_GET_VIDEO_START_REPORT(1004), KK_VIDEO_GET_VIDEO_LATER_COUNT(1005), KK_VIDEO_ADD_VIDEO_TO_LATER(1006), KK_VIDEO_CHANNEL_LATERLIST(1007), GET_PLUGIN_CONFIG(1100),GET_MEDIA_CENTER_VIDEO(1200),GET_MEDIA_CENTER_VIDEO_MORE(1201),

        /**
         * 直播间观众数更新
         */
        QQNEWS_LIVE_VIEWERS(1203), UPLOAD_LOC(1204), REPORT_ITEM_EXPOSE(1300),

        /**
         * Last constant, coded Integer.MAX_VALUE; the trailing semicolon ends the constant list.
         * dispatch has no case for it, so a request tagged with it is rejected like any other
         * unhandled tag.
         */
        _END_(Integer.MAX_VALUE), ;

        /**
         * Package-private, so code in com.tencent.readsdk.command reads it directly; it is set
         * once by the constructor.
         */
        final int nativeInt;

        HttpTag(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * Parses the response body according to the request's tag.
     */
    public static Object dispatch(HttpDataRequest httpDataRequest, String dataJson) {
        // Ends up null only when a parser returns null, because every case assigns it and default
        // throws.
        Object result = null;

        // Switching on an enum calls ordinal() on the tag, so a null from getTag() fails with
        // NullPointerException before default is reached.
        switch (httpDataRequest.getTag()) {
            case NEWS_NEWS_TOP:
                ItemsByRefresh newsByRefresh = JsonParser.parseItemsByRefresh(dataJson);
                // Post-processing runs only when parsing succeeded and ret is the string "0". With
                // any other ret the parsed object is still returned, just untouched.
                if (newsByRefresh != null && newsByRefresh.getRet().equals("0")) {
                    // Only the first idlist entry is read, so a successful response must carry at
                    // least one entry; an empty array throws ArrayIndexOutOfBoundsException here.
                    Item[] items = newsByRefresh.getIdlist()[0].getNewslist();
                    if (items != null && items.length > 0) {
                        // Runs before the abstract loop, and only for a non-empty list; a null or
                        // empty newslist skips both steps.
                        newsByRefresh.getIdlist()[0].putCommentNumIntoItem();
                        for (Item item : items) {
                            // Each abstract is rewritten in place, so callers receive the
                            // formatted text inside the same Item objects.
                            item.setBstract(StringUtils.formatText(item.getBstract()));
                        }
                    }
                }
                result = newsByRefresh;
                break;
            // Parsed into ItemsByRefresh without the comment-count or abstract handling done for
            // NEWS_NEWS_TOP.
            case GET_WEIBO_INDEX_LISTS:
                result = JsonParser.parseItemsByRefresh(dataJson);
                break;
            case RELATED_EXPR_NEWSLIST:
                result = JsonParser.parseItemsByRefresh(dataJson);
                break;
            case NEWS_LIST_ITEMS:
                // Load-more pages come as ItemsByLoadMore with a flat newslist, not the idlist
                // wrapper read for NEWS_NEWS_TOP.
                ItemsByLoadMore newsByLoadMore = JsonParser.parseItemsByLoadMore(dataJson);
                // No ret check is made here, so abstracts are cleaned whenever a newslist is
                // present.
                if (newsByLoadMore != null && newsByLoadMore.getNewslist() != null) {
                    for (Item item : newsByLoadMore.getNewslist()) {
                        // filterText runs before formatText, so formatting sees the filtered
                        // abstract.
                        item.setBstract(StringUtils.formatText(StringUtils.filterText(item.getBstract())));
                    }
                }
                result = newsByLoadMore;
                break;
            // Uses the same parser as NEWS_LIST_ITEMS, but the abstracts are returned as parsed.
            case GET_WEIBO_LISTS:
                result = JsonParser.parseItemsByLoadMore(dataJson);
                break;
            // HttpOptimizer's batched dnsQuery.
            case DNS_QUERY:
                // Bound directly by a new Gson instance. Gson throws JsonSyntaxException on
                // malformed JSON, and that exception propagates out of dispatch.
                result = new Gson().fromJson(dataJson, DNSList.class);
                break;
            // Kept as its own case, although it calls the same parser as the group below.
            case RSS_GROUPED_INDEX_ANDITEMS_MULTI:
                result = JsonParser.parseRssItemsByRefresh(dataJson);
                break;
            // Refresh-style RSS lists share one parser, so adding another tag here needs only a
            // new label.
            case RSS_INDEX_ANDITEMS:
            case RSS_GET_MY_NEWS:
            case CY_EXTEND_CHANNEL_REFRESH:
            case CY_GET_CITY_NEWS_INDEX:
            case GET_VIDEO_PUBLISH_INFO:
            case GET_MEDIA_CENTER_VIDEO:
                result = JsonParser.parseRssItemsByRefresh(dataJson);
                break;
            // Load-more counterparts of the refresh group; for example, CY_GET_CITY_NEWS_MORE
            // pairs with CY_GET_CITY_NEWS_INDEX.
            case RSS_LIST_ITEMS:
            case RSS_LIST_ITEMS_RECOMMEND:
            case CY_GET_CITY_NEWS_MORE:
            case CY_EXTEND_CHANNEL_LOAD_MORE:
            case GET_VIDEO_PUBLISH_INFO_LOAD_MORE:
            case GET_MEDIA_CENTER_VIDEO_MORE:
                result = JsonParser.parseRssItemsByLoadMore(dataJson);
                break;
            case GET_SUB_CHANNELS:
            case QQNEWS_SUB_SUB_CHANNELS:
                result = JsonParser.parseChannelList(dataJson);
                break;
            // Every tag without a case lands here, such as SPLASH_DATA or _END_.
            default:
                throw new IllegalArgumentException("Unknown HttpTag for request: "
                        + httpDataRequest.getTag());
        }
        // Returned as Object, so callers cast by the tag they sent; for example, NEWS_LIST_ITEMS
        // yields ItemsByLoadMore.
        return result;
    }
}
