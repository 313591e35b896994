package calls;

/**
 * One call on the games service: execute makes it on service and hands completionSource along
 * where the call reports back.
 */
public interface RemoteOperation {
  void execute(Object service, Object completionSource);
}
