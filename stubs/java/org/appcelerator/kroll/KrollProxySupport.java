/* Stand-in for the host runtime's KrollProxySupport. */
package org.appcelerator.kroll;

/** The Java object behind a script object. */
public interface KrollProxySupport {
}
