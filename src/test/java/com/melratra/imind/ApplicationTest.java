/*
 * Checks ApplicationActivity, the screen that MainActivity starts after a login, by driving it
 * under Robolectric and reading its views by id. Each test first logs in or opens the screen
 * through the shared helpers and calls settle before reading anything. It then compares the shown
 * texts with the service's messages. Some tests force a case before the screen loads, for example
 * by writing the HelperClass statics (Catalog, UserID) or by emptying the ConnectivityManager
 * shadow, so those writes must come before the activity starts.
 */
package com.melratra.imind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The application screen, the releases tab and push registration.
 */
public class ApplicationTest extends AppTest {

	/**
	 * Every test here reaches the tabs through the framework id android.R.id.tabhost, so a layout
	 * that gave the FragmentTabHost another id would break all of them.
	 */
	private static FragmentTabHost tabs(ApplicationActivity app) {
		return (FragmentTabHost) app.findViewById(android.R.id.tabhost);
	}

	@Test
	public void tabsOpenTheirFragmentsAndPageIndexSelectsOne() throws Exception {
		ApplicationActivity app = openApplication();
		// Without a PageIndex extra the screen opens on tab 0, the releases tab, whose list is
		// checked next.
		assertEquals(0, tabs(app).getCurrentTab());
		assertNotNull(app.findViewById(R.id.linearLayoutReleases));
		// Tab 1 is the questions tab; its layout and its title can be read only after the switch
		// has been settled.
		tabs(app).setCurrentTab(1);
		settle();
		assertNotNull(app.findViewById(R.id.linearLayoutQuestions));
		assertEquals(app.getString(R.string.QuestionFragment_Title), app.getTitle());

		// PageIndex 2 makes a freshly built activity open on the results tab; setup runs create,
		// start and resume before the tab is read.
		Intent results = new Intent(app, ApplicationActivity.class).putExtra("PageIndex", 2);
		ApplicationActivity onResults = Robolectric.buildActivity(ApplicationActivity.class, results).setup().get();
		settle();
		assertEquals(2, tabs(onResults).getCurrentTab());
		assertNotNull(onResults.findViewById(R.id.linearLayoutResults));
	}

	@Test
	public void logoutAsksAndYesLogsOut() throws Exception {
		// The true argument keeps the login stored, as CheckLoginCredentials confirms below, so
		// startMain goes straight on to ApplicationActivity.
		login("anna", "anna1234", true);
		ApplicationActivity app = follow(startMain(), ApplicationActivity.class);

		app.onOptionsItemSelected(new RoboMenuItem(R.id.Menu_Logout));
		// The negative button cancels the logout: no activity is started and the stored login
		// stays.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(BasicOperations.CheckLoginCredentials(app));

		app.onOptionsItemSelected(new RoboMenuItem(R.id.Menu_Logout));
		assertEquals(app.getString(R.string.ApplicationActivity_DialogMessage_AreYouSureLogout), alertMessage());
		// Confirming clears the login: LoggedInStatus becomes No and UserID goes back to -1. The
		// MainActivity that follows stays on its form instead of logging in again.
		pressAlertOk();
		SharedPreferences credentials = BasicOperations.GetLoginCredentials(app);
		assertEquals("No", credentials.getString("LoggedInStatus", null));
		assertEquals(-1, HelperClass.UserID);
		MainActivity main = follow(app, MainActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backGoesToMainActivityToCloseButStaysLoggedIn() throws Exception {
		login("anna", "anna1234", true);
		ApplicationActivity app = follow(startMain(), ApplicationActivity.class);
		// Back finishes this screen and starts MainActivity with CloseApplication set, which
		// closeApplicationClosesWithoutLoggingIn shows ends the app; the stored login is kept for
		// the next start.
		app.onBackPressed();
		assertTrue(app.isFinishing());
		Intent back = shadowOf(app).getNextStartedActivity();
		assertTrue(back.getBooleanExtra("CloseApplication", false));
		assertTrue(BasicOperations.CheckLoginCredentials(app));
	}

	@Test
	public void noConnectionShowsTheToast() throws Exception {
		MainActivity main = login("anna", "anna1234", false);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connection check fail, so the screen shows the
		// connection toast instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		follow(main, ApplicationActivity.class);
		assertEquals(main.getString(R.string.ApplicationActivity_Toast_PleaseCheckConnection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void releaseCardsShowAndConfirmingDropsTheButton() throws Exception {
		ApplicationActivity app = openApplication();
		LinearLayout releases = (LinearLayout) app.findViewById(R.id.linearLayoutReleases);
		// The service filters releases by the user's catalog and sorts them by release time,
		// newest first, so the two cards come in that order.
		assertEquals(2, releases.getChildCount());
		List<String> newest = texts(releases.getChildAt(0));
		assertEquals("New working hours", newest.get(0));
		// The date line has the form day.month. hour:minute, and the text starts with a newline.
		// The fourth child is the confirm button, which exists only while the service reports
		// NeedsConfirm.
		assertTrue(newest.get(1).matches("\\d\\d\\.\\d\\d\\. \\d\\d:\\d\\d"));
		assertEquals("\nFrom Monday the office opens at 8. Please confirm that you have read this.", newest.get(2));
		assertEquals(app.getString(R.string.CreateUserInterface_Button_ButtonConfirmRelease), newest.get(3));
		// The older release needs no confirmation, so its card holds only header, date and text.
		assertEquals(3, texts(releases.getChildAt(1)).size());

		((ViewGroup) releases.getChildAt(0)).getChildAt(3).performClick();
		settle();
		// The message is the one confirmRelease builds from the header. The reloaded list still
		// has both cards, but the first has lost its button because the service now counts it as
		// confirmed for this user.
		assertEquals("You confirmed \"New working hours\".", alertMessage());
		assertEquals(2, releases.getChildCount());
		assertEquals(3, texts(releases.getChildAt(0)).size());
	}

	@Test
	public void releasesErrorShowsTheErrorCard() throws Exception {
		MainActivity main = login("anna", "anna1234", false);
		// Catalog team2 does not match the catalog of user 1, so the service's member lookup fails
		// with Unknown user.
		HelperClass.Catalog = "team2";
		ApplicationActivity app = follow(main, ApplicationActivity.class);
		LinearLayout releases = (LinearLayout) app.findViewById(R.id.linearLayoutReleases);
		assertEquals("Unknown user.", texts(releases).get(0));

		// a failure without a message shows the generic error
		CloudGetReleases.res = new CloudGetReleasesResponse();
		CloudGetReleases.GetReleasesJSON(app, R.id.linearLayoutReleases);
		assertEquals(app.getString(R.string.CloudGetReleases_ErrorMessage_AnErrorOccuredWhenLoading), texts(releases).get(0));
	}

	@Test
	public void storedUserDataWithoutCatalogResumesAgain() throws Exception {
		MainActivity main = login("anna", "anna1234", false);
		// Removing Catalog from the stored user data and clearing the statics leaves the activity
		// without its session values; the assertion shows that a pause and resume still restores
		// UserID 1.
		BasicOperations.GetUserData(main).edit().remove("Catalog").commit();
		HelperClass.Catalog = "";
		HelperClass.UserID = -1;
		ActivityController<ApplicationActivity> controller = Robolectric.buildActivity(ApplicationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		settle();
		controller.pause().resume();
		assertEquals(1, HelperClass.UserID);
	}

	@Test
	public void openingTheApplicationRegistersForPushNotifications() throws Exception {
		ApplicationActivity app = openApplication();
		// The registration id and app version are kept in the preferences named after
		// MainActivity, and the id must equal what the service recorded for user 1 through
		// RegisterForPushNotificationsJSON.
		SharedPreferences prefs = app.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		String registrationId = prefs.getString("registration_id", "");
		assertFalse(registrationId.isEmpty());
		assertEquals(BasicOperations.GetAppVersion(app), prefs.getInt("appVersion", -1));
		assertEquals(registrationId, service.pushUrl(1));
	}
}
