package games.service;

import android.app.Activity;

import games.GamesApi;
import games.LeaderboardOperations;

final public class ScoreSubmitClient extends GamesClient implements LeaderboardOperations {

  public ScoreSubmitClient(Activity activity, GamesApi.Options options) {
    super(activity, options);
  }

  @Override
  public final void submitScore(String leaderboardId, long score) {
    // The submitted task is discarded, so a failed submission is not visible to the caller.
    submit(com.google.android.gms.common.api.internal.d_2.a()
      .b(new SubmitScoreOp(leaderboardId, score))
      .e(6637)
      .a()
    );
  }

}
