/*
 * Carries one dispatched event; a listener sets propagating to false to keep later listeners from
 * seeing it.
 */
package com.wiyun.game.response;

public class Event {
	public int type;
	public int eventId;
	public Object data;
	public Object extra;
	public boolean propagating = true;
	public boolean unhandled = true;
	public boolean failed;
	public int arg1;
	public String[] params;
	public int progress;
	public long requestId;
	public int status;
	public int totalCount;
	public int appPoint;
	public String tag;

	public String getParam(String name) {
		if (params != null) {
			// params holds flat name/value pairs, and a trailing name without a value is skipped,
			// so [a, 1, b] gives null for b.
			for (int i = 0; i < params.length - 1; i += 2) {
				if (params[i].equals(name)) {
					return params[i + 1];
				}
			}
			return null;
		}
		return null;
	}
}
