/*
 * Delivery-done callback that drops the pending entry the filter stored for an envelope once that
 * delivery finishes.
 */
package net.ixralia.lmtp.filter.fakeindexing;

import net.ixralia.lmtp.backend.DeliveredVersion;
import net.ixralia.lmtp.backend.IDeliveryDoneAction;
import net.ixralia.lmtp.backend.LmtpEnvelope;
import net.ixralia.lmtp.filter.fakeindexing.impl.PendingInsert;

public class IndexOnDeliveryAction implements IDeliveryDoneAction {

	/**
	 * Nothing is done per delivered message; cleanup waits for deliveryFinished.
	 */
	@Override
	public void newMessageDelivered(LmtpEnvelope env, DeliveredVersion target, String subject) {
	}

	@Override
	public void deliveryFinished(LmtpEnvelope env) {
		PendingInsert pending = Activator.getActive().get(env.getId());
		if (pending != null) {
			Activator.getActive().remove(env.getId());
		}
	}

}
