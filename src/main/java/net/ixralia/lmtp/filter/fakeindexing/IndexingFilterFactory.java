/*
 * Supplies a new IndexingFilter for each getEngine call, with the lowest possible int as its
 * priority.
 */
package net.ixralia.lmtp.filter.fakeindexing;

import net.ixralia.lmtp.backend.ILmtpFilterFactory;
import net.ixralia.lmtp.backend.IMessageFilter;
import net.ixralia.lmtp.filter.fakeindexing.impl.IndexingFilter;

public class IndexingFilterFactory implements ILmtpFilterFactory {

	@Override
	public int getPriority() {
		return Integer.MIN_VALUE;
	}

	@Override
	public IMessageFilter getEngine() {
		return new IndexingFilter();
	}

}
