/*
 * Only protected fields, with no defaults set here: ids stay 0 and texts stay null until a
 * subclass assigns them.
 */
package com.obdedex.lib.view;

/** What a pull-to-refresh header shows: its layout, child view ids and prompt texts, set by a subclass. */
public class RefreshHeaderInfo {
	protected int layoutResId;
	protected int drawableResId;
	protected int messageResId;
	protected int progressResId;
	protected int lastRefreshResId;
	protected String tabMessage;
	protected String pullMessage;
	protected String releaseMessage;
	protected String loadingMessage;
}
