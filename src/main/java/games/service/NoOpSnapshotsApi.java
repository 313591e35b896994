/*
 * Implements SnapshotsApi with an empty body, adding no members.
 */
package games.service;

import snapshots.SnapshotsApi;

public final class NoOpSnapshotsApi implements SnapshotsApi {
}
