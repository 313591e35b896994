package events;

/**
 * The games service's events calls; none is used here, so it declares no members.
 */
public interface EventsApi {
}
