/*
 * Carries an invitation id; execute casts the service object to GamesServiceClient and asks it to
 * decline that invitation.
 */
package games.service;

import calls.RemoteOperation;
import client.GamesServiceClient;

final public class DeclineInvitationOp implements RemoteOperation {
  public final String invitationId;

  public DeclineInvitationOp(String invitationId) {
    this.invitationId = invitationId;
  }

  @Override
  public final void execute(Object serviceObj, Object taskCompletionSourceObj) {
    String invitationId = this.invitationId;
    // Throws ClassCastException if the service object is not a GamesServiceClient.
    GamesServiceClient client = (GamesServiceClient) serviceObj;

    // No completion source is handed to the service for this call
    client.declineInvitation(null, invitationId);
  }
}
