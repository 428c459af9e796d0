/*
 * Stand-in for a TV guidance stylist of a support library, under its compiled-away name.
 * Builds the guidance panel (icon, title, description) in code.
 */
package b.i.e;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class i
{
	// The title
	public TextView b;
	// The description
	public TextView c;
	// The icon
	public ImageView d;

	// Builds the guidance panel
	public View a(Context context) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		d = new ImageView(context);
		b = new TextView(context);
		c = new TextView(context);
		panel.addView(d);
		panel.addView(b);
		panel.addView(c);
		return panel;
	}
}
