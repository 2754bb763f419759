/*
 * Provides AppConstants under the key from AppConstants.INFO; every create call returns a new
 * instance.
 */
package app.media4;

import app.registry.InstanceProvider;

public final class SourceFactory implements InstanceProvider {
    @Override
    public final String getKey() {
        return AppConstants.INFO.key;
    }

    @Override
    public final Object create() {
        return new AppConstants();
    }
}
