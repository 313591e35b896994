package jvm;

/**
 * Checks that Kotlin-style callers run on their parameters.
 */
public final class KotlinIntrinsics {

    private KotlinIntrinsics() {
    }

    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
