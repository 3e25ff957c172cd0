package mwave.mcalculator;

/** The change log as the nokia store build shows it. */
public class change_log_nokia extends change_log {
}
