/*
 * A GamesClient that submits a score by running SubmitScoreOp through a task call tagged with a
 * fixed method key. submitScore returns nothing, so callers get no completion signal from it.
 */
package games.service;

import android.app.Activity;

import com.google.android.gms.common.api.internal.TaskApiCall;

import games.GamesApi;
import games.LeaderboardOperations;

final public class ScoreSubmitClient extends GamesClient implements LeaderboardOperations {

  public ScoreSubmitClient(Activity activity, GamesApi.Options options) {
    super(activity, options);
  }

  @Override
  public final void submitScore(String leaderboardId, long score) {
    submit(TaskApiCall.builder()
      .run(new SubmitScoreOp(leaderboardId, score))
      .setMethodKey(6637)
      .build()
    );
  }

}
