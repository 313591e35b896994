/*
 * A GamesClient that declines an invitation by submitting a task call that runs
 * DeclineInvitationOp with the given id, tagged with a fixed method key. It returns nothing, so
 * callers get no result back.
 */
package games.service;

import android.app.Activity;

import com.google.android.gms.common.api.internal.TaskApiCall;

import games.GamesApi;
import games.InvitationOperations;

final public class DeclineInvitationClient extends GamesClient implements InvitationOperations {
	public DeclineInvitationClient(Activity activity, GamesApi.Options options) {
		super(activity, options);
	}

	@Override
	public final void declineInvitation(String invitationId) {
		submit(TaskApiCall.builder()
				.run(new DeclineInvitationOp(invitationId))
				.setMethodKey(6605)
				.build()
		);
	}
}
