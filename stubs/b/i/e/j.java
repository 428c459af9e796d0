/*
 * Stand-in for a TV guided action of a support library, under its compiled-away name.
 */
package b.i.e;

import android.graphics.drawable.Drawable;

import java.util.List;

public class j
{
	// Id
	public long a;
	// Icon
	public Drawable b;
	// Title
	public CharSequence c;
	// Description
	public CharSequence d;
	// Flags; 8 marks an info-only action
	public int e;
	// Edit title and edit description
	public CharSequence f;
	public CharSequence g;
	// Input types: title, description, edit title, edit description
	public int h;
	public int i;
	public int j;
	public int k;
	// Sub-actions
	public List<j> l;
}
