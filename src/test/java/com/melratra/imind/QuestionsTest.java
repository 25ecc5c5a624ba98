/*
 * Tests the questions tab of ApplicationActivity: how each question class is drawn, the cards
 * shown for no questions or for a service error, answers kept across leaving the app, the @ search
 * for team members inside a free-text answer, and saving. Tests open the screen on tab 1, reach
 * each answer control by question index, and read texts through the shared helpers. Slider
 * progress is the answer times 100, so progress 750 is the answer 7.5.
 */
package com.melratra.imind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The questions tab, the team member search and saving the answers.
 */
public class QuestionsTest extends AppTest {

	/**
	 * Class 1 and 2 questions use a RadioGroup whose children are the options in order, so option
	 * 1 of question 0 is its second button.
	 */
	private static RadioButton option(ApplicationActivity app, int question, int option) {
		return (RadioButton) ((RadioGroup) control(app, question)).getChildAt(option);
	}

	@Test
	public void openQuestionsShowEachClassWithItsTimeLeft() throws Exception {
		ApplicationActivity app = openApplication("anna", "anna1234", 1);
		ViewGroup list = questions(app);
		assertEquals(6 + 1, list.getChildCount());
		// Questions 0 and 1 are option questions with three and two choices. Question 2 is free
		// text with the team list. Questions 3 and 4 are numeric: a slider at 500, that is 5.0,
		// and a number picker at 3.
		assertEquals(3, ((RadioGroup) control(app, 0)).getChildCount());
		assertEquals("OK", option(app, 0, 1).getText().toString());
		assertEquals(2, ((RadioGroup) control(app, 1)).getChildCount());
		assertTrue(control(app, 2) instanceof EditorWithStringList);
		assertEquals(500, ((SeekBar) control(app, 3)).getProgress());
		assertEquals(3, ((NumberPicker) control(app, 4)).getValue());
		TextView time = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		// The first child of each row tells the time left; this question is open for seven more
		// days.
		assertEquals("Time left to answer: 7 days", time.getText().toString());
	}

	@Test
	public void noOpenQuestionsOrAnErrorShowTheirCards() throws Exception {
		ApplicationActivity app = openApplication("erik", "erik1234", 1);
		// erik gets an empty question list from the service, which is shown as a single card.
		assertEquals(app.getString(R.string.CreateUserInterface_QuestionRelated_NoAvailableQuestionsAtTheMoment), texts(questions(app)).get(0));

		HelperClass.Token = "stale";
		// A stale token fails the service's token check, and switching away from tab 1 and back
		// reloads the questions, which now show Please log in again.
		CloudGetAvailableQuestions.res = null;
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		settle();
		assertEquals("Please log in again.", texts(questions(app)).get(0));
	}

	@Test
	public void unsavedAnswersSurviveLeavingTheApp() throws Exception {
		MainActivity main = login("anna", "anna1234", false);
		ActivityController<ApplicationActivity> controller = Robolectric.buildActivity(ApplicationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ApplicationActivity app = controller.get();
		settle();
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		settle();
		option(app, 0, 1).setChecked(true);
		((EditText) control(app, 2)).setText("ben did");
		((SeekBar) control(app, 3)).setProgress(750);

		// Pause, stop, restart and resume imitate leaving the app. The answers survive in
		// QuestionAnswerList, where option 1 is stored as OK and progress 750 as 7.5.
		controller.pause().stop();
		controller.restart().resume();
		// the application screen comes back on its PageIndex tab
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		settle();
		assertTrue(option(app, 0, 1).isChecked());
		assertEquals("ben did", ((EditText) control(app, 2)).getText().toString());
		assertEquals("OK", QuestionAnswerList.QuestionAnswerList.get(0).Answer);
		assertEquals(750, ((SeekBar) control(app, 3)).getProgress());
		assertEquals("7.5", QuestionAnswerList.QuestionAnswerList.get(3).Answer);
	}

	@Test
	public void atSignOpensTheTeamMemberSearch() throws Exception {
		ApplicationActivity app = openApplication("anna", "anna1234", 1);
		EditorWithStringList editor = (EditorWithStringList) control(app, 2);
		ViewGroup scroll = (ViewGroup) questions(app).getParent();
		ViewGroup root = (ViewGroup) scroll.getParent();
		editor.setText("thanks @");
		// Typing @ takes the scroll view out of the root and shows the search list in its place.
		// The list holds the two other members of anna's team, since the service leaves out the
		// user who asks.
		assertEquals(-1, root.indexOfChild(scroll));
		ListView names = (ListView) root.findViewById(R.id.list_view);
		assertEquals(2, names.getAdapter().getCount());

		((EditText) root.findViewById(R.id.inputSearch)).setText("CA");
		// The filter CA keeps only carl, so matching ignores case. Picking him writes carl and a
		// space after the @ and puts the scroll view back at index 0.
		assertEquals(1, names.getAdapter().getCount());
		names.performItemClick(null, 0, 0);
		assertEquals(0, root.indexOfChild(scroll));
		assertEquals("thanks @carl ", editor.getText().toString());

		editor.append("and @");
		// The back button closes the search without inserting a name and removes the list view
		// from the root.
		root.findViewById(R.id.backBtn).performClick();
		assertEquals(0, root.indexOfChild(scroll));
		assertEquals("thanks @carl and @", editor.getText().toString());
		assertEquals(null, root.findViewById(R.id.list_view));
	}

	@Test
	public void savedAnswersBecomeThePreviousAnswers() throws Exception {
		ApplicationActivity app = openApplication("anna", "anna1234", 1);
		option(app, 0, 1).setChecked(true);
		((SeekBar) control(app, 3)).setProgress(750);
		save(app);
		// The empty free-text answers and the untouched radio question are not counted; the chosen
		// option and the two numeric controls make three.
		assertEquals("3 answers saved.", alertMessage());

		SeekBar slider = (SeekBar) control(app, 3);
		assertEquals(750, slider.getProgress());
		// Saving reloads the questions: the slider starts from the saved 7.5 as the previous
		// answer, while the radio choice is no longer checked.
		assertFalse(option(app, 0, 1).isChecked());
		slider.setProgress(900);
		ViewGroup hints = (ViewGroup) ((ViewGroup) questions(app).getChildAt(3)).getChildAt(2);
		TextView mid = (TextView) hints.getChildAt(1);
		// The middle hint shows the slider value (progress 900 is 9.0) and turns green at 900 and
		// red at 300.
		assertEquals("9.0", mid.getText().toString());
		assertEquals(Color.GREEN, mid.getCurrentTextColor());
		slider.setProgress(300);
		assertEquals(Color.RED, mid.getCurrentTextColor());
		// the slider stops at the question's minimum of 1
		slider.setProgress(0);
		// Progress 0 would be 0.0, below the question's minimum, so the slider is pushed back to
		// 100, which is 1.0.
		assertEquals(100, slider.getProgress());
		assertEquals("1.0", mid.getText().toString());
	}

	@Test
	public void savingWithoutAnyAnswerIsRefused() throws Exception {
		ApplicationActivity app = openApplication("dora", "dora1234", 1);
		save(app);
		// Nothing is answered on dora's questions, so the app's own check refuses the save.
		assertEquals(app.getString(R.string.CreateUserInterface_DialogMessage_PleaseAnswerToAtLeastOneQuestionBeforeSaving), alertMessage());
	}

	@Test
	public void refusedSaveShowsTheServicesMessage() throws Exception {
		ApplicationActivity app = openApplication("anna", "anna1234", 1);
		((EditText) control(app, 2)).setText("kind words");
		HelperClass.Token = "stale";
		save(app);
		// The stale token makes the service refuse the save. Its message is shown and the typed
		// answer is kept.
		assertEquals("Please log in again.", alertMessage());
		assertEquals("kind words", ((EditText) control(app, 2)).getText().toString());
	}
}
