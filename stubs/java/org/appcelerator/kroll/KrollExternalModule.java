/* Stand-in for the host runtime's KrollExternalModule. */
package org.appcelerator.kroll;

/** A module the host loads from its own native library, then bootstraps to register its bindings. */
public interface KrollExternalModule {
	void bootstrap();
}
