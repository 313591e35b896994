package games;

/**
 * The games service's requests calls; none is used here, so it declares no members.
 */
public interface RequestsApi {
}
