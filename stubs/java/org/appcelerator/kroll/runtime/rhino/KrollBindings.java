/* Stand-in for the host runtime's KrollBindings. */
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

public class KrollBindings {
	private static final HashMap<String, Class<? extends Proxy>> externalBindings = new HashMap<String, Class<? extends Proxy>>();
	private static final HashMap<String, Scriptable> modules = new HashMap<String, Scriptable>();

	public static void addExternalBinding(String name, Class<? extends Proxy> binding) {
		externalBindings.put(name, binding);
	}

	/**
	 * Answers a script's require(moduleId) from the binding kept under a class name of that package,
	 * once per runtime: the binding's first instance becomes the shared prototype, and constructing
	 * its exported class makes the module.
	 */
	public static Scriptable require(Context cx, Scriptable scope, String moduleId) {
		Scriptable module = modules.get(moduleId);
		if (module != null) {
			return module;
		}
		for (Map.Entry<String, Class<? extends Proxy>> binding : externalBindings.entrySet()) {
			String name = binding.getKey();
			if (!name.substring(0, Math.max(0, name.lastIndexOf('.'))).equals(moduleId)) {
				continue;
			}
			Proxy prototype;
			try {
				prototype = binding.getValue().getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw Context.throwAsScriptRuntimeEx(e);
			}
			IdFunctionObject constructor = prototype.exportAsJSClass(prototype.getMaxPrototypeId(), scope, false);
			module = constructor.construct(cx, scope, ScriptRuntime.emptyArgs);
			modules.put(moduleId, module);
			return module;
		}
		throw ScriptRuntime.constructError("Error", "Requested module not found: " + moduleId);
	}

	/** Disposes the runtime: drops its modules from the app and disposes the prototypes they used. */
	public static void dispose() {
		for (Scriptable module : modules.values()) {
			TiApplication.getInstance().removeModule((KrollModule) ((Proxy) module).getProxy());
		}
		modules.clear();
		KrollGeneratedBindings.dispose();
	}
}
