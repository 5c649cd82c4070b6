/* Stand-in for the host runtime's KrollModulePrototype. */
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.Proxy;

public abstract class KrollModulePrototype extends Proxy {
	/** The prototype all modules share; this host keeps none, so a module's chain ends at its own. */
	public static KrollModulePrototype getProxyPrototype() {
		return null;
	}
}
