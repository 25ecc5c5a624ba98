package com.melratra.imind;

import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * A free-text answer box that carries the team member names the '@' search offers.
 */
public class EditorWithStringList extends EditText {
	
	private ArrayList<String> stringList = new ArrayList<String>();
	
	public EditorWithStringList(Context context) {
		super(context);
	}
	
	public void SetStringList(ArrayList<String> list) {
		stringList = list;
	}
	
	public ArrayList<String> GetStringList() {
		return stringList;
	}
}
