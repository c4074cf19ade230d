/*
 * Holds the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.selvobex.tbwatch;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE ="com.selvobex.tbwatch.permission.JPUSH_MESSAGE";
	}
}
