/* Stand-in for the host runtime's KrollProxy. */
package org.appcelerator.kroll;

public class KrollProxy implements KrollProxySupport {
	/** Makes the Java object of proxyClass behind the script object rhinoObject. */
	public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Object rhinoObject, Object[] args,
			String creationUrl) {
		try {
			return proxyClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + proxyClass.getName(), e);
		}
	}
}
