/* Stand-in for the host runtime's TiApplication. */
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

import org.appcelerator.kroll.KrollModule;

/** Keeps the activity the app shows now, and hands each activity's destruction to the modules. */
public class TiApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static TiApplication instance;
	private final ArrayList<KrollModule> modules = new ArrayList<KrollModule>();
	private Activity currentActivity;

	public static TiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void addModule(KrollModule module) {
		modules.add(module);
	}

	public void removeModule(KrollModule module) {
		modules.remove(module);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		for (KrollModule module : modules) {
			module.onDestroy(activity);
		}
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
