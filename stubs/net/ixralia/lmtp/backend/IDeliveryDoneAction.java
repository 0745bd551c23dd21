// A stand-in for the LMTP server's API.
package net.ixralia.lmtp.backend;

public interface IDeliveryDoneAction {

	void newMessageDelivered(LmtpEnvelope env, DeliveredVersion target, String subject);

	void deliveryFinished(LmtpEnvelope env);

}
