/*
 * Base for the games clients: binds the activity and options to GamesApi.API with the default
 * settings. The subclasses submit their task calls through what it inherits.
 */
package games.service;

import android.app.Activity;

import api.ApiClient;
import app.cert.ClientConfig;
import games.GamesApi;

public class GamesClient
extends ApiClient
{
    public GamesClient(Activity activity, GamesApi.Options options) {
        super(activity, GamesApi.API, options, ApiClient.Settings.DEFAULT);
    }

    @Override
    protected final ClientConfig.Builder createSettingsBuilder() {
        ClientConfig.Builder builder = super.createSettingsBuilder();
        // getOptions can be null, hence the check before casting to GamesApi.Options; the parent's
        // builder is returned either way.
        if (this.getOptions() != null) {
            GamesApi.Options signInOptions = (GamesApi.Options)this.getOptions();
            String s = signInOptions.label;
        } 

        return builder;
    }
}
