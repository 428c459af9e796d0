/*
 * Robolectric tests that drive LauncherActivity through its controller and check the fragment's
 * list: its ten rows, which rows start which settings screens, what a failed start shows, how
 * selecting the last row fills in the current home app, and that removing the fragment finishes
 * the activity. open builds a fresh activity before each test and finds the list as the second
 * child of the fragment's root view.
 */
package adb.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest
{
	ActivityController<LauncherActivity> controller;
	LauncherActivity activity;
	LauncherFragment fragment;
	ListView list;

	@Before
	public void open()
	{
		controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		activity = controller.get();
		fragment = (LauncherFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		// The list is expected at index 1 of the root view; a layout that moves it makes this cast
		// or the lookups below fail.
		list = (ListView) ((ViewGroup) fragment.getView()).getChildAt(1);
	}

	@Test
	public void opensWithHeadersAndActions()
	{
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Settings", list.getAdapter().getItem(0));
		assertEquals("Developer Options", list.getAdapter().getItem(6));
		assertEquals("Current Launcher", list.getAdapter().getItem(9));
	}

	@Test
	public void clickingAnActionOpensItsScreen()
	{
		// Row 6 is Developer Options. getFlags is compared for equality, so the intent must carry
		// exactly NEW_TASK and SINGLE_TOP.
		shadowOf(list).performItemClick(6);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, started.getAction());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());

		shadowOf(list).performItemClick(5);
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// Row 0, the Settings heading, starts nothing when clicked.
		shadowOf(list).performItemClick(0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With activity checking on, Robolectric throws for an intent no installed activity
		// handles, so clicking row 1 reaches the fragment's error toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(list).performItemClick(1);
		assertEquals("Error Opening Activity...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectingCurrentLauncherShowsTheHomeApp()
	{
		// Before any home app is registered, the name view shows NOTHING_FOUND.
		list.setSelection(9);
		ShadowLooper.idleMainLooper();
		assertEquals("Current Launcher : ", fragment.titleView.getText().toString());
		assertEquals("NOTHING_FOUND", fragment.nameView.getText().toString());

		ComponentName home = new ComponentName("test.home", "test.home.Home");
		ActivityInfo info = shadowOf(activity.getPackageManager()).addActivityIfNotPresent(home);
		info.applicationInfo.nonLocalizedLabel = "KFTV Home";
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, filter);
		// Pausing and resuming makes the fragment look up the home app again. The registered home
		// activity now resolves, and the expected text adds " (Stock Launcher)" to its label.
		controller.pause().resume();
		assertEquals("KFTV Home (Stock Launcher)", fragment.nameView.getText().toString());
		assertNotNull(fragment.iconView.getDrawable());
	}

	@Test
	public void removingTheFragmentFinishesTheActivity()
	{
		// commitNow runs the removal at once, so isFinishing can be checked on the next line.
		activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
		assertTrue(activity.isFinishing());
	}
}
