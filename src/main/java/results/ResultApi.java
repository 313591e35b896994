package results;

/**
 * The games service's results calls; none is used here, so it declares no members.
 */
public interface ResultApi {
}
