/*
 * Holder for the parsed message kept per delivery in the registry.
 */
package net.ixralia.lmtp.filter.fakeindexing.impl;

import org.apache.james.mime4j.dom.Message;

public final class PendingInsert {

	public final Message message;

	public PendingInsert(Message m) {
		this.message = m;
	}

}
