package com.zendavel.app;

import com.zendavel.server.HapnServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app in Robolectric against one replacement web service (stubs/server) for the whole
 * JVM: the server starts on a free loopback port before any app class loads, and the settings
 * point the app and twitter4j at it. The server stays outside the sandbox, so tests read the
 * same instance through {@link #server()}.
 */
public class HapnTestRunner extends RobolectricTestRunner {

	private static HapnServer server;

	public HapnTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Starting the server here sets the system properties before the sandbox loads any app
		// class.
		server();
	}

	/**
	 * synchronized, so only one server starts even when this is called from several threads.
	 */
	public static synchronized HapnServer server() {
		if (server == null) {
			try {
				server = new HapnServer();
				// Port 0 takes a free port. serviceDown later restarts the server on that same
				// port.
				server.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("hapn.service.url", server.getBaseUrl());
			String twitter = server.getTwitterBaseUrl();
			System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "oauth/request_token");
			System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "oauth/access_token");
			System.setProperty("twitter4j.oauth.authenticationURL", twitter + "oauth/authenticate");
			// Ends in a slash like the other bases, so request paths are appended straight to it.
			System.setProperty("twitter4j.restBaseURL", twitter + "1.1/");
		}
		return server;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The server package and this runner load outside the sandbox, so the static server is one
		// instance shared by every test.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.zendavel.server")
				.doNotAcquireClass(HapnTestRunner.class)
				.build();
	}
}
