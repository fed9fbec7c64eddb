/*
 * Orders Integer values ascending for Collections.sort, returning -1, 0 or 1.
 */
package com.tencent.readsdk.rss.channels;

import java.util.Comparator;

/**
 * 自定义Integer排序类
 */
class IntegerComparator implements Comparator<Integer>
{
    @Override
    public boolean equals(Object object)
    {
        return false;
    }

    public int compare(Integer a, Integer b)
    {
        return compareIntegers(a, b);
    }

    /**
     * Unboxes both arguments, so a null throws NullPointerException; for example, 3 and 7 give -1.
     */
    public int compareIntegers(Integer a, Integer b)
    {
        if (a < b)
        {
            return -1;
        }
        else 
        {
            if (a > b)
            {
                return 1;
            }
            return 0;
        }
    }
}
