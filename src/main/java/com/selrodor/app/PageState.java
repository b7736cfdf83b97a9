/*
 * Plain mutable holder for page position, page count, whether neighbouring pages exist, and a
 * loading flag.
 */
package com.selrodor.app;

public class PageState {
	public int pageIndex;
	public int pageCount;
	public boolean hasPrev;
	public boolean hasNext;
	public boolean loading;
}
