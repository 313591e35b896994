package core;

/**
 * The outcome a continuation is resumed with. A successful outcome is the value itself.
 */
public final class Result {
    public static final Companion Companion = new Companion();

    private Result() {
    }

    /**
     * The successful outcome holding value.
     */
    public static Object constructorImpl(Object value) {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
