package app.cert;

import app.dynamic.ObjectWrapper;

/**
 * What CertDataStub answers with: transaction 1 gives the wrapper, transaction 2 the count.
 */
public interface CertDataProvider {
    int getCount();

    ObjectWrapper getWrapper();
}
