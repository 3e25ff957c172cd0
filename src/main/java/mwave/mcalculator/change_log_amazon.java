package mwave.mcalculator;

/** The change log as the amazon store build shows it. */
public class change_log_amazon extends change_log {
}
