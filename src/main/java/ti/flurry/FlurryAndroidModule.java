/*
 * Lets scripts report analytics through FlurryAgent: each public method logs its call, checks or
 * converts its input, and forwards it to one FlurryAgent call. The event methods take a raw
 * argument array: the first item is the event name and the optional second item is a property map.
 * fixProperties turns that map into a String map before it is passed on. initialize starts a
 * session with the given key against the module's current activity, and onDestroy ends it against
 * whatever activity getActivity returns at that time. The constants repeat Android's Criteria
 * accuracy values and the byte codes sent for gender.
 */
package ti.flurry;

import android.app.Activity;
import android.location.Criteria;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@SuppressWarnings({"unused"})
public class FlurryAndroidModule extends KrollModule {
	
	private static final String TAG = "FlurryAndroidModule";

	// Same value as in android.location.Criteria, so a script can put it in the map given to
	// setLocationCriteria unchanged.
	public static final int ACCURACY_LOW = Criteria.ACCURACY_LOW;

	public static final int ACCURACY_MEDIUM = Criteria.ACCURACY_MEDIUM;

	public static final int ACCURACY_HIGH = Criteria.ACCURACY_HIGH;

	public static final int ACCURACY_FINE = Criteria.ACCURACY_FINE;

	public static final int ACCURACY_COARSE = Criteria.ACCURACY_COARSE;

	// Byte codes passed to FlurryAgent.setGender; setGender picks one from "M", "F" or any other
	// text.
	public static final byte MALE = 1;

	public static final byte FEMALE = 0;

	public static final byte UNKNOWN = -1;

	// Flurry expects String values, so other values are converted to text
	private HashMap<String, String> fixProperties(HashMap props) {
		// Builds a new map and leaves the caller's map unchanged. Integer values become their
		// decimal text, for example 42 becomes "42". Any other value becomes its text, for
		// example 1.5 becomes "1.5" and true becomes "true"; a null value stays null.
		HashMap<String, String> fixedMap = new HashMap<String, String>();
		// Iterates over an array copy of the keys, and each key is cast to String, so a map with a
		// non-String key throws ClassCastException.
		for (Object k : props.keySet().toArray()) {
			String keyName = (String) k;
			String val;
			if (props.get(k) instanceof Integer) {
				val = Integer.toString((Integer) props.get(k));
			} else {
				val = props.get(k) == null ? null : props.get(k).toString();
			}
			fixedMap.put(keyName, val);
		}
		return fixedMap;

	}

	// Only logs; nothing else happens when the application is created.
	public static void onAppCreate(TiApplication app) {
		Log.d(TAG, "inside onAppCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d(TAG, "FlurryAndroidModule destroy");
		// The parent's teardown runs first, then the session is ended against whatever getActivity
		// returns at that point.
		super.onDestroy(activity);
		FlurryAgent.onEndSession(getActivity());
	}

	public void initialize(String key) {
		Log.d(TAG, "initialize called");
		FlurryAgent.onStartSession(getActivity(), key);
	}

	public void logEvent(Object[] args) {
		if (args == null) {
			Log.e(TAG, "logEvent called with null args");
			return;
		}
		Log.d(TAG, "logEvent called");
		String event;
		HashMap props = null;
		// An empty array throws ArrayIndexOutOfBoundsException and a non-String first item throws
		// ClassCastException; neither is caught here.
		event = (String) args[0];
		if (args.length > 1) {
			// The second item must be a HashMap or a ClassCastException follows; a null second
			// item, or none at all, selects the call without properties.
			props = (HashMap) args[1];
		}
		if (props == null) {
			FlurryAgent.logEvent(event);
		} else {
			FlurryAgent.logEvent(event, fixProperties(props));
		}
	}

	public void logTimedEvent(Object[] args) {
		if (args == null) {
			Log.e(TAG, "logTimedEvent called with null args");
			return;
		}
		Log.d(TAG, "logTimedEvent called");
		String event;
		HashMap props = null;
		event = (String) args[0];
		if (args.length > 1) {
			props = (HashMap) args[1];
		}
		if (props == null) {
			// The extra true argument is what separates this call from the one in logEvent.
			FlurryAgent.logEvent(event, true);
		} else {
			FlurryAgent.logEvent(event, fixProperties(props), true);
		}
	}

	public void endTimedEvent(Object[] args) {
		if (args == null) {
			Log.e(TAG, "endTimedEvent called with null args");
			return;
		}
		Log.d(TAG, "endTimedEvent called");
		String event;
		HashMap props = null;
		event = (String) args[0];
		if (args.length > 1) {
			props = (HashMap) args[1];
		}
		if (props == null) {
			FlurryAgent.endTimedEvent(event);
		} else {
			FlurryAgent.endTimedEvent(event, fixProperties(props));
		}
	}

	public void logPageView() {
		FlurryAgent.onPageView();
	}

	public void setUserID(String value) {
		Log.d(TAG, "set Flurry User ID: " + value);
		FlurryAgent.setUserId(value);
	}

	public void setAge(int value) {
		Log.d(TAG, "set Flurry User Age: " + Integer.toString(value));
		FlurryAgent.setAge(value);
	}

	public void setGender(String value) {
		// Logged before the null check, so a null value is logged as "null" and then rejected.
		Log.d(TAG, "set Flurry Gender: " + value);
		if (value == null) {
			Log.e(TAG, "setGender called with null args");
			return;
		} else {
			// Starts as UNKNOWN, so any value other than "M" or "F", compared without regard to
			// case, is still sent.
			byte gender = UNKNOWN;
			if (value.equalsIgnoreCase("M"))
				gender = MALE;
			else if (value.equalsIgnoreCase("F"))
				gender = FEMALE;
			else
				Log.w(TAG,
						"setGender called with invalid args. Setting gender to unknown");
			FlurryAgent.setGender(gender);
		}
	}

	public void setDdebugLogEnabled(Boolean value) {
		Log.d(TAG, "set Flurry DebugLogEnabled: " + value);
		FlurryAgent.setLogEnabled(value);
	}

	public void setEventLoggingEnabled(Boolean value) {
		Log.d(TAG, "set Flurry EventLoggingEnabled: " + value);
		FlurryAgent.setLogEvents(value);
	}

	public void setSecureTransportEnabled(Boolean value) {
		Log.d(TAG, "set Flurry SecureTransportEnabled: " + value);
		FlurryAgent.setUseHttps(value);
	}

	public void setReportLocation(Boolean value) {
		Log.d(TAG, "set Flurry ReportLocation: " + value);
		FlurryAgent.setReportLocation(value);
	}

	public void setLocationCriteria(Object arg) {
		Log.d(TAG, "set Flurry LocationCriteria: " + arg);
		// A null logs an error and a value that is not a HashMap is ignored without a message; in
		// both cases FlurryAgent is not called.
		if (arg == null) {
			Log.e(TAG, "set LocationCriteria called with null args");
		} else if (arg instanceof HashMap) {
			HashMap<String, Object> criteriaMap = (HashMap) arg;
			Criteria crit = new Criteria();
			// Only keys that are present are applied, and each value must be an Integer or a
			// ClassCastException follows.
			if (criteriaMap.containsKey("horizontalAccuracy")) {
				crit.setHorizontalAccuracy(((Integer) criteriaMap
						.get("horizontalAccuracy")).intValue());
			}
			if (criteriaMap.containsKey("verticalAccuracy")) {
				crit.setVerticalAccuracy(((Integer) criteriaMap
						.get("verticalAccuracy")).intValue());
			}
			// Applied after horizontalAccuracy, so when both keys are given this value decides the
			// horizontal accuracy.
			if (criteriaMap.containsKey("accuracy")) {
				// The "accuracy" key sets the overall accuracy, ACCURACY_FINE or ACCURACY_COARSE,
				// which Criteria keeps as the horizontal accuracy.
				crit.setAccuracy(((Integer) criteriaMap.get("accuracy"))
						.intValue());
			}
			FlurryAgent.setLocationCriteria(crit);
		}
	}
}
