/*
 * Every lookup uses getIdentifier in the app's own package, so the SDK's layouts, ids, strings and
 * drawables must be part of the host app. A name that is not found gives 0. init must run first,
 * as WiGame.init does, or context is null. Several methods are the same lookup under two names.
 */
package com.wiyun.game;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's package, under the names the screens use.
 * WiGame.init gives it the app's context.
 */
public class ResourceIds {
	static Context context;

	static void init(Context appContext) {
		context = appContext;
	}

	private static int lookup(String name, String type) {
		// A search by name at run time. For example, getId("wy_b_game") gives the id of that view
		// in the app's resources.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(String name) {
		return lookup(name, "id");
	}

	public static int getViewId(String name) {
		return getId(name);
	}

	public static int getLayout(String name) {
		return lookup(name, "layout");
	}

	public static int getLayoutId(String name) {
		return getLayout(name);
	}

	public static int getStringId(String name) {
		return lookup(name, "string");
	}

	public static String getString(String name) {
		// A missing name gives id 0, and getString(0) throws Resources.NotFoundException.
		return context.getString(getStringId(name));
	}

	public static String getText(String name) {
		return getString(name);
	}

	public static int getDrawableId(String name) {
		return lookup(name, "drawable");
	}

	/**
	 * Returns the resource id, not a Drawable.
	 */
	public static int getDrawable(String name) {
		return getDrawableId(name);
	}

	public static int getArrayId(String name) {
		return lookup(name, "array");
	}
}
