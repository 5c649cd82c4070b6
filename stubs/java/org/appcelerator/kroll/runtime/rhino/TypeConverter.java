/* Stand-in for the host runtime's TypeConverter: script values to Java values. */
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class TypeConverter {
	/**
	 * null and undefined give null, text a String, a whole number in int range an Integer and any
	 * other number a Double, a plain object a HashMap and an array an Object[] of converted values,
	 * a Proxy its Java proxy; booleans and anything else stay as they are.
	 */
	public static Object jsObjectToJavaObject(Object value, Scriptable scope) {
		if (value == null || Undefined.isUndefined(value)) {
			return null;
		} else if (value instanceof CharSequence) {
			return value.toString();
		} else if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			return number == (int) number ? (Object) Integer.valueOf((int) number) : (Object) Double.valueOf(number);
		} else if (value instanceof Proxy) {
			return ((Proxy) value).getProxy();
		} else if (value instanceof NativeArray) {
			Object[] items = ((NativeArray) value).toArray();
			for (int i = 0; i < items.length; i++) {
				items[i] = jsObjectToJavaObject(items[i], scope);
			}
			return items;
		} else if (value instanceof NativeObject) {
			NativeObject object = (NativeObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Object id : object.getIds()) {
				Object item = id instanceof Integer ? object.get((Integer) id, object) : object.get(id.toString(), object);
				map.put(id.toString(), jsObjectToJavaObject(item, scope));
			}
			return map;
		}
		return value;
	}

	public static String jsObjectToJavaString(Object value, Scriptable scope) {
		return value == null || Undefined.isUndefined(value) ? null : ScriptRuntime.toString(value);
	}

	/** Narrows to an int: 30.7 gives 30. */
	public static int jsObjectToJavaInt(Object value, Scriptable scope) {
		return (int) ScriptRuntime.toNumber(value);
	}
}
