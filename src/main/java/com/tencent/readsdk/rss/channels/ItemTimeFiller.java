/*
 * Assigns display times to feed items in place. Items of the financeChannelId channel first get
 * their own timestamp when it is under an hour old. Then a share of the other untimed items is
 * stamped, chosen by position, hash parity and the current time. The first few are stamped one
 * minute ago and later ones three to nine minutes ago.
 */
package com.tencent.readsdk.rss.channels;

import com.tencent.readsdk.model.pojo.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ItemTimeFiller {
    // 填充的比例
    private static double ratio = 0.4;
    // 优先填充时间的item数上限
    private static int maxLeadingCount = 2;
    // recomm频道ID
    private static String financeChannelId= "kb_news_finance";
    /**
     * 为recomm频道中一小时内的item填充time
     * @param data
     */
    private static void fillRecommTimestamps(List<Item> data) {
        if (data != null) {
            for (Item info : data) {
                if (info != null) {
                    // 看一下是不是recomm的item
                    if (financeChannelId.equals(info.getRecommChannel())) {
                        String timestamp = info.getTimestamp();
                        if (!(timestamp == null || timestamp.length() == 0)) {
                            try {
                                long ltime = Long.valueOf(timestamp);
                                // Converts seconds to milliseconds, so 120 becomes 120000. A
                                // future time also passes the one-hour check below, because the
                                // difference is then negative.
                                ltime = ltime * 1000;
                                // 如果在一个小时之内，
                                if (System.currentTimeMillis() - ltime < 60 * 60 * 1000) {
                                    // 设置上这个值
                                    info.setTimeStr(String.valueOf(ltime));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将feed list中部分没有时间条的item，随机打上时间
     */
    public static void spreadTimeStrings(List<Item> data) {
        // Runs first so that fresh finance items already hold a time string and are skipped below;
        // the sizes below count the whole list, nulls included.
        fillRecommTimestamps(data);
        List<Integer> minuteOffsets = new ArrayList<Integer>();
        // 总共需要多少个随机数
        int randomSize =(int)(ratio * data.size());
        // leadingCount最大是 2
        int leadingCount = randomSize < maxLeadingCount ? randomSize : maxLeadingCount;
        // Example with 10 items: randomSize = (int)(0.4*10) = 4, leadingCount = 2, randomNum = 2. With 4
        // items: randomSize = 1, leadingCount = 1, randomNum = 0.
        int randomNum = randomSize - leadingCount;
        // 随机数
        Random rand = new Random();
        // Draws randomNum offsets from 2 to 8 minutes. After the ascending sort, earlier items get
        // the smaller offsets and so the more recent times.
        for (int i = 0; i < randomNum; i++) {
            // 产生一个2~8的随机数
            int offset = rand.nextInt(7) + 2;
            minuteOffsets.add(offset);
        }
        // 排序
        Collections.sort(minuteOffsets, new IntegerComparator());
        // 前段已填充的数量
        int cnt = 0;
        // cnt counts each stamped item, leading ones included, so it is compared with randomSize,
        // while the offsets cover only randomSize minus leadingCount.
        for (int itemIndex = 0; itemIndex < data.size(); itemIndex++) {
            // item为null直接跳过
            if (data.get(itemIndex) == null) {
                continue;
            }
            // 如果本身已经有赋值了
            if (data.get(itemIndex).getTimeStr() != null && data.get(itemIndex).getTimeStr().length() > 0) {
                continue;
            }

            // 如果是recomm的文章，不再去插值
            if (financeChannelId.equals(data.get(itemIndex).getRecommChannel())) {
                // Finance items are left alone here even when they got no time above, for example
                // when older than an hour.
                continue;
            }
            // 首先前面要有item有时间展示
            if (cnt < leadingCount) {
                // 如果到达第三个，就加。
                if (itemIndex == 2 && cnt == 0) {
                    // First phase: up to leadingCount items are stamped one minute ago. Indexes 2 and 3
                    // are forced; other items go by the parity of hashCode plus the current time.
                    data.get(itemIndex).setTimeStr(String.valueOf(System.currentTimeMillis() - 60 * 1000));
                    cnt++;
                }
                // 或者两个都要有
                else if (itemIndex == 3 && cnt == 1) {
                    data.get(itemIndex).setTimeStr(String.valueOf(System.currentTimeMillis() - 60 * 1000));
                    cnt++;
                } else if ((data.get(itemIndex).hashCode() + System.currentTimeMillis()) % 2 == 0) {
                    data.get(itemIndex).setTimeStr(String.valueOf(System.currentTimeMillis() - 60 * 1000));
                    cnt++;
                }
            } else {
                // 如果全部随机数都已经消耗完毕，直接退出
                if (minuteOffsets.size() == 0) {
                    // With fewer than three items randomSize is 0, so there are no leading slots
                    // and the loop ends at the first untimed item.
                    break;
                }
                // 如果已经全部执行完
                if (cnt >= randomSize) {
                    break;
                } else {
                    // 如果差不多满了
                    if (data.size() - itemIndex < randomSize - cnt) {
                        // When fewer items remain than stamps still owed, each item is stamped
                        // without the hash test. With 10 items, randomSize 4 and cnt 2 at index 9,
                        // 1 < 2, so it is stamped.
                        data.get(itemIndex).setTimeStr(
                                String.valueOf(System.currentTimeMillis() - 60 * 1000 - minuteOffsets.remove(0) * 60 * 1000));
                        cnt++;
                    } else {
                        // 如果hashcode刚刚好
                        if ((data.get(itemIndex).hashCode() + System.currentTimeMillis()) % 2 == 0) {
                            // Stamps now minus one minute minus the next offset, so an offset of 2
                            // gives three minutes ago and 8 gives nine.
                            data.get(itemIndex).setTimeStr(
                                    String.valueOf(System.currentTimeMillis() - 60 * 1000 - minuteOffsets.remove(0) * 60 * 1000));
                            cnt++;
                        }
                    }
                }
            }
        }
    }
}
