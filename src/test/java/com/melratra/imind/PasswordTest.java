/*
 * Covers the two password screens: ForgotPasswordActivity, opened from the login form, and
 * ChangePasswordActivity, which follows a login whose password is marked generated. The forgot
 * test captures System.out to read the mailed password that the service prints, then logs in with
 * it. The change tests check the local refusals, that the new password replaces the old one, and
 * that going back to the login form logs in again.
 */
package com.melratra.imind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Forgot password and change password.
 */
public class PasswordTest extends AppTest {

	private static ForgotPasswordActivity openForgotPassword() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.buttonForgotPw).performClick();
		return follow(main, ForgotPasswordActivity.class);
	}

	@Test
	public void forgotPasswordMakesANewPasswordThatLogsIn() throws Exception {
		ForgotPasswordActivity forgot = openForgotPassword();
		type(forgot, R.id.editTextEmailAddress, "anna@team1.test");
		// CloudService.forgotPassword prints the mail line with the new password to System.out.
		// The stream is swapped only around the click and restored in finally, so a failing click
		// can't leave the output captured.
		PrintStream out = System.out;
		ByteArrayOutputStream mail = new ByteArrayOutputStream();
		System.setOut(new PrintStream(mail, true));
		try {
			forgot.findViewById(R.id.buttonSendNewPassword).performClick();
			settle();
		} finally {
			System.setOut(out);
		}
		assertEquals("A new password was sent to anna@team1.test.", alertMessage());
		pressAlertOk();
		assertTrue(forgot.isFinishing());

		// The printed line ends with "is" and the ten-character password, drawn only from
		// lowercase letters and digits, which \w+ matches in full.
		Matcher password = Pattern.compile("is (\\w+)").matcher(mail.toString());
		assertTrue(password.find());
		login("anna", "anna1234", false);
		assertEquals("Wrong user name or password.", alertMessage());
		// The old password is now refused, and the new one leads to ChangePasswordActivity because
		// forgotPassword marked it as generated.
		follow(login("anna", password.group(1), false), ChangePasswordActivity.class);
	}

	@Test
	public void forgotPasswordRefusesAnEmptyOrUnknownAddress() throws Exception {
		ForgotPasswordActivity forgot = openForgotPassword();
		forgot.findViewById(R.id.buttonSendNewPassword).performClick();
		settle();
		// An empty field is refused with the app's own message. An unknown address reaches the
		// service, and its failure text is shown.
		assertEquals(forgot.getString(R.string.ForgotPaaswordActivity_DialogMessage_PleaseInputEmail), alertMessage());

		type(forgot, R.id.editTextEmailAddress, "nobody@team1.test");
		forgot.findViewById(R.id.buttonSendNewPassword).performClick();
		settle();
		assertEquals("No user has the e-mail address nobody@team1.test.", alertMessage());
	}

	/** Types the new password twice and presses the change button. */
	private static void requestChange(ChangePasswordActivity change, String password, String again) throws Exception {
		type(change, R.id.editTextNewPassword, password);
		type(change, R.id.editTextReNewPassword, again);
		change.findViewById(R.id.buttonChangePassword).performClick();
		settle();
	}

	@Test
	public void changedPasswordReplacesTheOldOne() throws Exception {
		// ben's login leads to ChangePasswordActivity, as the HelperClass.PwIsGenerated check in
		// changePasswordRefusesMismatchedAndShortPasswords confirms.
		ChangePasswordActivity change = follow(login("ben", "ben12345", true), ChangePasswordActivity.class);
		requestChange(change, "better pass", "better pass");
		assertEquals("Your password was changed.", alertMessage());
		pressAlertOk();
		follow(change, ApplicationActivity.class);
		// remember me logs in with the new password
		follow(startMain(), ApplicationActivity.class);
		// Dropping the stored login lets the next logins go through the form with the typed
		// passwords.
		BasicOperations.RemoveLoginCredentials(change);

		login("ben", "ben12345", false);
		assertEquals("Wrong user name or password.", alertMessage());
		// After the change the old password is refused, and the new one opens ApplicationActivity
		// directly, since changePassword cleared PwIsGenerated.
		follow(login("ben", "better pass", false), ApplicationActivity.class);
	}

	@Test
	public void changePasswordRefusesMismatchedAndShortPasswords() throws Exception {
		MainActivity main = login("ben", "ben12345", false);
		ChangePasswordActivity change = follow(main, ChangePasswordActivity.class);
		assertTrue(HelperClass.PwIsGenerated);
		// The repeated password differs by one character, so the mismatch check refuses it. Later
		// "short" matches its repeat but is refused for its length, and neither case starts an
		// activity.
		requestChange(change, "better pass", "better pas");
		assertEquals(change.getString(R.string.ChangePasswordActivity_DialogMessage_PasswordMismatch), alertMessage());

		requestChange(change, "short", "short");
		assertEquals(change.getString(R.string.ChangePasswordActivity_DialogMessage_PasswordTooShort), alertMessage());
		assertEquals(null, shadowOf(change).getNextStartedActivity());

		// Back returns to the login form, which logs in again
		change.onBackPressed();
		assertTrue(change.isFinishing());
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// MainActivity is brought back by hand with stop, restart, start and resume, the calls it
		// gets when the screen above it finishes.
		instrumentation.callActivityOnStop(main);
		instrumentation.callActivityOnRestart(main);
		instrumentation.callActivityOnStart(main);
		instrumentation.callActivityOnResume(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayoutMainActivity).getVisibility());
		// PwIsGenerated is still set, so logging in again leads back to ChangePasswordActivity.
		main.findViewById(R.id.buttonLogin).performClick();
		settle();
		follow(main, ChangePasswordActivity.class);
	}
}
