/*
 * Shows a LauncherFragment in the content view, adding a new one only when none was restored, and
 * on every creation points that fragment's context field at this activity.
 */
package adb.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows LauncherFragment, the start that the host calls.
 */
public class LauncherActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A fragment restored with the activity is reused
		LauncherFragment fragment = (LauncherFragment) getFragmentManager().findFragmentById(android.R.id.content);
		if (fragment == null) {
			fragment = new LauncherFragment();
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
		fragment.context = this;
	}
}
