/*
 * Immutable API options that hold one optional api name and are created through Builder. Equality
 * and hash depend only on that name. toBundle exports the name under the "api" key.
 */
package app.cert;

import android.os.Bundle;
import app.api.ApiOptions;

public class ClientOptions implements ApiOptions.Optional {
    private final String apiName;

    ClientOptions(String apiName, ClientOptionsMarker marker) {
        this.apiName = apiName;
    }

    public static Builder builder() {
        return new Builder(null);
    }

    public static class Builder {
        private String apiName;
        public ClientOptions build() {
            return new ClientOptions(this.apiName, null);
        }

        Builder(BuilderMarker marker) {
        }
    }

    /**
     * Built once from an empty builder and shared by ClientFactory.createDefault.
     */
    public static final ClientOptions DEFAULT = builder().build();

    /**
     * Returns a new Bundle on each call and omits the key, rather than storing null, when there is
     * no name.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.apiName != null) {
            bundle.putString("api", this.apiName);
        }
        return bundle;
    }

    /**
     * Any two ClientOptions with equal names are equal, whichever builder made them.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ClientOptions)) {
            return false;
        }
        ClientOptions clientOptions = (ClientOptions) object;
        return Equality.equal(this.apiName, clientOptions.apiName);
    }

    @Override
    public final int hashCode() {
        return Equality.hash(this.apiName);
    }
}
