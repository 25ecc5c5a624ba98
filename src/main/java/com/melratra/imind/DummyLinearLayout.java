package com.melratra.imind;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout that holds the question cards (linearLayoutQuestions in fragment_questions).
 */
public class DummyLinearLayout extends LinearLayout {
	
	public DummyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
