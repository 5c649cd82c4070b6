/*
 * Runs short scripts through ExampleApp.run in Robolectric and checks the log lines that the
 * FlurryAgent stub and the module write, so each test sees which Flurry calls a script caused.
 * agent() clears the log before each run. Because run destroys the activity in its finally block,
 * every run ends with the session-end line. agent() strips that line, so a test compares only what
 * the script itself caused.
 */
package ti.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.RhinoException;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ExampleApp.App.class)
public class FlurryAndroidModuleTest {
	/**
	 * This is the class name the stub prints for the plain Activity that Robolectric builds in
	 * ExampleApp.run.
	 */
	private static final String ACTIVITY = "android.app.Activity";
	private static final String END = "onEndSession(" + ACTIVITY + ")";

	/** Runs the snippet with Flurry required, and gives what FlurryAgent was handed before the end. */
	private static List<String> agent(String snippet) {
		// ShadowLog keeps lines across runs within one test, so without clearing, a second run in
		// the same test would also see the first run's lines.
		ShadowLog.clear();
		ExampleApp.run("var Flurry = require('ti.flurry');\n" + snippet);
		List<String> calls = messages("FlurryAgent");
		// The session-end line must come last. On a run that logged nothing, remove(-1) throws
		// IndexOutOfBoundsException.
		assertEquals(END, calls.remove(calls.size() - 1));
		return calls;
	}

	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * A script error escapes run as a RhinoException, so agent() never reaches its own check. The
	 * second assertion then shows that no Flurry call was made before the error, and that the
	 * session still ended.
	 */
	private static void assertScriptError(String snippet) {
		assertThrows(RhinoException.class, () -> agent(snippet));
		assertEquals(Arrays.asList(END), messages("FlurryAgent"));
	}

	@Test
	public void loadGivesModuleWithJavaConstants() {
		// join() turns the script-side constants into one comma-separated string, so they match
		// only if each one reads the same as the Java constant's text.
		Object constants = ExampleApp.run("var F = require('ti.flurry');"
				+ "[F.ACCURACY_LOW, F.ACCURACY_MEDIUM, F.ACCURACY_HIGH, F.ACCURACY_FINE, F.ACCURACY_COARSE, F.MALE, F.FEMALE].join()");
		assertEquals(FlurryAndroidModule.ACCURACY_LOW + "," + FlurryAndroidModule.ACCURACY_MEDIUM + ","
				+ FlurryAndroidModule.ACCURACY_HIGH + "," + FlurryAndroidModule.ACCURACY_FINE + ","
				+ FlurryAndroidModule.ACCURACY_COARSE + "," + FlurryAndroidModule.MALE + "," + FlurryAndroidModule.FEMALE,
				constants);
		// This line comes from App.onCreate, which Robolectric runs before each test.
		assertTrue(messages("FlurryAndroidModule").contains("inside onAppCreate"));
	}

	@Test
	public void sessionStartsOnCurrentActivityAndEndsWhenItIsDestroyed() {
		assertEquals(Arrays.asList("onStartSession(" + ACTIVITY + ", KEY)"),
				agent("Flurry.initialize('KEY');"));
	}

	@Test
	public void eventsSendPropertiesAsText() {
		// Values arrive as text ('3', '1.5', 'true'), and the expected order is the order of the
		// printed map, not the order of the script's object.
		assertEquals(Arrays.asList("logEvent(open)", "logEvent(buy, {item=tea, count=3})",
				"logEvent(buy, {gift=true, price=1.5})"),
				agent("Flurry.logEvent('open'); Flurry.logEvent('buy', {count: 3, item: 'tea'});"
						+ "Flurry.logEvent('buy', {price: 1.5, gift: true});"));
	}

	@Test
	public void eventWithoutNameEndsInScriptError() {
		assertScriptError("Flurry.logEvent();");
	}

	@Test
	public void timedEventsStartAndEnd() {
		assertEquals(Arrays.asList("logEvent(play, true)", "logEvent(play, {level=2}, true)",
				"endTimedEvent(play)", "endTimedEvent(play, {level=2})"),
				agent("Flurry.logTimedEvent('play'); Flurry.logTimedEvent('play', {level: 2});"
						+ "Flurry.endTimedEvent('play'); Flurry.endTimedEvent('play', {level: 2});"));
	}

	@Test
	public void pageView() {
		assertEquals(Arrays.asList("onPageView()"), agent("Flurry.logPageView();"));
	}

	@Test
	public void userFields() {
		// Eight assignments give seven calls. 30.7 is narrowed to 30. 'm' and 'M' give 1, 'f' and
		// 'F' give 0, and 'x' gives -1 with a warning. null only logs a message and makes no
		// Flurry call.
		assertEquals(Arrays.asList("setUserId(u1)", "setAge(30)", "setGender(1)", "setGender(1)", "setGender(0)",
				"setGender(0)", "setGender(-1)"),
				agent("Flurry.userID = 'u1'; Flurry.age = 30.7; Flurry.gender = 'm'; Flurry.gender = 'M';"
						+ "Flurry.gender = 'f'; Flurry.gender = 'F'; Flurry.gender = 'x'; Flurry.gender = null;"));
		List<String> module = messages("FlurryAndroidModule");
		assertTrue(module.contains("setGender called with invalid args. Setting gender to unknown"));
		assertTrue(module.contains("setGender called with null args"));
	}

	@Test
	public void agentSettingsPassTheirValue() {
		assertEquals(Arrays.asList("setLogEnabled(true)", "setLogEvents(false)", "setUseHttps(true)",
				"setReportLocation(false)"),
				agent("Flurry.ddebugLogEnabled = true; Flurry.eventLoggingEnabled = false;"
						+ "Flurry.secureTransportEnabled = true; Flurry.reportLocation = false;"));
	}

	@Test
	public void locationCriteria() {
		// The Criteria fields print as the constants' values, here 3 for ACCURACY_HIGH and 1 for
		// ACCURACY_LOW.
		assertEquals(Arrays.asList("setLocationCriteria(horizontalAccuracy=3, verticalAccuracy=1)"),
				agent("Flurry.setLocationCriteria({horizontalAccuracy: Flurry.ACCURACY_HIGH,"
						+ " verticalAccuracy: Flurry.ACCURACY_LOW});"));
	}

	@Test
	public void locationCriteriaRules() {
		// Only the first call reaches FlurryAgent, and with the accuracy key it gives 3 for both
		// fields. null logs a message and makes no call, and 5 makes neither a call nor an error.
		assertEquals(Arrays.asList("setLocationCriteria(horizontalAccuracy=3, verticalAccuracy=3)"),
				agent("Flurry.setLocationCriteria({accuracy: Flurry.ACCURACY_FINE,"
						+ " verticalAccuracy: Flurry.ACCURACY_HIGH});"
						+ "Flurry.setLocationCriteria(null); Flurry.setLocationCriteria(5);"));
		assertTrue(messages("FlurryAndroidModule").contains("set LocationCriteria called with null args"));
		// With no argument at all, the call ends in a script error rather than a logged message.
		assertScriptError("Flurry.setLocationCriteria();");
	}

	@Test
	public void shutdownDisposesPrototypeAndNextRuntimeBuildsNewOnes() {
		String script = "var Flurry = require('ti.flurry'); [Object.getPrototypeOf(Flurry), Flurry]";
		// The script's array result comes back as a Rhino NativeArray, which implements List.
		List<?> first = (List<?>) ExampleApp.run(script);
		// After run, KrollBindings.dispose has cleared the static prototype through
		// KrollGeneratedBindings.
		assertNull(FlurryAndroidModulePrototype.getProxyPrototype());
		List<?> second = (List<?>) ExampleApp.run(script);
		// The modules cache is cleared by dispose as well, so the second runtime must build a new
		// prototype and a new module rather than reuse the first ones.
		assertNotSame(first.get(0), second.get(0));
		assertNotSame(first.get(1), second.get(1));
	}
}
