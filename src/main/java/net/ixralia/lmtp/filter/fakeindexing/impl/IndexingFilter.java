/*
 * Filter stage that stores each parsed message in the shared registry under its envelope id, until
 * delivery finishes or the entry sits idle for five minutes.
 */
package net.ixralia.lmtp.filter.fakeindexing.impl;

import net.ixralia.lmtp.backend.FilterException;
import net.ixralia.lmtp.backend.IMessageFilter;
import net.ixralia.lmtp.backend.LmtpEnvelope;
import net.ixralia.lmtp.filter.fakeindexing.Activator;

import org.apache.james.mime4j.dom.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndexingFilter implements IMessageFilter {

	private static final Logger logger = LoggerFactory.getLogger(IndexingFilter.class);

	@Override
	public Message filter(LmtpEnvelope env, Message reusableParsedMessage, long parseTimeMs) throws FilterException {
		// The parsed message is held by reference and is disposed by the registry's removal
		// listener when the entry leaves.
		Activator.getActive().put(env.getId(), new PendingInsert(reusableParsedMessage));
		if (logger.isDebugEnabled()) {
			logger.debug("[{}] Pending insert created", env.getId());
		}
		// Returns null rather than a replacement message; the parse time is not used.
		return null;
	}

	/**
	 * Same lookup and removal as IndexOnDeliveryAction.deliveryFinished; unknown or expired ids
	 * are ignored.
	 */
	public static void deliveryFinished(String deliveryId) {
		PendingInsert pending = Activator.getActive().get(deliveryId);
		if (pending != null) {
			Activator.getActive().remove(deliveryId);
		}
	}
}
