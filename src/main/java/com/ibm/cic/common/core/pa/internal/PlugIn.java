/*
 * Bundle activator that keeps the starting context and publishes itself as the shared instance
 * until it is stopped; callers reach the bundle through that instance.
 */
package com.ibm.cic.common.core.pa.internal;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator; the host framework starts it.
 */
public class PlugIn implements BundleActivator {

	private static final String PLUGIN_ID = "com.ibm.cic.common.core.pa"; //$NON-NLS-1$
	private static PlugIn plugin;
	private BundleContext context;

	public void start(BundleContext bundleContext) {
		context = bundleContext;
		plugin = this;
	}

	public void stop(BundleContext bundleContext) {
		plugin = null;
		context = null;
	}

	/**
	 * Null before start and after stop.
	 */
	public static PlugIn getDefault() {
		return plugin;
	}

	/**
	 * Throws a NullPointerException before start or after stop has cleared the context.
	 */
	public Bundle getBundle() {
		return context.getBundle();
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}
}
