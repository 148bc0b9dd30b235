package net.dravator.main.common;

/** The app's settings (appconfig.xml) are missing. */
public class ConfigNullException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare it.
	 */
	private static final long serialVersionUID = 1L;

	public ConfigNullException(String message) {
		super(message);
	}
}
