/*
 * Stand-in for a TV guided-step fragment of a support library, under its compiled-away name.
 * Built in code, with no resources: the guidance panel of its guidance stylist beside a list of
 * its actions.
 */
package b.i.c;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import b.i.e.i;
import b.i.e.j;
import b.i.e.o;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends Fragment
{
	// The actions stylist
	public o d = new o();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final List<j> actions = new ArrayList<>();
		a(actions, savedInstanceState);
		List<CharSequence> titles = new ArrayList<>();
		for (j action : actions)
			titles.add(action.c);

		// Actions show as a plain ListView of titles. The library's guided-step fragment shows its
		// actions in a VerticalGridView made by its actions stylist, with descriptions and icons.
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener((parent, view, position, id) -> {
			// Info-only actions (flag 8) can't be clicked
			if ((actions.get(position).e & 8) == 0)
				c(actions.get(position));
		});
		list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				e(actions.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		LinearLayout root = new LinearLayout(getActivity());
		root.addView(b().a(getActivity()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		root.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return root;
	}

	// Fills the list of actions
	public void a(List<j> actions, Bundle savedInstanceState) {}

	// Makes the guidance stylist
	public i b() {
		return new i();
	}

	// An action was clicked
	public void c(j action) {}

	// An action was selected
	public void e(j action) {}
}
