/*
 * Help screen that loads the coupler directivity page through HelpActivity.
 */
package mwave.mcalculator;

/** Shows the coupler directivity help page. */
public class coupler_directivity_help extends HelpActivity {
	@Override
	protected String page() {
		return "coupler_directivity_help.html";
	}
}
