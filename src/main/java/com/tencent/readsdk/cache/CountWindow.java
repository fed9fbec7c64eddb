/*
 * Holds one caller's head and tail read offsets into cached ids.
 */
package com.tencent.readsdk.cache;

public class CountWindow
{
	public int headCount;
	public int tailCount;
}
