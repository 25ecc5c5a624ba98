/*
 * Builds the Android views for release, question, result and simple-question cards, plus the empty
 * and error placeholders shown in their place. Most builders are static and return a new
 * LinearLayout for the caller to add, and their clicks hand off to RequestHandler.
 * CreateAvailableQuestionItem binds each input widget to a QuestionAnswer appended to the shared
 * QuestionAnswerList, which the save button later scans. It also starts a countdown that blanks
 * the answer and removes the card when time runs out. Typing '@' in a free-text answer swaps the
 * question list for a search list, and UIEventCallback swaps it back using state kept in this
 * instance's fields.
 */
package com.melratra.imind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CreateUserInterfaces implements UIEventListenerInterface 
{	
	/**
	 * The editor in which '@' was last typed; UIEventCallback appends the chosen name to it and
	 * gives it focus again.
	 */
	private EditorWithStringList activeEditor;
	/**
	 * Activity of the most recent CreateAvailableQuestionItem call, used by UIEventCallback to
	 * reach the input method service.
	 */
	private FragmentActivity activity;
	/**
	 * The view group that held the question list before the search list replaced it; it is put
	 * back at viewGroupIndex when the search ends.
	 */
	private ViewGroup questionViewGroup;
	/**
	 * Search list inflated in place of questionViewGroup. This field, questionViewGroup,
	 * viewGroupIndex and activeEditor are set together in the '@' branch of the answer editor, so
	 * UIEventCallback must only run after that branch has.
	 */
	private View searchView;
	private DummyLinearLayout questionContainerLayout;
	private boolean displayChange = false;
	private FragmentManager fragManager;
	/**
	 * Position of questionViewGroup inside its parent, saved before removal so that the swap back
	 * keeps the child order.
	 */
	private int viewGroupIndex;
	private View questionView;
	
	/**
	 * Keeps the root view given by the caller; the other instance state is filled in by
	 * CreateAvailableQuestionItem and the '@' search.
	 */
	public CreateUserInterfaces(View rootView)
	{
		questionView = rootView;
	}
	
	/**
	 * Builds one release card: a bold header, the release time, body text with clickable web links
	 * and, for releases that need it, a confirm button. llId plays no part in the layout; it is
	 * only passed on to RequestHandler together with the base and actual release IDs.
	 */
	public static LinearLayout CreateReleaseItem(final FragmentActivity act, final int llId, final ReleaseItem item)
	{
		LinearLayout releaseLayout = new LinearLayout(act);
		releaseLayout.setBackgroundResource(R.drawable.comitemshape);
		releaseLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    // The 15 dp bottom gap is converted to pixels for this screen, e.g. 30 px at a density of
	    // 2.0, while the inner text margins below are raw pixels.
	    tuningParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, act.getResources().getDisplayMetrics())); 
	    releaseLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 0);
	    
	    LinearLayout.LayoutParams tvMidParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvMidParams.setMargins(10, 0, 10, 0);
	    
	    LinearLayout.LayoutParams tvBotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvBotParams.setMargins(10, 0, 10, 10);
	    
	    LinearLayout.LayoutParams releaseDateFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    releaseDateFieldParams.setMargins(10, 2, 10, 0);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
	    tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(item.Header);
	    
	    // The pattern shows day, month and 24-hour time without a year, in the device's default
	    // time zone.
	    SimpleDateFormat sDateFormat = new SimpleDateFormat("dd.MM. HH:mm");
	    TextView tv2 = new TextView(act);
	    tv2.setLayoutParams(releaseDateFieldParams);
	    tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	    tv2.setText(sDateFormat.format(item.Released)); 
	    
	    TextView tv3 = new TextView(act);
	    tv3.setLayoutParams(tvBotParams);
	    // The leading line break leaves a blank line between the date and the body.
	    tv3.setText("\n" + item.Text);
	    // Autolink turns web URLs in the text into link spans, and LinkMovementMethod makes those
	    // spans respond to taps.
	    tv3.setAutoLinkMask(Linkify.WEB_URLS);
	    tv3.setMovementMethod(LinkMovementMethod.getInstance());
	    
	    releaseLayout.addView(tv1);
	    releaseLayout.addView(tv2);
	    releaseLayout.addView(tv3);
	    
	    // The confirm button appears only for items flagged NeedsConfirm; other releases are
	    // read-only.
	    if(item.NeedsConfirm)
	    {
	    	Button btnConfirm = new Button(act);
	    	btnConfirm.setBackgroundResource(R.drawable.custom_btn_seagull);
	    	btnConfirm.setTextColor(Color.parseColor("#ffffff"));
	    	btnConfirm.setText(act.getString(R.string.CreateUserInterface_Button_ButtonConfirmRelease));
	    	releaseLayout.addView(btnConfirm);
	    	
	    	btnConfirm.setOnClickListener(new View.OnClickListener() 
	    	{
				@Override
				public void onClick(View v) 
				{						
						RequestHandler.HandleConfirmRelease(act, llId, item.BaseReleaseID, item.ActualReleaseID);
				}
			});
	    }
		
		return releaseLayout;
	}
	
	/**
	 * Placeholder card shown when there are no releases to list.
	 */
	public static LinearLayout CreateReleaseItemNoReleases(FragmentActivity act)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(R.string.CreateUserInterface_ReleasesRelated_NoAvailableReleasesAtTheMoment);

	    errorLayout.addView(tv1);
		
		return errorLayout;
	}
	
	/**
	 * Card that shows the given error text where the release list would be.
	 */
	public static LinearLayout CreateReleaseErrorItem(FragmentActivity act, String errorMessage)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(errorMessage);

	    errorLayout.addView(tv1);
		
		return errorLayout;
	}
	
	/**
	 * Builds one answerable question card and returns it for the caller to add to containerLayout.
	 * The card holds a countdown line, the question text and an input chosen by QuestionClass, and
	 * every input writes into a fresh QuestionAnswer registered in QuestionAnswerList. A matching
	 * entry in answerList restores an earlier answer into the widget. Each call overwrites
	 * activity and questionContainerLayout, so one instance serves many cards.
	 */
	public LinearLayout CreateAvailableQuestionItem(final AvailableQuestionItem item, final FragmentActivity act, final UIEventListenerInterface uiEventListener, final List<QuestionAnswer> answerList, final DummyLinearLayout containerLayout)
	{
		activity = act;
		questionContainerLayout = containerLayout;
		final LinearLayout questionLayout = new LinearLayout(act);
		questionLayout.setBackgroundResource(R.drawable.comitemshape);
		questionLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, act.getResources().getDisplayMetrics())); 
	    questionLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 0);
	    
	    LinearLayout.LayoutParams tvMidParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvMidParams.setMargins(10, 0, 10, 10);
	    
	    LinearLayout.LayoutParams tvBotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvBotParams.setMargins(10, 0, 10, 10);
	    
	    TextView tvQuestion = new TextView(act);
	    tvQuestion.setTypeface(tvQuestion.getTypeface(), Typeface.BOLD);
	    tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    tvQuestion.setLayoutParams(tvMidParams);
	    tvQuestion.setText(item.QuestionText);
	    
	    final TextView tvTime = new TextView(act);
	    tvTime.setLayoutParams(tvTopParams);
	    tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	    	    
	    // The time line is added first so that it sits above the question text; the timer fills it
	    // in.
	    questionLayout.addView(tvTime);
	    questionLayout.addView(tvQuestion);
	    
	    LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    rgParams.setMargins(10, 10, 10, 10);
	    
	    // The answer is registered before any widget exists, so every card, even one with an
	    // unknown QuestionClass, adds an entry that the save button will scan.
	    final QuestionAnswer answer = new QuestionAnswer(item.BaseQuestionID, item.QuestionID);
	    QuestionAnswerList.QuestionAnswerList.add(answer);
	    
	    QuestionAnswer savedAnswer = null;
	    
	    // The loop does not stop at a match, so with duplicate BaseQuestionIDs the last one in
	    // answerList wins; a null answerList restores nothing.
	    if(answerList != null)
	    {
	    	for(QuestionAnswer ans : answerList)
	    	{
	    		if(ans.BaseQuestionID == item.BaseQuestionID)
	    		{
	    			savedAnswer = ans;
	    		}
	    	}
	    }
	    
	    // Classes 1 and 2 both build a single-choice radio group, 3 a free-text editor and 4 a
	    // slider or number picker; any other value leaves only the question text and the timer.
	    switch (item.QuestionClass) 
	    {
			case 1:
			{
				RadioGroup rg = new RadioGroup(act);
				rg.setLayoutParams(rgParams);
				rg.setOrientation(LinearLayout.VERTICAL);
		
			    // One button is added per option in list order, so child index i is the i-th
			    // option.
			    for (QuestionOption qOpt : item.QuestionOptionsList) 
			    {
			        RadioButton rb = new RadioButton(act);
			        rb.setText(qOpt.OptionText);
			        // Final copies of the option's text and number are captured by this button's
			        // listener.
			        final String res = qOpt.OptionText;
			        final int resInNumber = qOpt.OptionNumber;
			        
			        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			        {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
						{
							// Checking one button unchecks the previous one, which fires that
							// button's listener with false; ignoring that call keeps the answer on
							// the newly chosen option.
							if(isChecked)
							{
								answer.Answer = res;
								answer.AnswerInNumber = resInNumber;
							}
						}
					});
			        
			        rg.addView(rb);
			    }			
			    
			    questionLayout.addView(rg);
			    
			    if(savedAnswer != null)
			    {
			    	// -1 marks a saved answer with nothing chosen, so no button is checked.
			    	// Otherwise AnswerInNumber is used as a child index: e.g. 2 checks the third
			    	// button, whose listener writes that option's text and number, and the saved
			    	// values are then copied over them.
			    	if(savedAnswer.AnswerInNumber == -1)
			    	{
			    		break;
			    	}
			    	
			    	((RadioButton)rg.getChildAt(savedAnswer.AnswerInNumber)).setChecked(true);
			    	answer.Answer = savedAnswer.Answer;
			    	answer.AnswerInNumber = savedAnswer.AnswerInNumber;
			    }
				
				break;
			}
			// Built the same way as class 1, including the restore of a saved choice by child
			// index.
			case 2:
			{
				RadioGroup rg = new RadioGroup(act);
				rg.setLayoutParams(rgParams);
				rg.setOrientation(LinearLayout.VERTICAL);
		
			    for (QuestionOption qOpt : item.QuestionOptionsList) 
			    {
			        RadioButton rb = new RadioButton(act);
			        rb.setText(qOpt.OptionText);
			        final String res = qOpt.OptionText;
			        final int resInNumber = qOpt.OptionNumber;
			        
			        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			        {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
						{
							if(isChecked)
							{
								answer.Answer = res;
								answer.AnswerInNumber = resInNumber;
							}
						}
					});
			        
			        rg.addView(rb);
			    }			
				
			    questionLayout.addView(rg);
			    
			    if(savedAnswer != null)
			    {
			    	if(savedAnswer.AnswerInNumber == -1)
			    	{
			    		break;
			    	}
			    	
			    	((RadioButton)rg.getChildAt(savedAnswer.AnswerInNumber)).setChecked(true);
			    	answer.Answer = savedAnswer.Answer;
			    	answer.AnswerInNumber = savedAnswer.AnswerInNumber;
			    }
			    
				break;
			}
			case 3:
			{
				// The question's team member names become the editor's list for '@' lookups; with
				// no team list the list stays empty, which keeps the search from opening.
				ArrayList<String> teamMemberNames = new ArrayList<String>();
				
				if(item.getTeamMemberList() != null)
				{
					List<TeamMember> teamMembers = item.getTeamMemberList();
					
					int memberCount = teamMembers.size();
					for(int j = 0; j < memberCount; j++)
					{
						teamMemberNames.add(teamMembers.get(j).getUserName());
					}
				}
					
				final EditorWithStringList et = new EditorWithStringList(act);
				et.SetStringList(teamMemberNames);
					
				LinearLayout.LayoutParams editBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				editBoxParams.setMargins(10, 5, 10, 10);
					
				et.setBackgroundResource(R.color.white);
				et.setBackgroundResource(R.drawable.rounded_corners);
				// Four fixed lines, top gravity and no enter action give a multi-line box whose
				// enter key inserts a newline, which the watcher below treats as a request to
				// close the keyboard.
				et.setMinLines(4);
				et.setLines(4);
				et.setHint(R.string.CreateUserInterface_QuestionsRelated_OpenQuestionAnswerBoxHint);
				et.setMaxLines(4);
				et.setSingleLine(false);
				et.setGravity(Gravity.TOP);
				et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				et.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
					
				// Input is capped at 300 characters; the filter cuts off typed or pasted text
				// beyond that.
				int maxLength = 300;
				et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
				et.setLayoutParams(editBoxParams);
					
					et.addTextChangedListener(new TextWatcher()
					{
						
						@Override
						public void afterTextChanged(Editable s)
						{
						}
	
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) 
						{
						}
	
						@Override
						public void onTextChanged(final CharSequence s, int start,
								int before, final int count) 
						{
							// A typed line break closes the keyboard; a typed '@' opens the team member search
							if(s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n"))
							{
								// Restoring the last stored text drops the typed newline. This
								// setText runs the watcher again with the old text, which takes
								// the else branch and leaves answer.Answer unchanged.
								et.setText(answer.Answer);
								
								InputMethodManager imm = (InputMethodManager)act.getSystemService(
									      Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
								
							}
							else 
							{
								// Every other edit copies the whole text into the answer, so the
								// answer always matches the box's current content.
								answer.Answer = et.getText().toString();
								
								// count > before means characters were added, not deleted, so
								// backspacing onto an earlier '@' does not reopen the search.
								if(answer.Answer.endsWith("@") && !et.GetStringList().isEmpty() && (count > before))
								{
									activeEditor = et;
									ArrayList<String> personList = et.GetStringList();
									
									// The container's parent is removed from its own parent and
									// replaced by the inflated search list at the same index. The
									// removed group, its index and the editor are kept in fields
									// so that UIEventCallback can undo the swap.
									ViewGroup parent = (ViewGroup)containerLayout.getParent();
									ViewGroup parentsParent = (ViewGroup)parent.getParent();
									questionViewGroup = parent;
									viewGroupIndex = parentsParent.indexOfChild(parent);
									parentsParent.removeView(parent);
									searchView = act.getLayoutInflater().inflate(R.layout.activity_search_list, parentsParent, false);
									parentsParent.addView(searchView, viewGroupIndex);
										
									// This instance is handed to SearchList as its
									// UIEventListenerInterface; UIEventCallback below handles the
									// "SelectedItem" and "BackPress" events.
									new SearchList(act, CreateUserInterfaces.this, searchView, personList);
									
								}
							}
							
						}
					});
					
					questionLayout.addView(et);	
					
					// An empty saved text is skipped. Otherwise setText runs the watcher, which
					// already stores the text, and the saved number is then copied as well.
					if(savedAnswer != null)
				{
					if(savedAnswer.Answer.isEmpty())
			    	{
			    		break;
			    	}
			    	
					et.setText(savedAnswer.Answer);
			    	
					answer.Answer = savedAnswer.Answer;
			    	answer.AnswerInNumber = savedAnswer.AnswerInNumber;
			    }
					
				break;
			}
			case 4:
			{
				// QA_SLIDER is a bit flag in QuestionAppearance. When it is set, a seek bar is
				// built and the case ends; otherwise control falls through to the number picker
				// below.
				if((item.QuestionAppearance & Typedefinitions.QA_SLIDER) == Typedefinitions.QA_SLIDER)
				{
					LinearLayout hintTextLayout = new LinearLayout(act);
					hintTextLayout.setOrientation(LinearLayout.HORIZONTAL);
					hintTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					
					LinearLayout.LayoutParams tuningParamsHintText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					// The -40 bottom margin pulls the seek bar up under the hint labels.
					tuningParamsHintText.setMargins(10, 40, 10, -40); 
					hintTextLayout.setLayoutParams(tuningParamsHintText);
				
					// Each of the three labels gets width divided by 3.5, e.g. 308 px on a 1080 px
					// wide screen, which leaves room for the margins.
					int hintTextWidth = (int) (act.getResources().getDisplayMetrics().widthPixels / 3.5);
				    final TextView tvMin = new TextView(act);
				    tvMin.setGravity(Gravity.LEFT);
				    tvMin.setWidth(hintTextWidth);
					tvMin.setText(item.QuestionNumericValues.MinText);
					
					final TextView tvMid = new TextView(act);
					tvMid.setGravity(Gravity.CENTER);
					tvMid.setWidth(hintTextWidth);
					tvMid.setText(item.QuestionNumericValues.MidText);
					
					TextView tvMax = new TextView(act);
					tvMax.setGravity(Gravity.RIGHT);
					tvMax.setWidth(hintTextWidth);
					tvMax.setText(item.QuestionNumericValues.MaxText);
					
					hintTextLayout.addView(tvMin);
					hintTextLayout.addView(tvMid);
					hintTextLayout.addView(tvMax);
					
					questionLayout.addView(hintTextLayout);

					// Seek bar progress is the answer value multiplied by 100
					SeekBar bar = new SeekBar(act);
					// The max and default values are truncated to whole units before scaling; in
					// minProgress the cast applies to the minimum before the multiplication.
					int max = (int)item.QuestionNumericValues.getNumericMaxAnswer();
					final int minProgress = (int)item.QuestionNumericValues.getNumericMinAnswer() * 100;
					int defaultAnswer = (int)item.QuestionNumericValues.getNumericDefaultAnswer();
					// Progress covers 0 to max*100, so one answer unit is 100 steps. For example,
					// a max of 10 gives 1000 steps of 0.01. The listener keeps it at min*100 or
					// above.
					bar.setMax(max * 100);
					
					// E.g. a default of 5 gives a progress of 500.
					int progressResult = defaultAnswer * 100;
					
					
					// Locale.UK fixes '.' as the decimal separator, so stored strings parse the
					// same whatever the device language.
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.UK);
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					String previousAnswerString = item.getPreviousAnswer();
					// Integer.MIN_VALUE marks that there is no previous answer; this local
					// displayChange hides the field of the same name.
					int previousAnswer = Integer.MIN_VALUE;
					boolean displayChange = false;
					// An empty previous answer means there is nothing to compare against, so no
					// change colouring is done.
					if(!previousAnswerString.equals(""))
					{
						try
						{
							// E.g. "7.25" parses to 7.25 and becomes a progress of 725.
							previousAnswer = (int) (nf.parse(previousAnswerString).doubleValue() * 100);
							displayChange = true;
						}
						catch (ParseException e)
						{
							// A parse failure keeps displayChange false, so the bar starts at the
							// default and no colours are used.
							previousAnswer = progressResult;
						}
					}
					// The listener is attached only afterwards, so these setProgress calls change
					// neither the answer nor tvMid. The stored answer is seeded from the default
					// either way, e.g. "5.00" and 5.
					if(displayChange)
						bar.setProgress(previousAnswer);
					else
						bar.setProgress(progressResult);
					answer.Answer = nf.format(progressResult/ 100.0f);
					answer.AnswerInNumber = defaultAnswer;
						
					// Final copies let the listener below read the previous-answer state.
					final boolean showChange = displayChange;
					final int previousResult = previousAnswer;
					LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					seekBarParams.setMargins(10,60, 10, 60);
					seekBarParams.gravity = Gravity.CENTER_HORIZONTAL;
						
					bar.setLayoutParams(seekBarParams);
					
					bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
					{
						@Override
						public void onStartTrackingTouch(SeekBar seekBar)
						{
						}
								
						@Override
						public void onStopTrackingTouch(SeekBar seekBar)
						{
						}
								
						@Override
						public void onProgressChanged(SeekBar seekBar, int val,boolean fromUser)
						{
							// Values below the minimum are pushed back to minProgress. E.g. with a
							// minimum of 1, dragging to 40 snaps to 100, and the repeated call
							// then records 100.
							if(val < minProgress)
							{
								// Setting the minimum calls this listener again with it.
								seekBar.setProgress(minProgress);
								return;
							}
							// Here one fraction digit and no grouping are used. E.g. progress 730
							// becomes "7.3", and AnswerInNumber becomes Math.round(7.3) = 7.
							NumberFormat nf = NumberFormat.getNumberInstance(Locale.UK);
							nf.setMinimumFractionDigits(1);
							nf.setMaximumFractionDigits(1);
							nf.setGroupingUsed(false);
							answer.Answer = nf.format(seekBar.getProgress()/ 100.0f);
							
							answer.AnswerInNumber = Math.round(seekBar.getProgress()/ 100.0f);
							// The middle hint label is replaced by the live value once the bar
							// moves.
							tvMid.setText(answer.Answer);
							// With a previous answer, the value turns green when it is more than
							// 10 steps (0.1) above it and red when it is more than 10 below. E.g.
							// with a previous 725, 736 is green, 714 is red, and 715 to 735 is
							// black.
							if(showChange)
							{
								if(val > (previousResult + 10))
								{
									tvMid.setTextColor(Color.GREEN);
								}
								else if(val < (previousResult - 10))
								{
									tvMid.setTextColor(Color.RED);
								}
								else
								{
									tvMid.setTextColor(Color.BLACK);
								}
							}
						}
					});
					
					
					
					questionLayout.addView(bar);

					// The restore runs after the listener is attached, so when the position
					// changes, setProgress below also updates tvMid and the colours and rewrites
					// the answer, which the lines after it overwrite.
					if(savedAnswer != null)
					{
				    	if(savedAnswer.AnswerInNumber == -1)
				    	{
				    		break;
				    	}
					
				    	// The saved text keeps the fraction that the rounded AnswerInNumber lost.
				    	try
				    	{
				    		bar.setProgress((int) Math.round(nf.parse(savedAnswer.Answer).doubleValue() * 100));
				    	}
				    	catch (ParseException e)
				    	{
				    		// If the saved text does not parse, the whole-unit number is scaled
				    		// instead, e.g. 7 gives 700.
				    		bar.setProgress(savedAnswer.AnswerInNumber * 100);
				    	}
					    
						// The number is taken from the bar's final position, which the listener
						// may have raised to the minimum, while the text keeps the saved string.
						answer.AnswerInNumber = Math.round(bar.getProgress()/ 100.0f);
				    	answer.Answer = savedAnswer.Answer;
					}
					
					break;
				}
				
				// Without the slider flag, a number picker offers whole values from min to max.
				NumberPicker numberPicker = new NumberPicker(act,null,0);
				
				int max = (int) item.QuestionNumericValues.getNumericMaxAnswer();
				int min = (int) item.QuestionNumericValues.getNumericMinAnswer();
				int defaultAnswer = (int) item.QuestionNumericValues.getNumericDefaultAnswer();
				numberPicker.setMaxValue(max);
				numberPicker.setMinValue(min);
				// Wrap is off, so scrolling stops at min and max instead of looping around.
				numberPicker.setWrapSelectorWheel(false);
				NumberFormat nf = NumberFormat.getNumberInstance(Locale.UK);
				nf.setMinimumFractionDigits(2);
				nf.setMaximumFractionDigits(2);
				String previousAnswerString = item.getPreviousAnswer();
				int previousAnswer = Integer.MIN_VALUE;
				boolean displayChange = false;
				if(!previousAnswerString.equals(""))
				{
					try
					{
						// The previous answer is truncated, e.g. "7.80" shows as 7.
						previousAnswer= (int) nf.parse(previousAnswerString).doubleValue();
						displayChange = true;
					}
					catch (ParseException e)
					{
						// On a parse failure displayChange stays false, so the default is shown.
						previousAnswer = defaultAnswer;
					}
				}
				if(!displayChange)
					numberPicker.setValue(defaultAnswer);
				else
					numberPicker.setValue(previousAnswer);
				// The stored answer starts at the default whatever value is shown; it changes only
				// when the listener fires or a saved answer is restored.
				answer.Answer = String.valueOf(defaultAnswer);
				answer.AnswerInNumber = defaultAnswer;

				// Long-press steps are timed so that running through the whole range takes about a
				// second, e.g. 0 to 10 gives 100 ms per step. Ranges wider than 100 are held at 10
				// ms, e.g. 0 to 500 would give 2, which is raised to 10.
				int possibleAnswerCount = ((int) item.QuestionNumericValues.getNumericMaxAnswer() - (int) item.QuestionNumericValues.getNumericMinAnswer());
				int interval = 1000 / possibleAnswerCount;
				if(interval < 10)
					interval = 10;
				
				numberPicker.setOnLongPressUpdateInterval(interval);
				numberPicker.setOrientation(LinearLayout.VERTICAL); 
				
				LinearLayout.LayoutParams numberPickerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				numberPickerParams.setMargins(100,40, 100, 60);
				// The width is set to half the screen, replacing the WRAP_CONTENT given to the
				// constructor.
				numberPickerParams.width = act.getResources().getDisplayMetrics().widthPixels / 2;
				numberPickerParams.gravity = Gravity.CENTER_HORIZONTAL;
				
				numberPicker.setLayoutParams(numberPickerParams);
				
				numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
				{ 
					@Override 
				    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
					{ 
				    	// The picker's current value is stored both as a number and as its decimal
				    	// string.
				    	answer.AnswerInNumber = picker.getValue();
				    	answer.Answer = String.valueOf(answer.AnswerInNumber);
				    } 
				});
				
				questionLayout.addView(numberPicker);
				
				// setValue does not run the picker's change listener, so the saved text and number
				// are copied explicitly.
				if(savedAnswer != null)
				{
			    	if(savedAnswer.AnswerInNumber == -1)
			    	{
			    		break;
			    	}
			    	
					numberPicker.setValue(savedAnswer.AnswerInNumber);
			    	answer.Answer = savedAnswer.Answer;
			    	answer.AnswerInNumber = savedAnswer.AnswerInNumber;
			    }
				
				break;
			}

			default:
				break;
		}
	    
	    
	    // The timer runs for the time left until QuestionEndUTC and ticks once a second; an end
	    // time already past gives a zero or negative duration, and the timer finishes at once.
	    new CountDownTimer((item.QuestionEndUTC.getTime())- (Calendar.getInstance().getTimeInMillis()), 1000)
	    {
			@Override
			public void onTick(long millisUntilFinished) {
				// BasicOperations turns the remaining milliseconds into display text and an IsRed
				// flag; once the text turns red, the colour is never set back.
				CustomObjects.TimeLeftItem timeLeft = BasicOperations.GetDurationBreakdown(millisUntilFinished, act);
				
				tvTime.setText(act.getString(R.string.CreateUserInterface_AnsweringTimeLeftText) + " " + timeLeft.TextTimeLeft);
				if(timeLeft.IsRed)
				{
					tvTime.setTextColor(Color.RED);
				}
			}
			
			@Override
			public void onFinish() 
			{
				// If the card was already detached, getParent returns null, and the exception is
				// caught after the answer and the card's children have been cleared.
				try
				{
					// The blank text makes the save button treat this question as unanswered, and
					// -1 marks it as having no choice for later restores.
					answer.Answer = "";
					answer.AnswerInNumber = -1;
					
					questionLayout.removeAllViews();
					
					// The card removes itself from its list; if at most one child is left, the
					// list is cleared and replaced by the no-questions card.
					LinearLayout parent = ((LinearLayout) questionLayout.getParent());
					parent.removeView(questionLayout);
					
					if(parent.getChildCount() <= 1)
					{
						parent.removeAllViews();
						parent.addView(CreateAvailableQuestionNoQuestionAtTheMomentItem(act));
					}
				}
				catch(Exception ex)
				{
					
				}
			}
	    }.start();
	    
	    return questionLayout;
	}

	/**
	 * Undoes the swap made when '@' was typed: the search list leaves its parent, and the saved
	 * question group goes back at its old index. Any other eventID is ignored.
	 */
	@Override
	public void UIEventCallback(String eventID, String eventName)	
	{
		if(eventID.equals("SelectedItem"))
		{
			ViewGroup grandParent = ((ViewGroup)searchView.getParent());
			grandParent.removeView(searchView);
			grandParent.addView(questionViewGroup, viewGroupIndex);
			// The chosen name is appended with a trailing space. The text then no longer ends with
			// '@', so the editor's watcher stores the new text without reopening the search.
			activeEditor.append(eventName + " ");
			activeEditor.setFocusableInTouchMode(true);
			activeEditor.requestFocus();
		}
		else if(eventID.equals("BackPress"))
		{
			ViewGroup grandParent = ((ViewGroup)searchView.getParent());
			grandParent.removeView(searchView);
			grandParent.addView(questionViewGroup, viewGroupIndex);
			activeEditor.setFocusableInTouchMode(true);
			activeEditor.requestFocus();
			
			// After a back press the keyboard is shown again; if nothing has focus, a new View
			// that is not attached is passed instead.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			View view = activity.getCurrentFocus();
			if (view == null) {
			    view = new View(activity);
			}
			imm.showSoftInput(view, 0);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		String result = data.getStringExtra("SelectedItem");
	}
	
	/**
	 * Placeholder card shown when no questions are open; the question timer also puts it in when
	 * the last card expires.
	 */
	public static LinearLayout CreateAvailableQuestionNoQuestionAtTheMomentItem(FragmentActivity act)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(R.string.CreateUserInterface_QuestionRelated_NoAvailableQuestionsAtTheMoment);

	    errorLayout.addView(tv1);
		
		return errorLayout;		
	}
	
	/**
	 * Card that shows the given error text in place of the question list.
	 */
	public static LinearLayout CreateAvailableQuestionErrorItem(FragmentActivity act, String errorMessage)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(errorMessage);

	    errorLayout.addView(tv1);
		
		return errorLayout;		
	}
	
	// Button that submits all collected question answers.
	public static LinearLayout CreateSaveQuestionAnswersButton(final FragmentActivity act, final int llId)
	{
		// The button sits in a plain vertical wrapper with no card background.
		LinearLayout btnLayout = new LinearLayout(act);
		btnLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    btnLayout.setLayoutParams(tuningParams);	    
	    
	    Button saveBtn = new Button(act);
		saveBtn.setBackgroundResource(R.drawable.custom_btn_seagull);
		saveBtn.setTextColor(Color.parseColor("#ffffff"));
		saveBtn.setText(act.getString(R.string.CreateUserInterface_Button_ButtonSaveAvailableQuestionsText));
		
		saveBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// An answer counts as given when it has text other than spaces and line breaks.
				// Expired questions hold "", while slider and picker cards always hold a default
				// string, so any of them counts as answered.
				boolean answeredToAtLeastOne = false;
				
				for(int x = 0; x < QuestionAnswerList.QuestionAnswerList.size(); x++)
				{
					if(!QuestionAnswerList.QuestionAnswerList.get(x).Answer.trim().replace("\n", "").replace("\r", "").equals(""))
					{
						answeredToAtLeastOne = true;
					}
				}
				if(answeredToAtLeastOne)
				{
					// RequestHandler is called with llId only when something was answered;
					// otherwise a non-cancelable dialog asks for at least one answer.
					RequestHandler.HandleSaveQuestionAnswers(act, llId);
				}
				else
				{
					new AlertDialog.Builder(act)
					.setTitle(R.string.CreateUserInterface_DialogCaption_GeneralError)
					.setMessage(act.getString(R.string.CreateUserInterface_DialogMessage_PleaseAnswerToAtLeastOneQuestionBeforeSaving))
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					})
					.show();
				}
			}
		});
		
	    btnLayout.addView(saveBtn);
	    
		return btnLayout;
	}
	
	/**
	 * Builds one result card. ResultInfo 100 and 101 list users' text answers, with 101 leaving
	 * out the user names; any other value shows the text and an image decoded from ImageData.
	 */
	public static LinearLayout CreateResultGraphObject(FragmentActivity act, ResultGraphObject obj)
	{
		LinearLayout chartLayout = new LinearLayout(act);
		chartLayout.setBackgroundResource(R.drawable.comitemshape);
		chartLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, act.getResources().getDisplayMetrics())); 
	    chartLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 0);
	    
	    LinearLayout.LayoutParams tvBotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvBotParams.setMargins(10, 0, 10, 10);
	    
	    LinearLayout.LayoutParams tvMidParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvMidParams.setMargins(10, 0, 10, 0);
	    
	    LinearLayout.LayoutParams userNameFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    userNameFieldParams.setMargins(10, 15, 10, 0);
	    
	    LinearLayout.LayoutParams commentDateFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    commentDateFieldParams.setMargins(10, 2, 10, 0);
	    
	    LinearLayout.LayoutParams userCommentFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    userCommentFieldParams.setMargins(30, 10, 10, 10);
	       
	    TextView tvChartHeader = new TextView(act);
	    tvChartHeader.setTypeface(tvChartHeader.getTypeface(), Typeface.BOLD);
	    tvChartHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    tvChartHeader.setLayoutParams(tvTopParams);
	    tvChartHeader.setText(obj.Header);
	   
	    // The header is added unless its text equals the empty string.
	    if(!tvChartHeader.getText().equals(""))
	    {
	    	chartLayout.addView(tvChartHeader);
	    }
	    
        if(obj.ResultInfo == 100 || obj.ResultInfo == 101)
        {
        	List<AnswerObject> answerList = obj.QAnswerList;
        		// The empty check comes first because the do-while calls next before it calls
        		// hasNext.
        		if(!answerList.isEmpty())
        		{
        			Iterator<AnswerObject> i = answerList.iterator();
        			do
        			{
	        			 TextView tvUserName = new TextView(act);
	        			 tvUserName.setLayoutParams(userNameFieldParams);
           			     tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	        			 
           			     // Answer times use the device's default time zone and the same day, month
           			     // and time pattern as releases.
           			     SimpleDateFormat localDateFormat = new SimpleDateFormat("dd.MM. HH:mm");
           			     localDateFormat.setTimeZone(TimeZone.getDefault());
           			     TextView tvCommentDate = new TextView(act);
           			     tvCommentDate.setLayoutParams(commentDateFieldParams);
	        			 tvCommentDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
	        			 
	        			 TextView tvUserComment = new TextView(act);
	        			 tvUserComment.setTextColor(Color.parseColor("#0086cb"));
	        			 tvUserComment.setLayoutParams(userCommentFieldParams);
	        			 
	        			 AnswerObject answer = i.next();

	        				String userName = answer.UserName;
	        				String userComment = answer.Answer;
	        				
	        				// Answers with empty text are skipped entirely, including the name and
	        				// the date.
	        				if(!userComment.equals(""))
	        				{
		        				tvUserName.setText(userName);
		        				tvUserComment.setText(userComment);
		        				tvCommentDate.setText(localDateFormat.format(answer.AnsweredOn));
		        				
		        				if(obj.ResultInfo != 101)
		        				{
		        					chartLayout.addView(tvUserName);
		        				}
		        				chartLayout.addView(tvCommentDate);
		        				chartLayout.addView(tvUserComment);
	        				}
        			}while(i.hasNext());
        		}
        }
        else
        {	
        	TextView tvChartText = new TextView(act);
		    tvChartText.setLayoutParams(tvMidParams);
		    tvChartText.setText(obj.Text);
		    
		    if(!tvChartText.getText().equals(""))
		    {
				chartLayout.addView(tvChartText);
		    }
		    
		    ImageView image = new ImageView(act);
		    try
		    {
		    	// If ImageData is null, the exception is caught and no image is added; for data
		    	// BitmapFactory cannot decode, the bitmap is null and an empty image view is still
		    	// added.
		    	Bitmap bmp = BitmapFactory.decodeByteArray(obj.ImageData, 0, obj.ImageData.length);
		        
		    	LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		    	image.setLayoutParams(layoutParamsImage);
		        
		    	image.setImageBitmap(bmp);

		    	chartLayout.addView(image);
		    }
		    catch(Exception ex)
		    {
		    	
		    }   
	    }
		
		return chartLayout;
	}
	
	/**
	 * Builds exactly the same card as CreateResultGraphObject.
	 */
	public static LinearLayout CreateResultGraphObjectMore(FragmentActivity act, ResultGraphObject obj)
	{
		return CreateResultGraphObject(act, obj);
	}
	
	/**
	 * Placeholder card shown when there are no results to list.
	 */
	public static LinearLayout CreateResultGraphObjectNoResults(FragmentActivity act)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(R.string.CreateUserInterface_ResultsRelated_NoAvailableResultsAtTheMoment);

	    errorLayout.addView(tv1);
		
		return errorLayout;
	}
	
	/**
	 * Card that shows the given error text in place of the result list.
	 */
	public static LinearLayout CreateResultsErrorItem(FragmentActivity act, String errorMessage)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(errorMessage);

	    errorLayout.addView(tv1);
		
		return errorLayout;
	}
	
	/**
	 * Card with a single question line; tapping the text asks RequestHandler for that question's
	 * result by its BaseQuestionID.
	 */
	public static LinearLayout CreateSimpleQuestionItem(final FragmentActivity act, SimpleQuestionItem obj)
	{
		LinearLayout simpleLayout = new LinearLayout(act);
		simpleLayout.setBackgroundResource(R.drawable.comitemshape);
		simpleLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    simpleLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 0);

	    TextView tv1 = new TextView(act);
	    tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setTextColor(Color.BLACK);
	    tv1.setText(obj.Question);
	    
	    // Copied to a final local so that the click listener can use the ID without holding obj.
	    final int baseQuestionId = obj.BaseQuestionID;
	    
	    tv1.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
	    	public void onClick(View v) 
	    	{
				RequestHandler.HandleGetSingleResultBasedOnID(act, baseQuestionId);
	    	}
		});

	    simpleLayout.addView(tv1);
		
		return simpleLayout;
	}
	
	/**
	 * Placeholder for an empty simple-question list, with a Cancel button under the message.
	 */
	public static LinearLayout CreateSimpleQuestionNoResultsItem(FragmentActivity act)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(R.string.CreateUserInterface_SimpleQuestionsRelated_NoAvailableSimpleQuestionsAtTheMoment);

	    Button btnDismiss = new Button(act);
    	btnDismiss.setBackgroundResource(R.drawable.custom_btn_seagull);
    	btnDismiss.setTextColor(Color.parseColor("#ffffff"));
    	btnDismiss.setText("Cancel");
    	
    	// The button's parent is this placeholder card, so a click hides the card with GONE while
    	// it stays in the view tree.
    	btnDismiss.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				((LinearLayout)v.getParent()).setVisibility(LinearLayout.GONE);
			}
		});
	    
	    errorLayout.addView(tv1);
	    errorLayout.addView(btnDismiss);
		
		return errorLayout;		
	}
	
	/**
	 * Card that shows the given error text in place of the simple-question list.
	 */
	public static LinearLayout CreateSimpleQuestionErrorItem(FragmentActivity act, String errorMessage)
	{
		LinearLayout errorLayout = new LinearLayout(act);
		errorLayout.setBackgroundResource(R.drawable.comitemshape);
		errorLayout.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams tuningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tuningParams.setMargins(0, 0, 0, 10); 
	    errorLayout.setLayoutParams(tuningParams);	    
	    
	    LinearLayout.LayoutParams tvTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvTopParams.setMargins(10, 10, 10, 10);
	       
	    TextView tv1 = new TextView(act);
	    tv1.setLayoutParams(tvTopParams);
	    tv1.setText(errorMessage);

	    errorLayout.addView(tv1);
		
		return errorLayout;
	}
}
