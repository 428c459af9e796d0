/*
 * Stand-in for a TV guided actions stylist of a support library, under its compiled-away name.
 */
package b.i.e;

public class o
{
	// The expanded action, or null
	public j b_4;

	// Collapses the expanded action
	public void a(boolean withTransition) {
		b_4 = null;
	}
}
