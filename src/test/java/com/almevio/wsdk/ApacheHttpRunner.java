/*
 * Robolectric runner whose sandbox class loader leaves the org.apache.http packages and
 * HttpClients to the parent loader instead of loading them itself. Tests run with it use the
 * HttpClient on the test classpath.
 */
package com.almevio.wsdk;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Loads org.apache.http from HttpClient 4.5.14, not from android-all's old copies. */
public class ApacheHttpRunner extends RobolectricTestRunner {

	public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration for the method and adds only the two exclusions.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.impl.client.HttpClients")
				.build();
	}
}
