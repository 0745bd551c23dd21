/*
 * Keeps the bundle context and one shared ActiveDeliveries registry in static fields, so filters
 * and delivery actions in this bundle reach the same registry.
 */
package net.ixralia.lmtp.filter.fakeindexing;

import net.ixralia.lmtp.filter.fakeindexing.impl.ActiveDeliveries;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private static BundleContext context;
	private static ActiveDeliveries active;

	static BundleContext getContext() {
		return context;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
		active = new ActiveDeliveries();
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		Activator.context = null;
		// Invalidates every entry, so the registry's removal listener disposes each held message.
		active.clear();
	}

	public static ActiveDeliveries getActive() {
		return active;
	}

}
