/*
 * Hands the runtime's bootstrap call for this external module to a native method.
 */
package ti.flurry;

import org.appcelerator.kroll.KrollExternalModule;

public class FlurryAndroidBootstrap implements KrollExternalModule{

	private native void nativeBootstrap();

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

}
