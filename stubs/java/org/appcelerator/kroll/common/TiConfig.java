/* Stand-in for the host runtime's TiConfig. */
package org.appcelerator.kroll.common;

public class TiConfig {
	/** Whether the generated bindings write their debug lines; off, as in a release build. */
	public static boolean LOGD = false;
}
