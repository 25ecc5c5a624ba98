package com.melratra.imind;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cloudservice.CloudService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests: a fresh cloud service replacement from its seed data on the address that
 * HelperClass names, the app's static state as at a first start, and helpers that drive the
 * screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected CloudService service;

	private ServerSocket stalled;

	@Before
	public void startService() throws Exception {
		HelperClass.Catalog = "";
		HelperClass.UserID = -1;
		HelperClass.Token = "";
		HelperClass.PwIsGenerated = false;
		HelperClass.LatestGraphResultID = 0;
		CloudGetReleases.res = null;
		CloudGetAvailableQuestions.res = null;
		CloudGetTwoNewestGraphs.res = null;
		QuestionAnswerList.QuestionAnswerList = null;
		service = new CloudService(URI.create(HelperClass.ServiceUrl).getPort(), new File("stubs/cloud-service/seed.json"));
		service.start();
	}

	@After
	public void stopService() throws IOException {
		service.stop();
		if (stalled != null) {
			stalled.close();
		}
	}

	/** The address of a server that takes every request and never answers (it is closed after the test). */
	protected String stalledServer() throws IOException {
		stalled = new ServerSocket(0);
		return "http://localhost:" + stalled.getLocalPort() + "/";
	}

	/** Lets every started AsyncTask finish and the main looper run what they posted. */
	protected static void settle() throws Exception {
		for (int round = 0; round < 6; round++) {
			FutureTask<Void> marker = new FutureTask<Void>(new Runnable() {
				@Override
				public void run() {
				}
			}, null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			marker.get(20, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** MainActivity as the launcher starts it, after the service answered its auto-login if any. */
	protected static MainActivity startMain() throws Exception {
		// forget the activities that earlier steps started
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Logs in through the form and returns MainActivity afterwards. */
	protected static MainActivity login(String user, String password, boolean rememberMe) throws Exception {
		MainActivity main = startMain();
		type(main, R.id.editTextUsername, user);
		type(main, R.id.editTextPassword, password);
		((android.widget.CheckBox) main.findViewById(R.id.checkBoxAutoLogin)).setChecked(rememberMe);
		main.findViewById(R.id.buttonLogin).performClick();
		settle();
		return main;
	}

	/** Starts the activity that act started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity act, Class<T> expected) throws Exception {
		Intent next = shadowOf(act).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		T started = Robolectric.buildActivity(expected, next).setup().get();
		settle();
		return started;
	}

	/** Logs anna in and returns the application screen on its first tab. */
	protected static ApplicationActivity openApplication() throws Exception {
		return openApplication("anna", "anna1234", 0);
	}

	/** Logs the user in and returns the application screen on the given tab. */
	protected static ApplicationActivity openApplication(String user, String password, int tab) throws Exception {
		ApplicationActivity app = follow(login(user, password, false), ApplicationActivity.class);
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		settle();
		return app;
	}

	protected static ViewGroup questions(ApplicationActivity app) {
		return (ViewGroup) app.findViewById(R.id.linearLayoutQuestions);
	}

	/** The answer control of the question card at index. */
	protected static View control(ApplicationActivity app, int index) {
		ViewGroup card = (ViewGroup) questions(app).getChildAt(index);
		return card.getChildAt(card.getChildCount() - 1);
	}

	/** Presses the save button under the questions. */
	protected static void save(ApplicationActivity app) throws Exception {
		ViewGroup list = questions(app);
		((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
		settle();
	}

	/** The message of the alert dialog shown last. */
	protected static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses OK on the alert dialog shown last. */
	protected static void pressAlertOk() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** The texts of the visible text views below view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			texts.add(tv.getText().length() > 0 ? tv.getText().toString() : "[" + tv.getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
