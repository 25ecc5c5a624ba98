/*
 * Tests the results tab, which the service builds from stored answers: paging two results at a
 * time with the more button, the question list that leads to one result, and the empty and error
 * cards. The first test saves anna's answers before it opens the tab, so the newest results
 * include them. Cards are read as lists of their texts. Failures are forced with a wrong catalog
 * or with a stalled server URL that is restored afterwards.
 */
package com.melratra.imind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The results tab, made from the answers that the service stores.
 */
public class ResultsTest extends AppTest {

	private static ViewGroup results(ApplicationActivity app) {
		return (ViewGroup) app.findViewById(R.id.linearLayoutResults);
	}

	private static String header(ApplicationActivity app, int card) {
		return texts(results(app).getChildAt(card)).get(0);
	}

	private static void click(ApplicationActivity app, int id) throws Exception {
		app.findViewById(id).performClick();
		settle();
	}

	/** anna answers the free-text questions; the numeric ones go with their defaults. */
	private static ApplicationActivity answerAndOpenResults() throws Exception {
		ApplicationActivity app = openApplication("anna", "anna1234", 1);
		((EditText) control(app, 2)).setText("ben helped");
		((EditText) control(app, 5)).setText("more coffee");
		// The saved answers join the stored ones, so the free-text results read below contain
		// them.
		save(app);
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		settle();
		return app;
	}

	@Test
	public void newestResultsPageOnToTheEnd() throws Exception {
		ApplicationActivity app = answerAndOpenResults();
		// The first page holds the two newest answered questions, ordered by their opening time.
		assertEquals(2, results(app).getChildCount());
		List<String> anonymous = texts(results(app).getChildAt(0));
		// This free-text question reports without user names and is marked (anonymous) in its
		// header. The second text is the answer date and the third the answer.
		assertEquals("What should we change? (anonymous)", anonymous.get(0));
		assertTrue(anonymous.get(1).matches("\\d\\d\\.\\d\\d\\. \\d\\d:\\d\\d"));
		assertEquals("more coffee", anonymous.get(2));
		assertEquals("How many meetings did you have?", header(app, 1));
		// One stored answer of 3 gives "1 answer, average 3.0": the count, then the sum of 3
		// divided by 1 to one decimal, before the lines for each value.
		assertEquals("1 answer, average 3.0", texts(results(app).getChildAt(1)).get(1).split("\n")[0]);
		ViewGroup card = (ViewGroup) results(app).getChildAt(1);
		// Results that aren't free text carry a PNG bar chart, which the card shows as an image.
		assertNotNull(((ImageView) card.getChildAt(2)).getDrawable());

		assertEquals(View.VISIBLE, app.findViewById(R.id.buttonMoreResults).getVisibility());
		// Each press asks for the two questions after the last one shown, so the list grows from 2
		// cards to 4.
		click(app, R.id.buttonMoreResults);
		assertEquals(4, results(app).getChildCount());
		assertEquals("How busy were you (1-10)?", header(app, 2));
		// The named free-text result shows the question and the user name first, then the answer
		// at index 3, after the date.
		assertEquals(Arrays.asList("Who helped you most this week?", "anna"), texts(results(app).getChildAt(3)).subList(0, 2));
		assertEquals("ben helped", texts(results(app).getChildAt(3)).get(3));

		click(app, R.id.buttonMoreResults);
		assertEquals("How was your week?", header(app, 4));
		assertEquals("Was the kick-off useful?", header(app, 5));
		click(app, R.id.buttonMoreResults);
		// Past the last question the service sends an empty list, which is shown as the no-results
		// card, and the more button is hidden.
		assertEquals(app.getString(R.string.CreateUserInterface_ResultsRelated_NoAvailableResultsAtTheMoment), header(app, 6));
		assertEquals(View.GONE, app.findViewById(R.id.buttonMoreResults).getVisibility());

		// The default filter starts again from the two newest results.
		click(app, R.id.buttonDefaultFilter);
		assertEquals(2, results(app).getChildCount());
		assertEquals("What should we change? (anonymous)", header(app, 0));
	}

	@Test
	public void questionListLeadsToASingleResult() throws Exception {
		ApplicationActivity app = openApplication("anna", "anna1234", 2);
		click(app, R.id.buttonSpecifiedFilter);
		ViewGroup list = (ViewGroup) app.findViewById(R.id.linearLayoutSimpleQuestions);
		// The specified filter hides the results and lists the answered questions, newest first.
		assertEquals(View.GONE, results(app).getVisibility());
		assertEquals(Arrays.asList("How was your week?", "Was the kick-off useful?"), texts(list));

		((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
		settle();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, results(app).getVisibility());
		assertEquals(1, results(app).getChildCount());
		// The single result text is the count line followed by one line per option, in option
		// order: 2 answers, Yes 1, No 1.
		assertEquals(Arrays.asList("Was the kick-off useful?", "2 answers\nYes: 1\nNo: 1"), texts(results(app).getChildAt(0)));

		// a service that stops answering shows the error, not the list or result loaded before
		List<String> error = Arrays.asList(app.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading));
		String listUrl = HelperClass.RequestUrlGetSimpleQuestionList;
		String resultUrl = HelperClass.RequestUrlGetSingleResultBasedOnID;
		try {
			// Both URLs are static fields that all tests share, so the finally block restores them
			// even after a failed assertion.
			HelperClass.RequestUrlGetSingleResultBasedOnID = stalledServer();
			click(app, R.id.buttonSpecifiedFilter);
			((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
			settle();
			assertEquals(error, texts(results(app)));

			// Pointing the list URL at the same stalled server checks that the question list also
			// shows only the error.
			HelperClass.RequestUrlGetSimpleQuestionList = HelperClass.RequestUrlGetSingleResultBasedOnID;
			click(app, R.id.buttonSpecifiedFilter);
			assertEquals(error, texts(list));
		} finally {
			HelperClass.RequestUrlGetSimpleQuestionList = listUrl;
			HelperClass.RequestUrlGetSingleResultBasedOnID = resultUrl;
		}
	}

	@Test
	public void noResultsOrAnErrorShowTheirCards() throws Exception {
		ApplicationActivity app = openApplication("dora", "dora1234", 2);
		// dora's team has no answered questions, so both the results and the question list show
		// their empty cards.
		assertEquals(app.getString(R.string.CreateUserInterface_ResultsRelated_NoAvailableResultsAtTheMoment), header(app, 0));
		click(app, R.id.buttonSpecifiedFilter);
		assertEquals(app.getString(R.string.CreateUserInterface_SimpleQuestionsRelated_NoAvailableSimpleQuestionsAtTheMoment),
				texts(app.findViewById(R.id.linearLayoutSimpleQuestions)).get(0));

		// team1 is not dora's catalog, so the service's member check fails and Unknown user is
		// shown.
		HelperClass.Catalog = "team1";
		click(app, R.id.buttonDefaultFilter);
		assertEquals("Unknown user.", header(app, 0));
	}
}
