/*
 * Builds a list of settings shortcuts plus a launcher entry, opens the screen matched to an
 * entry's id in c, and shows the current home app's label and icon. a fills the list through
 * addHeader and addItem, and e records the chosen entry before refreshing the launcher info.
 * onResume refreshes it again. The title, name and icon views are assigned by LauncherItemAdapter
 * when it builds its panel. updateLauncherInfo writes to them only while the entry with id 51 is
 * selected. The context field is dereferenced in updateLauncherInfo and in the error toast, so it
 * must be set before they run.
 */
package adb.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.i.c.a_2;
import b.i.e.i;
import b.i.e.j;

import java.util.List;

public class LauncherFragment extends a_2
{
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().finish();
	}
	public Context context;
	public View rootView;
	public TextView titleView;
	public TextView nameView;
	public ImageView iconView;
	public j selectedItem;

	/**
	 * The id goes into field a, which c and updateLauncherInfo read back to decide what the entry
	 * does. Title, description and icon go into c, d and b.
	 */
	public static void addItem(List<j> actions, long id, String title, String description, Drawable icon) {
		j action = new j();
		action.a = id;
		action.c = title;
		action.f = null;
		action.d = description;
		action.g = null;
		action.b = icon;
		action.h = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		action.i = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		action.j = InputType.TYPE_CLASS_TEXT;
		action.k = InputType.TYPE_CLASS_TEXT;
		action.e = 112;
		action.l = null;
		actions.add(action);

	}
	/**
	 * Headers get id 0, no description or icon, and a different e value from items. They reuse the
	 * same input-type settings as items.
	 */
	public static void addHeader(List<j> actions, String title) {
		j action = new j();
		action.a = 0L;
		action.c = title;
		action.f = null;
		action.d = null;
		action.g = null;
		action.b = null;
		action.h = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		action.i = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		action.j = InputType.TYPE_CLASS_TEXT;
		action.k = InputType.TYPE_CLASS_TEXT;
		action.e = 88;
		action.l = null;
		actions.add(action);

	}

	@Override
	public void a(List<j> actions, Bundle savedInstanceState) {
		addHeader(actions, "Settings");
		addItem(actions, 0, "Network", null, null);
		addItem(actions, 1, "Controllers & Bluetooth Devices", null, null);
		addItem(actions, 2, "Display Mirroring", null, null);
		addItem(actions, 3, "Device", null, null);
		addItem(actions, 4, "Manage Applications", null, null);
		addItem(actions, 5, "Developer Options", null, null);
		addItem(actions, 6, "Device Control Settings", null, null);
		addHeader(actions, "Launcher");
		addItem(actions, 51, "Current Launcher", null, null);
	}

	@Override
	public i b() {
		return new LauncherItemAdapter(this);
	}

	@Override
	public void e(j action) {
		selectedItem = action;
		updateLauncherInfo();
	}

	// Opens the settings screen matching the clicked action's id
	@Override
	public void c(j action) {
		// Ids with no branch below, such as 51, do nothing when passed here.
		long id = action.a;

		Intent component;
		if (id == 0) {
			component = new Intent("android.intent.action.MAIN");
			component.setComponent(new ComponentName("com.amazon.tv.settings.v2", "com.amazon.tv.settings.v2.tv.network.NetworkActivity"));
			startActivitySafely(component);

		} else if (id == 2) {
			component = new Intent("android.intent.action.MAIN");
			component.setComponent(new ComponentName("com.amazon.cast.sink", "com.amazon.cast.sink.DisplayMirroringSinkActivity"));
			startActivitySafely(component);
		} else if (id == 3) {
			component = new Intent("android.intent.action.MAIN");
			component.setComponent(new ComponentName("com.amazon.tv.settings.v2", "com.amazon.tv.settings.v2.tv.device.DeviceActivity"));
			startActivitySafely(component);
		} else if (id == 4) {
			// SDK levels above 25, that is Android 8.0 and later, get the manage-applications
			// screen. Older levels use the all-applications list instead.
			if (Build.VERSION.SDK_INT > 25)
				component = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			else
				component = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
			startActivity(component);
		} else if (id == 5) {
			component = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			startActivitySafely(component);
		}
		else if (id == 6) {
			component = new Intent("android.intent.action.MAIN");
			component.setComponent(new ComponentName("com.amazon.tv.devicecontrolsettings", "com.amazon.tv.devicecontrolsettings.screens.main_menu.OzOobeSettingsActivity"));
			startActivitySafely(component);
		}else if (id == 1) {
			component = new Intent("android.intent.action.MAIN");
			component.setComponent(new ComponentName("com.amazon.tv.settings.v2", "com.amazon.tv.settings.v2.tv.controllers_bluetooth_devices.ControllersAndBluetoothActivity"));
			startActivitySafely(component);
		}
	}

	/**
	 * Resolves the default activity for a MAIN intent in the HOME category, then reads that
	 * package's label and icon.
	 */
	public final void updateLauncherInfo(){
		PackageManager packageManager= context.getPackageManager();
		Drawable icon = null;
		String launcherName;

		try{
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			final String currentHomePackage = resolveInfo.activityInfo.packageName;

			// getApplicationLabel returns a CharSequence, so a non-String label would throw here.
			// As with a null resolveInfo or an unknown package, the catch then sets NOTHING_FOUND
			// and leaves the icon null.
			launcherName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(currentHomePackage, PackageManager.GET_META_DATA));
			icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(currentHomePackage, PackageManager.GET_META_DATA));

		}catch (Exception e){
			launcherName = "NOTHING_FOUND";

		}
		if(launcherName != null && launcherName.contains("KFTV"))
			launcherName+=" (Stock Launcher)";

		// The lookup runs even when another entry is selected, but its result is shown only for id
		// 51.
		if(selectedItem != null && selectedItem.a == 51){
			iconView.setImageDrawable(icon);
			titleView.setText("Current Launcher : ");
			nameView.setText(launcherName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (d != null && d.b_4 != null) {
			d.a(true);
		}
		// Re-resolving on resume shows whichever home app is current when the fragment comes back.
		updateLauncherInfo();
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK starts the target in its own task. Any failure, such as a component
	 * that isn't installed, shows a toast instead of propagating.
	 */
	public final void startActivitySafely(Intent intent) {
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}catch (Exception e){
			Toast.makeText(context,"Error Opening Activity...",Toast.LENGTH_SHORT).show();
		}
	}
}
