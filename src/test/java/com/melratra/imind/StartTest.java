package com.melratra.imind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;

/**
 * The start: the launcher activity shows the login form. Run alone it prints what the screen
 * shows.
 */
public class StartTest extends AppTest {

	@Test
	public void launcherShowsTheLoginForm() throws Exception {
		MainActivity main = startMain();
		View form = main.findViewById(R.id.relativeLayoutMainActivity);
		List<String> shown = texts(form);
		System.out.println("MainActivity (" + main.getTitle() + ") shows:");
		for (String text : shown) {
			System.out.println("  " + text);
		}
		assertEquals(View.VISIBLE, form.getVisibility());
		assertTrue(shown.contains("Log in"));
		assertTrue(shown.contains("[User name]"));
	}
}
