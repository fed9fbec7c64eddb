/*
 * Writes a list of Parcelable arrays as a count followed by each array, with -1 standing for a
 * null list, and reads that layout back, so both methods must keep the same order.
 */
package com.tencent.readsdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelUtils {
	public static <T extends Parcelable> void writeTypedArrayList(Parcel out,
			int flags, ArrayList<T[]> list) {
		if (list == null) {
			out.writeInt(-1);
			return;
		}

		final int N = list.size();
		int i = 0;
		out.writeInt(N);
		if (N > 0) {
			while (i < N) {
				out.writeTypedArray(list.get(i), flags);
				i++;
			}
		}
	}

	public static <T extends Parcelable> ArrayList<T[]> readTypedArrayList(
			Parcel in, Parcelable.Creator<T> c) {
		int N = in.readInt();
		if (N < 0) {
			return null;
		}
		ArrayList<T[]> r = new ArrayList<T[]>();
		// A count of 0 comes back as an empty, non-null list.
		while (N > 0) {
			r.add(in.createTypedArray(c));
			N--;
		}
		return r;
	}
}
