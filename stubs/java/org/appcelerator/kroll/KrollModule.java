/* Stand-in for the host runtime's KrollModule. */
package org.appcelerator.kroll;

import android.app.Activity;

import org.appcelerator.titanium.TiApplication;

public class KrollModule extends KrollProxy {
	public KrollModule() {
		TiApplication.getInstance().addModule(this);
	}

	/** The activity the app shows now. */
	public Activity getActivity() {
		return TiApplication.getInstance().getCurrentActivity();
	}

	/** Called when an activity of the app is destroyed, while getActivity() still gives that activity. */
	public void onDestroy(Activity activity) {
	}
}
