/* Stand-in for the host runtime's KrollGeneratedBindings. */
package org.appcelerator.kroll.runtime.rhino;

import java.util.LinkedHashSet;

public class KrollGeneratedBindings {
	private static final LinkedHashSet<Class<?>> usedPrototypeClasses = new LinkedHashSet<Class<?>>();

	public static void registerUsedPrototypeClass(Class<?> prototypeClass) {
		usedPrototypeClasses.add(prototypeClass);
	}

	/** Part of the runtime's dispose: calls each kept class's static dispose(). */
	public static void dispose() {
		for (Class<?> prototypeClass : usedPrototypeClasses) {
			try {
				prototypeClass.getMethod("dispose").invoke(null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot dispose " + prototypeClass.getName(), e);
			}
		}
		usedPrototypeClasses.clear();
	}
}
