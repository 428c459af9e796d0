package adb.launcher;

import android.content.Context;
import android.view.View;
import b.i.e.i;

/**
 * Hands the guidance panel's views to the fragment it was created for.
 */
public class LauncherItemAdapter extends i
{
	public final LauncherFragment fragment;

	public LauncherItemAdapter(LauncherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View a(Context context) {
		fragment.rootView = super.a(context);
		fragment.titleView = b;
		fragment.nameView = c;
		fragment.iconView = d;
		return fragment.rootView;
	}
}
