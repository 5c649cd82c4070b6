/*
 * Stand-in for the Flurry SDK's FlurryAgent: reports nothing, it writes one log line under the
 * tag "FlurryAgent" for each call, naming the call and the values it was handed.
 */
package com.flurry.android;

import android.content.Context;
import android.location.Criteria;
import android.util.Log;

import java.util.Map;

/**
 * Each method here only writes a log line and sends nothing, unlike the Flurry SDK's FlurryAgent,
 * which reports sessions and events to Flurry's analytics service.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private static void log(String call) {
		Log.i(TAG, call);
	}

	public static void onStartSession(Context context, String apiKey) {
		log("onStartSession(" + name(context) + ", " + apiKey + ")");
	}

	public static void onEndSession(Context context) {
		log("onEndSession(" + name(context) + ")");
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getName();
	}

	public static void logEvent(String eventId) {
		log("logEvent(" + eventId + ")");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		log("logEvent(" + eventId + ", " + parameters + ")");
	}

	public static void logEvent(String eventId, boolean timed) {
		log("logEvent(" + eventId + ", " + timed + ")");
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		log("logEvent(" + eventId + ", " + parameters + ", " + timed + ")");
	}

	public static void endTimedEvent(String eventId) {
		log("endTimedEvent(" + eventId + ")");
	}

	public static void endTimedEvent(String eventId, Map<String, String> parameters) {
		log("endTimedEvent(" + eventId + ", " + parameters + ")");
	}

	public static void onPageView() {
		log("onPageView()");
	}

	public static void setUserId(String userId) {
		log("setUserId(" + userId + ")");
	}

	public static void setAge(int age) {
		log("setAge(" + age + ")");
	}

	public static void setGender(byte gender) {
		log("setGender(" + gender + ")");
	}

	public static void setLogEnabled(boolean enabled) {
		log("setLogEnabled(" + enabled + ")");
	}

	public static void setLogEvents(boolean enabled) {
		log("setLogEvents(" + enabled + ")");
	}

	public static void setUseHttps(boolean enabled) {
		log("setUseHttps(" + enabled + ")");
	}

	public static void setReportLocation(boolean enabled) {
		log("setReportLocation(" + enabled + ")");
	}

	public static void setLocationCriteria(Criteria criteria) {
		log("setLocationCriteria(horizontalAccuracy=" + criteria.getHorizontalAccuracy()
				+ ", verticalAccuracy=" + criteria.getVerticalAccuracy() + ")");
	}
}
