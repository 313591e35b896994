package games;

import app.api.ApiOptions;
import client.GamesServiceClient;

public final class GamesApi {
	/**
	 * The games service that every games client's calls reach; here the stand-in that keeps all
	 * in memory.
	 */
	public static final GamesServiceClient API = new client.GamesService();

	private GamesApi() {
	}

	public static final class Options implements ApiOptions.Optional {
		public final String label;

		public Options(String label) {
			this.label = label;
		}
	}
}
