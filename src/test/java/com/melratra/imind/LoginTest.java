/*
 * Exercises the login form of MainActivity: a successful login, refusals by the service, a service
 * that can't be reached or never answers, and the remember-me path that logs in again at the next
 * start. Each test logs in through the shared helper, then checks the HelperClass statics, the
 * stored credentials, the alert text or which activity starts next.
 */
package com.melratra.imind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Log in and remember me.
 */
public class LoginTest extends AppTest {

	@Test
	public void loginOpensTheApplicationWithTheServicesUser() throws Exception {
		// Without remember-me the login still fills Catalog, UserID and Token from the service's
		// answer, but it stores no credentials.
		MainActivity main = login("anna", "anna1234", false);
		follow(main, ApplicationActivity.class);
		assertEquals("team1", HelperClass.Catalog);
		assertEquals(1, HelperClass.UserID);
		assertFalse(HelperClass.Token.isEmpty());
		assertFalse(BasicOperations.CheckLoginCredentials(main));
	}

	@Test
	public void refusedLoginShowsTheServicesMessageAndTheFormAgain() throws Exception {
		MainActivity main = login("anna", "wrong", false);
		assertEquals("Wrong user name or password.", alertMessage());
		assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayoutMainActivity).getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void unreachableServiceShowsTheGenericError() throws Exception {
		String url = HelperClass.RequestUrlLoginUser;
		// RequestUrlLoginUser is a static field that every test shares, so the finally block puts
		// the saved URL back even when an assertion fails.
		HelperClass.RequestUrlLoginUser = "http://localhost:9/iMindService.svc/LoginUserJSON";
		try {
			MainActivity main = login("anna", "anna1234", false);
			assertEquals(main.getString(R.string.CloudLoginUser_DialogMessage_ErrorLogginIn), alertMessage());
			assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayoutMainActivity).getVisibility());

			// a service that takes the request and never answers ends the same way
			HelperClass.RequestUrlLoginUser = stalledServer();
			// This case passes only if the login request ends by itself against a server that
			// never replies.
			main = login("anna", "anna1234", false);
			assertEquals(main.getString(R.string.CloudLoginUser_DialogMessage_ErrorLogginIn), alertMessage());
			assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayoutMainActivity).getVisibility());
		} finally {
			HelperClass.RequestUrlLoginUser = url;
		}
	}

	@Test
	public void rememberedLoginLogsInAtTheNextStart() throws Exception {
		MainActivity first = login("anna", "anna1234", true);
		assertTrue(BasicOperations.CheckLoginCredentials(first));
		// Clearing the token first means that a non-empty token after the next start proves a
		// fresh login with the stored credentials.
		HelperClass.Token = "";
		follow(startMain(), ApplicationActivity.class);
		assertFalse(HelperClass.Token.isEmpty());
	}

	@Test
	public void refusedRememberedLoginIsForgotten() throws Exception {
		MainActivity first = login("anna", "anna1234", true);
		Bundle credentials = new Bundle();
		credentials.putString("Username", "anna");
		credentials.putString("Password", "not the stored hash, but longer than sixty characters so that it is sent as it is");
		// Overwrites the stored password with one the service won't accept, so the automatic login
		// at the next start is refused and the credentials are dropped.
		BasicOperations.StoreLoginCredentials(first, credentials);
		MainActivity next = startMain();
		assertEquals("Wrong user name or password.", alertMessage());
		assertFalse(BasicOperations.CheckLoginCredentials(next));
	}

	@Test
	public void closeApplicationClosesWithoutLoggingIn() throws Exception {
		// Takes the intent started by this login off the queue, so the assertion below sees only
		// what the closing MainActivity starts.
		shadowOf(login("anna", "anna1234", true)).getNextStartedActivity();
		Intent close = new Intent().putExtra("CloseApplication", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, close).setup().get();
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(BasicOperations.CheckLoginCredentials(main));
	}
}
