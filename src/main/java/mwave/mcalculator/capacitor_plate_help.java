/*
 * Help screen that loads the capacitor plate page through HelpActivity.
 */
package mwave.mcalculator;

/** Shows the capacitor plate help page. */
public class capacitor_plate_help extends HelpActivity {
	@Override
	protected String page() {
		return "capacitor_plate_help.html";
	}
}
