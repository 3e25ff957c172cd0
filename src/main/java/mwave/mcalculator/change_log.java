/*
 * Reuses the HelpActivity WebView screen to show the change log page.
 */
package mwave.mcalculator;

/** Shows the change log page; home closes it. */
public class change_log extends HelpActivity {
	@Override
	protected String page() {
		return "change_log.html";
	}
}
