package quests;

/**
 * The games service's quests calls; none is used here, so it declares no members.
 */
public interface QuestsApi {
}
