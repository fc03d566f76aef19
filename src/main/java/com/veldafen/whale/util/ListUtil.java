/*
 * Static helpers for collections: a null-tolerant addAll, splitting a list into a given number of
 * groups, and computing page start offsets for paged reads.
 */
package com.veldafen.whale.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtil {
	/**
	 * Does nothing when either collection is null or toAdd is empty.
	 */
	public static void addAll(Collection ori, Collection toAdd) {
		if (toAdd != null && !toAdd.isEmpty()) {
			if (ori != null) {
				ori.addAll(toAdd);
			}
		}
	}

	/**
	 * A num of zero throws ArithmeticException.
	 */
	public static List<List<String>> getSplitLists(List<String> ls, int num) {
		List<List<String>> rets = new ArrayList<List<String>>();
		int i = 0;
		// Example: 10 items and num 3 give size 3 and size2 1, so the groups hold items 0-2, 3-5
		// and 6-8, and item 9 is appended to the last group below.
		int size = ls.size() / num;
		int size2 = ls.size() % num;
		int x = 0, xx = 0;
		for (i = 0; i < num; i++) {
			List<String> glist = new ArrayList<String>();
			for (x = xx; x < size + xx; x++) {
				glist.add(ls.get(x));
			}
			// Moves the start of the next group to just past the items taken.
			xx = x;

			// With fewer items than num, size is 0, so each of the first n groups gets one item;
			// for example, 2 items and num 3 give [a], [b].
			if (size == 0 && i < ls.size()) {
				glist.add(ls.get(i));
			}
			if (!glist.isEmpty()) {
				rets.add(glist);
			}
		}
		List<String> glist=new ArrayList<String>();
		// The remainder is added only when each group already got at least size items, so with
		// fewer items than num nothing extra is added.
		if ((size2 != 0) & (size != 0)) {
			if (rets.size()>0) {
				glist=rets.get(rets.size()-1);
				for (int y = 1; y < size2 + 1; y++) {
					// For y from 1 to size2, this reads indexes n-size2 to n-1, the tail left over
					// by the loop.
					glist.add(ls.get(ls.size() - (size2 + 1) + y));
				}
			}else {
				for (int y = 1; y < size2 + 1; y++) {
					glist.add(ls.get(ls.size() - (size2 + 1) + y));
				}
				rets.add(glist);
			}
		}
		return rets;
	}

	public static List<List<Object>> getSplitLists4Object(List<Object> ls, Integer num) {
		List<List<Object>> rets = new ArrayList<List<Object>>();
		int i = 0;
		int size = ls.size() / num;
		int size2 = ls.size() % num;
		int x = 0, xx = 0;
		for (i = 0; i < num; i++) {
			List<Object> glist = new ArrayList<Object>();
			for (x = xx; x < size + xx; x++) {
				glist.add(ls.get(x));
			}
			xx = x;

			if (size == 0 && i < ls.size()) {
				glist.add(ls.get(i));
			}
			if (!glist.isEmpty()) {
				rets.add(glist);
			}
		}
		List<Object> glist=new ArrayList<Object>();
		if ((size2 != 0) & (size != 0)) {
			if (rets.size()>0) {
				glist=rets.get(rets.size()-1);
				for (int y = 1; y < size2 + 1; y++) {
					glist.add(ls.get(ls.size() - (size2 + 1) + y));
				}
			}else {
				for (int y = 1; y < size2 + 1; y++) {
					glist.add(ls.get(ls.size() - (size2 + 1) + y));
				}
				rets.add(glist);
			}
		}
		return rets;
	}

	/**
	 * Returns ceil(totalcount/pagesize) offsets; for example, 25 and 10 give [0, 10, 20]. A null
	 * argument throws on unboxing.
	 */
	public static List<Integer> getSplits4Startindexs(Integer totalcount, Integer pagesize) {
		List<Integer> rets = new ArrayList<Integer>();
		// A non-positive count or page size yields an empty list.
		if (totalcount > 0 && pagesize > 0) {
			if (totalcount > pagesize) {
				Integer c = totalcount / pagesize;
				// Adds a final short page for the remainder.
				if (totalcount % pagesize > 0) {
					c++;
				}
				for (int i = 0; i < c; i++) {
					Integer startindex = i * pagesize;
					rets.add(startindex);
				}
			} else {
				// When everything fits in one page, the only offset is 0.
				rets.add(0);
			}
		}
		return rets;

	}
}
