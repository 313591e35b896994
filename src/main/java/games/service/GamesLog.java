/*
 * Static helpers that send messages to one shared Logger. Each helper wraps the caller's tag in
 * square brackets after a fixed prefix.
 */
package games.service;

import app.cert.Logger;

final public class GamesLog {
	private static final Logger logger = new Logger("Games");

	public static void logDebug(String tag, String message) {
		logger.debug(formatTag(tag), message);
	}

	// Always logs the fixed snapshot write failure, whatever tag and message are passed
	public static void logSnapshotWriteFailure(String tag, String message, Throwable e) {
		logger.failure(formatTag("SnapshotContentsEntity"), "Failed to write snapshot data", e);
	}

	public static void logWarning(String tag, String message) {
		logger.warning(formatTag(tag), message);
	}

	public static void logError(String tag, String message, Throwable e) {
		logger.error(formatTag(tag), message, e);
	}

	/**
	 * Example: a tag of "Save" becomes the prefix followed by "[Save]".
	 */
	private static String formatTag(String subTag) {
		return String.format("%s[%s]", "PlayGamesServices", subTag);
	}
}
