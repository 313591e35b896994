/*
 * Declares the one invitation call: declining an invitation by its id.
 */
package games;

public interface InvitationOperations {
	void declineInvitation(String invitationId);
}
