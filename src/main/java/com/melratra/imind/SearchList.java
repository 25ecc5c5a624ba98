/*
 * Wires an inflated search view to a listener. The list starts with every name, and each edit of
 * the search box refills it with the names that contain the typed text, ignoring case. A tap
 * reports the shown item and Cancel reports an empty string. The constructor does all of the
 * wiring and keeps nothing in fields.
 */
package com.melratra.imind;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The team member search in an inflated activity_search_list: typing filters the names, a tap
 * reports "SelectedItem" with the name and Cancel reports "BackPress" to the listener.
 */
public class SearchList {
	
	public SearchList(Activity act, final UIEventListenerInterface listener, View searchView, final List<String> names) {
		// The adapter gets its own copy because clear() below empties its backing list, which must
		// not empty names, since each filter pass reads names again.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(act, R.layout.list_item, R.id.product_name, new ArrayList<String>(names));
		ListView listView = (ListView) searchView.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem reads the filtered list, so position maps to the name on screen, not to
				// its index in names.
				listener.UIEventCallback("SelectedItem", adapter.getItem(position));
			}
		});
		
		searchView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.UIEventCallback("BackPress", "");
			}
		});
		
		EditText inputSearch = (EditText) searchView.findViewById(R.id.inputSearch);
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String typed = s.toString().toLowerCase();
				adapter.clear();
				for (String name : names) {
					// An empty search text is contained in every name, so clearing the box shows
					// all names again.
					if (name.toLowerCase().contains(typed)) {
						adapter.add(name);
					}
				}
			}
		});
	}
}
