/*
 * Declares an empty package-private class with no fields or methods, so it has no behaviour of its
 * own.
 */
package com.tencent.readsdk.slidingout;

class SlidingStub {

}
