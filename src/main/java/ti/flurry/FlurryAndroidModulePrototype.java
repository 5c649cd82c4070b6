/*
 * Binds FlurryAndroidModule to the Rhino JavaScript engine: it maps the names of script methods
 * and properties to numeric ids and routes calls and writes by id to the module proxy. The first
 * instance of exactly this class is kept as the shared prototype until dispose clears it. A script
 * call reaches execIdCall, which finds the nearest prototype of this class on thisObj's chain. It
 * then runs a handler that converts the JavaScript arguments to Java values and calls the proxy,
 * and any failure is rethrown as a script error. Property writes go through setInstanceIdValue to
 * the setter_ methods, and reads go through getInstanceIdValue to getProperty.
 */
package ti.flurry;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class FlurryAndroidModulePrototype extends KrollModulePrototype {

	/**
	 * Debug logs in this class are written only when TiConfig.LOGD is set.
	 */
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "FlurryAndroidModulePrototype";
	private static final String CLASS_TAG = "FlurryAndroidModule";
	/**
	 * Set only by the constructor, for the first instance whose class is exactly this one while
	 * the field is null.
	 */
	private static FlurryAndroidModulePrototype flurryAndroidModulePrototype;

	public static FlurryAndroidModulePrototype getProxyPrototype() {
		return flurryAndroidModulePrototype;
	}

	public static void dispose() {
		if (DBG)
			Log.d(TAG, "dispose()");

		// After this, the next instance constructed becomes the shared prototype and registers its
		// class again.
		flurryAndroidModulePrototype = null;
	}

	public FlurryAndroidModulePrototype() {
		super();
		// Subclass instances never take the shared slot, and registration happens once each time
		// the slot is filled.
		if (flurryAndroidModulePrototype == null && this.getClass().equals(FlurryAndroidModulePrototype.class)) {
			flurryAndroidModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
		// Constants are added on every instance, not only on the shared one.
		isModule = true;
		// The module's constants are exposed to scripts as integers. UNKNOWN is not exposed.
		putConst("ACCURACY_LOW", this, FlurryAndroidModule.ACCURACY_LOW);
		putConst("FEMALE", this, (int) FlurryAndroidModule.FEMALE);
		putConst("ACCURACY_MEDIUM", this, FlurryAndroidModule.ACCURACY_MEDIUM);
		putConst("ACCURACY_FINE", this, FlurryAndroidModule.ACCURACY_FINE);
		putConst("ACCURACY_HIGH", this, FlurryAndroidModule.ACCURACY_HIGH);
		putConst("MALE", this, (int) FlurryAndroidModule.MALE);
		putConst("ACCURACY_COARSE", this, FlurryAndroidModule.ACCURACY_COARSE);

	}

	@Override
	public Scriptable getPrototype() {
		// Other instances resolve to the shared prototype, which in turn resolves to
		// KrollModulePrototype's shared prototype, so this class's methods sit between a module
		// object and its parent's.
		if (this == flurryAndroidModulePrototype) {
			return KrollModulePrototype.getProxyPrototype();
		} else {
			return flurryAndroidModulePrototype;
		}
	}

	protected Class<? extends Proxy> getParent() {
		return KrollModulePrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Builds the Java FlurryAndroidModule tied to this object's Rhino object and the creation
		// arguments.
		return KrollProxy.createProxy(FlurryAndroidModule.class, getRhinoObject(), args, creationUrl);
	}

	public void logEvent(Context context, Scriptable thisObj, Object[] args) {
		if (DBG)
			Log.d(TAG, "logEvent()");

		try {
			// thisObj is the prototype that execIdCall found; if none was found it is null, fails
			// here, and the catch rethrows the failure as a script error.
			FlurryAndroidModule proxy = (FlurryAndroidModule) ((Proxy) thisObj).getProxy();
			Object[] arg0Array;
			// Every script argument from index 0 on is converted and packed into one array, so
			// logEvent("a", {k: "v"}) reaches the module as a two-item array; a call with no
			// arguments yields an empty array.
			int length0 = args.length - 0;
			if (length0 < 0)
				length0 = 0;

			arg0Array = new Object[length0];
			for (int indexArg0 = 0; indexArg0 < length0; ++indexArg0) {
				arg0Array[indexArg0] = TypeConverter.jsObjectToJavaObject(args[indexArg0 + 0], this);
			}
			proxy.logEvent(arg0Array);
		} catch (Throwable t) {
			// Wraps any Throwable, including a ClassCastException from the module, so the script
			// sees a JavaScript exception.
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void logPageView(Context context, Scriptable thisObj, Object[] args) {
		if (DBG)
			Log.d(TAG, "logPageView()");

		try {
			FlurryAndroidModule proxy = (FlurryAndroidModule) ((Proxy) thisObj).getProxy();

			// Script arguments are ignored.
			proxy.logPageView();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setLocationCriteria(Context context, Scriptable thisObj, Object[] args) {
		if (DBG)
			Log.d(TAG, "setLocationCriteria()");

		try {
			FlurryAndroidModule proxy = (FlurryAndroidModule) ((Proxy) thisObj).getProxy();
			Object arg0;
			// Arguments beyond the first are ignored; too few arguments throw before any
			// conversion.
			if (args.length < 1)
				throw new IllegalArgumentException("setLocationCriteria: Invalid number of arguments. Expected 1 but got " + args.length);
			// Any value is passed on; the module decides whether it is a usable map.
			arg0 = TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			proxy.setLocationCriteria(arg0);

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void endTimedEvent(Context context, Scriptable thisObj, Object[] args) {
		if (DBG)
			Log.d(TAG, "endTimedEvent()");

		try {
			FlurryAndroidModule proxy = (FlurryAndroidModule) ((Proxy) thisObj).getProxy();
			Object[] arg0Array;
			int length0 = args.length - 0;
			if (length0 < 0)
				length0 = 0;

			arg0Array = new Object[length0];
			for (int indexArg0 = 0; indexArg0 < length0; ++indexArg0) {
				arg0Array[indexArg0] = TypeConverter.jsObjectToJavaObject(args[indexArg0 + 0], this);
			}
			proxy.endTimedEvent(arg0Array);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void logTimedEvent(Context context, Scriptable thisObj, Object[] args) {
		if (DBG)
			Log.d(TAG, "logTimedEvent()");

		try {
			FlurryAndroidModule proxy = (FlurryAndroidModule) ((Proxy) thisObj).getProxy();
			Object[] arg0Array;
			int length0 = args.length - 0;
			if (length0 < 0)
				length0 = 0;

			arg0Array = new Object[length0];
			for (int indexArg0 = 0; indexArg0 < length0; ++indexArg0) {
				arg0Array[indexArg0] = TypeConverter.jsObjectToJavaObject(args[indexArg0 + 0], this);
			}
			proxy.logTimedEvent(arg0Array);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void initialize(Context context, Scriptable thisObj, Object[] args) {
		if (DBG)
			Log.d(TAG, "initialize()");

		try {
			FlurryAndroidModule proxy = (FlurryAndroidModule) ((Proxy) thisObj).getProxy();
			String arg0;
			if (args.length < 1)
				throw new IllegalArgumentException("initialize: Invalid number of arguments. Expected 1 but got " + args.length);
			// Converted to text; the module passes it on as the session key.
			arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			proxy.initialize(arg0);

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

		/**
		 * Called from setInstanceIdValue on the prototype found on the chain; each setter converts
		 * the script value and forwards it to that prototype's proxy. Unlike the method handlers,
		 * these setters do not catch exceptions.
		 */
		public void setter_userID(Object value) {
			if (DBG)
				Log.d(TAG, "set userID");

			FlurryAndroidModule proxy = (FlurryAndroidModule) getProxy();
			String converted;
			converted = TypeConverter.jsObjectToJavaString(value, this);
			proxy.setUserID(converted);
		}

		public void setter_secureTransportEnabled(Object value) {
			if (DBG)
				Log.d(TAG, "set secureTransportEnabled");

			FlurryAndroidModule proxy = (FlurryAndroidModule) getProxy();
			Boolean converted;
			// The cast needs the converter to return a Boolean; any other Java type throws
			// ClassCastException to the caller.
			converted = (Boolean) TypeConverter.jsObjectToJavaObject(value, this);
			proxy.setSecureTransportEnabled(converted);
		}

		public void setter_reportLocation(Object value) {
			if (DBG)
				Log.d(TAG, "set reportLocation");

			FlurryAndroidModule proxy = (FlurryAndroidModule) getProxy();
			Boolean converted;
			converted = (Boolean) TypeConverter.jsObjectToJavaObject(value, this);
			proxy.setReportLocation(converted);
		}

		public void setter_eventLoggingEnabled(Object value) {
			if (DBG)
				Log.d(TAG, "set eventLoggingEnabled");

			FlurryAndroidModule proxy = (FlurryAndroidModule) getProxy();
			Boolean converted;
			converted = (Boolean) TypeConverter.jsObjectToJavaObject(value, this);
			proxy.setEventLoggingEnabled(converted);
		}

		public void setter_age(Object value) {
			if (DBG)
				Log.d(TAG, "set age");

			FlurryAndroidModule proxy = (FlurryAndroidModule) getProxy();
			int converted;
			converted = TypeConverter.jsObjectToJavaInt(value, this);
			proxy.setAge(converted);
		}

		public void setter_ddebugLogEnabled(Object value) {
			if (DBG)
				Log.d(TAG, "set ddebugLogEnabled");

			FlurryAndroidModule proxy = (FlurryAndroidModule) getProxy();
			Boolean converted;
			converted = (Boolean) TypeConverter.jsObjectToJavaObject(value, this);
			proxy.setDdebugLogEnabled(converted);
		}

		public void setter_gender(Object value) {
			if (DBG)
				Log.d(TAG, "set gender");

			FlurryAndroidModule proxy = (FlurryAndroidModule) getProxy();
			String converted;
			// Converted to text; the module then maps "M" and "F" without regard to case.
			converted = TypeConverter.jsObjectToJavaString(value, this);
			proxy.setGender(converted);
		}

	/**
	 * Method ids run from 1 to 7; findPrototypeId, initPrototypeId and execIdCall must agree on
	 * each one, and MAX_PROTOTYPE_ID must equal the highest.
	 */
	private static final int Id_constructor = 1,
		Id_logEvent = 2,
		Id_logPageView = 3,
		Id_setLocationCriteria = 4,
		Id_endTimedEvent = 5,
		Id_logTimedEvent = 6,
		Id_initialize = 7;
	public static final int MAX_PROTOTYPE_ID = 7;

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s) {
		// 0 means no method of this class has the name.
		int id = 0;
		String X=null;
		// Selects a candidate name by length and first character, then confirms the whole name
		// below.
		switch (s.length()) {
			case 8 : X="logEvent";id=Id_logEvent; break;
			case 10 : X="initialize";id=Id_initialize; break;
			// Two names share length 11, so the first character decides between "constructor" and
			// "logPageView".
			case 11 : switch (s.charAt(0)) {
				case 'c' : X="constructor";id=Id_constructor; break;
				case 'l' : X="logPageView";id=Id_logPageView; break;
			} break;
			case 13 : switch (s.charAt(0)) {
				case 'e' : X="endTimedEvent";id=Id_endTimedEvent; break;
				case 'l' : X="logTimedEvent";id=Id_logTimedEvent; break;
			} break;
			case 19 : X="setLocationCriteria";id=Id_setLocationCriteria; break;
		}
		// The candidate must equal s in full; the identity test skips equals when the same String
		// object is passed. Example: "logEvenX" has length 8, picks "logEvent", fails equals, and
		// returns 0.
		if (X!=null && X!=s && !X.equals(s)) id= 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		String s;
		int arity;
		switch (id) {
			// Arity is the declared argument count that Rhino reports; logEvent and the other
			// event methods still accept any number of arguments.
			case Id_constructor: arity=0; s="constructor"; break;
			case Id_logEvent: arity=1; s="logEvent"; break;
			case Id_logPageView: arity=0; s="logPageView"; break;
			case Id_setLocationCriteria: arity=1; s="setLocationCriteria"; break;
			case Id_endTimedEvent: arity=1; s="endTimedEvent"; break;
			case Id_logTimedEvent: arity=1; s="logTimedEvent"; break;
			case Id_initialize: arity=1; s="initialize"; break;
			// Ids not in this class are handed to the parent's table.
			default: super.initPrototypeId(id); return;
		}
		// The CLASS_TAG tag is what execIdCall checks to claim the function.
		initPrototypeMethod(CLASS_TAG, id, s, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Walks up the prototype chain to the nearest prototype of this class. If none exists,
		// thisObj becomes null and the handler fails on it, which is rethrown as a script error.
		while (thisObj != null && !(thisObj instanceof FlurryAndroidModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}

		int id= f.methodId();
		switch (id) {
			case Id_constructor:
				// The constructor id returns jsConstructor's result; every other handler returns
				// Undefined.
				return jsConstructor(scope, args);

				case Id_logEvent:
				logEvent(cx, thisObj, args);
				return Undefined.instance;			

				case Id_logPageView:
				logPageView(cx, thisObj, args);
				return Undefined.instance;			

				case Id_setLocationCriteria:
				setLocationCriteria(cx, thisObj, args);
				return Undefined.instance;			

				case Id_endTimedEvent:
				endTimedEvent(cx, thisObj, args);
				return Undefined.instance;			

				case Id_logTimedEvent:
				logTimedEvent(cx, thisObj, args);
				return Undefined.instance;			

				case Id_initialize:
				initialize(cx, thisObj, args);
				return Undefined.instance;			

			default:
				// Reached only for a CLASS_TAG-tagged id that has no case here.
				throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	/**
	 * Instance property ids form a table separate from the method ids, so the same number names a
	 * method in one table and a property in the other; MAX_INSTANCE_ID must equal the highest.
	 */
	private static final int ISTART=0,
		Id_userID = 1,
		Id_secureTransportEnabled = 2,
		Id_reportLocation = 3,
		Id_eventLoggingEnabled = 4,
		Id_age = 5,
		Id_ddebugLogEnabled = 6,
		Id_gender = 7;
	public static final int MAX_INSTANCE_ID = 7;

	@Override
	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	@Override
	protected int findInstanceIdInfo(String s) {
		int id= 0;
		String X= null;
		switch (s.length()) {
			case 3 : X="age";id=Id_age; break;
			// "gender" and "userID" both have length 6 and differ in the first character.
			case 6 : switch (s.charAt(0)) {
				case 'g' : X="gender";id=Id_gender; break;
				case 'u' : X="userID";id=Id_userID; break;
			} break;
			case 14 : X="reportLocation";id=Id_reportLocation; break;
			case 16 : X="ddebugLogEnabled";id=Id_ddebugLogEnabled; break;
			case 19 : X="eventLoggingEnabled";id=Id_eventLoggingEnabled; break;
			case 22 : X="secureTransportEnabled";id=Id_secureTransportEnabled; break;
		}
		if (X!=null && X!=s && !X.equals(s)) id= 0;
		if (id==0) return id;
		// instanceIdInfo packs PERMANENT with the id, so scripts cannot delete these properties.
		return instanceIdInfo(PERMANENT, id);
	}

	@Override
	protected String getInstanceIdName(int id) {
		switch (id) {
			case Id_userID: return "userID";
			case Id_secureTransportEnabled: return "secureTransportEnabled";
			case Id_reportLocation: return "reportLocation";
			case Id_eventLoggingEnabled: return "eventLoggingEnabled";
			case Id_age: return "age";
			case Id_ddebugLogEnabled: return "ddebugLogEnabled";
			case Id_gender: return "gender";
		}
		// Thrown for any id outside 1 to 7.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected Object getInstanceIdValue(int id, Scriptable start) {
		// Falls back to this object when start's chain holds no prototype of this class.
		FlurryAndroidModulePrototype proxy= this;
		while (start != null && !(start instanceof FlurryAndroidModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof FlurryAndroidModulePrototype) {
			proxy = (FlurryAndroidModulePrototype) start;
		}
		switch (id) {
			case Id_userID:
				// Reads are answered by getProperty under the same name; no FlurryAndroidModule
				// method is called.
				return proxy.getProperty("userID");			
			case Id_secureTransportEnabled:
				return proxy.getProperty("secureTransportEnabled");			
			case Id_reportLocation:
				return proxy.getProperty("reportLocation");			
			case Id_eventLoggingEnabled:
				return proxy.getProperty("eventLoggingEnabled");			
			case Id_age:
				return proxy.getProperty("age");			
			case Id_ddebugLogEnabled:
				return proxy.getProperty("ddebugLogEnabled");			
			case Id_gender:
				return proxy.getProperty("gender");			

		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		FlurryAndroidModulePrototype proxy=this;
		while (start != null && !(start instanceof FlurryAndroidModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof FlurryAndroidModulePrototype) {
			proxy = (FlurryAndroidModulePrototype) start;
		}
		// Each write goes to the matching setter_ method of the prototype found above, not
		// necessarily this one.
		switch (id) {
			case Id_userID:
				proxy.setter_userID(value);
				return;

			case Id_secureTransportEnabled:
				proxy.setter_secureTransportEnabled(value);
				return;

			case Id_reportLocation:
				proxy.setter_reportLocation(value);
				return;

			case Id_eventLoggingEnabled:
				proxy.setter_eventLoggingEnabled(value);
				return;

			case Id_age:
				proxy.setter_age(value);
				return;

			case Id_ddebugLogEnabled:
				proxy.setter_ddebugLogEnabled(value);
				return;

			case Id_gender:
				proxy.setter_gender(value);
				return;

		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName() {
		// The name Rhino reports for objects of this prototype, matching the tag on its functions.
		return CLASS_TAG;
	}
}
