/*
 * Guava cache mapping delivery ids to pending parsed messages; an entry leaves on remove, clear,
 * replacement by put, or five minutes without access, and the removal listener then disposes its
 * message.
 */
package net.ixralia.lmtp.filter.fakeindexing.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.TimeUnit;

public final class ActiveDeliveries {

	private final Cache<String, PendingInsert> pending;

	public ActiveDeliveries() {
		// parsed messages are disposed when their entry expires or is removed
		pending = CacheBuilder.newBuilder().expireAfterAccess(5, TimeUnit.MINUTES).concurrencyLevel(4)
				.initialCapacity(512).removalListener((RemovalNotification<String, PendingInsert> n) -> {
					try {
						n.getValue().message.dispose();
					} catch (Exception e) {
					}
				}).build();
	}

	/**
	 * Putting an id that is already present replaces the old entry, and the listener disposes the
	 * old message.
	 */
	public void put(String deliveryId, PendingInsert insert) {
		pending.put(deliveryId, insert);
	}

	public PendingInsert get(String id) {
		return pending.getIfPresent(id);
	}

	public void remove(String id) {
		pending.invalidate(id);
	}

	public void clear() {
		pending.invalidateAll();
	}
}
