/* Stand-in for the host runtime's Proxy: the script object that a Java proxy stands behind. */
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Slot;

public abstract class Proxy extends IdScriptableObject {
	protected boolean isModule;
	private KrollProxySupport proxy;

	public Scriptable getRhinoObject() {
		return this;
	}

	public KrollProxySupport getProxy() {
		return proxy;
	}

	/** Makes the Java proxy behind a script object of this class. */
	protected abstract KrollProxySupport createProxy(String creationUrl, Object[] args);

	protected abstract int getMaxPrototypeId();

	/** A script's new on this class: a new object of it, with its Java proxy made from args. */
	public Scriptable jsConstructor(Scriptable scope, Object[] args) {
		try {
			Proxy instance = getClass().getDeclaredConstructor().newInstance();
			instance.setParentScope(scope);
			instance.proxy = instance.createProxy(null, args);
			return instance;
		} catch (ReflectiveOperationException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
	}

	/** What this object holds under name, NOT_FOUND when nothing. */
	public Object getProperty(String name) {
		Slot slot = querySlot(Context.getCurrentContext(), name);
		return slot == null ? NOT_FOUND : slot.getValue(this);
	}

	// Rhino reads and writes instance ids without the object the script started from: hand on
	// this object as that start.
	@Override
	protected Object getInstanceIdValue(int id) {
		return getInstanceIdValue(id, this);
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		return super.getInstanceIdValue(id);
	}

	@Override
	protected void setInstanceIdValue(int id, Object value) {
		setInstanceIdValue(id, this, value);
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		super.setInstanceIdValue(id, value);
	}
}
