/*
 * Registers FlurryAndroidModulePrototype as the Rhino binding for the module's fully qualified
 * Java class name.
 */
package ti.flurry;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class flurry_androidGeneratedBindings {
	public static void init() {
		KrollBindings.addExternalBinding("ti.flurry.FlurryAndroidModule",
				FlurryAndroidModulePrototype.class);
	}
}
