package games;

/**
 * The games service's listener calls; none is used here, so it declares no members.
 */
public interface ListenerApi {
}
