package ti.flurry;

import android.app.Activity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the app the host would generate. It loads the module, starts an Activity, runs
 * example/app.js (or the script given by -Dapp=PATH) in Rhino, then destroys the Activity and
 * disposes the runtime. Run it with: mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ExampleApp.App.class)
public class ExampleApp {
	public static class App extends TiApplication {
		@Override
		public void onCreate() {
			super.onCreate();
			// super.onCreate() runs first because it sets the instance that
			// TiApplication.getInstance() returns, and module code may need that.
			FlurryAndroidModule.onAppCreate(this);
		}
	}

	/** Runs script as the host runs an app's script, with require('ti.flurry') answered by the module. */
	public static Object run(String script) {
		// Load the native library before bootstrap(), which registers the module's bindings so
		// that require can find them.
		System.loadLibrary("ti.flurry");
		new FlurryAndroidBootstrap().bootstrap();
		// setup() takes the activity through resume, so it is the current activity while the
		// script runs.
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		Context cx = Context.enter();
		try {
			final Scriptable scope = cx.initStandardObjects();
			scope.put("require", scope, new BaseFunction() {
				@Override
				public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
					return KrollBindings.require(cx, scope, ScriptRuntime.toString(args[0]));
				}
			});
			return cx.evaluateString(scope, script, "app.js", 1, null);
		} finally {
			// Destroy the activity before dispose(). The module is still registered then, so it
			// sees onDestroy and ends the session. dispose() then drops the module and its
			// prototype, so the next run starts fresh.
			Context.exit();
			activity.pause().stop().destroy();
			KrollBindings.dispose();
		}
	}

	@Test
	public void start() throws Exception {
		// Echo every log line to standard output so a run shows what the module and agent did.
		ShadowLog.stream = System.out;
		run(new String(Files.readAllBytes(Paths.get(System.getProperty("app", "example/app.js"))), "UTF-8"));
	}
}
