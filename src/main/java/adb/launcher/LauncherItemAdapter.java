package adb.launcher;

import b.i.e.i;

/**
 * Only holds the fragment it was created for.
 */
public class LauncherItemAdapter extends i
{
	public final LauncherFragment fragment;

	public LauncherItemAdapter(LauncherFragment fragment) {
		this.fragment = fragment;
	}}
