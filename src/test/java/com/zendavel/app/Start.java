package com.zendavel.app;

import org.junit.Test;

/**
 * The app's start (README): launches MainActivity in Robolectric against the replacement web
 * service and prints what the screen shows. Run alone with: mvn -B -q test -Dtest=Start
 */
public class Start extends AppTest {

	@Test
	public void launch() {
		// The base URL printed first shows where this run's requests go.
		System.out.println("Hapn web service: " + HapnTestRunner.server().getBaseUrl());
		System.out.println(screen(AppTest.start()));
	}
}
