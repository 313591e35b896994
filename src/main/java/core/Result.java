package core;

/**
 * The outcome a continuation is resumed with. A successful outcome is the value itself.
 */
public final class Result {
    private Result() {
    }

    /**
     * The successful outcome holding value.
     */
    public static Object constructorImpl(Object value) {
        return value;
    }
}
