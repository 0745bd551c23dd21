/*
 * Tests the fake indexing filter: each test first starts the activator named by the manifest's
 * Bundle-Activator, then works on the Activator's static registry of pending messages keyed by
 * envelope id, through the filter and delivery-done services found by ServiceLoader. Test messages
 * log their disposal in disposed, so assertions check which messages were released and in what
 * order.
 */
package net.ixralia.lmtp.filter.fakeindexing;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;
import java.util.jar.Manifest;

import net.ixralia.lmtp.backend.DeliveredVersion;
import net.ixralia.lmtp.backend.IDeliveryDoneAction;
import net.ixralia.lmtp.backend.ILmtpFilterFactory;
import net.ixralia.lmtp.backend.LmtpEnvelope;
import net.ixralia.lmtp.filter.fakeindexing.impl.IndexingFilter;
import net.ixralia.lmtp.filter.fakeindexing.impl.PendingInsert;

import org.apache.james.mime4j.dom.Message;
import org.apache.james.mime4j.message.MessageImpl;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class FakeIndexingTest {

	/**
	 * JUnit 4 builds a new instance for each test, so this list starts empty in every test.
	 */
	private final List<Message> disposed = new ArrayList<>();

	private Message message() {
		return new MessageImpl() {
			@Override
			public void dispose() {
				disposed.add(this);
			}
		};
	}

	@Before
	public void startFromTheManifest() throws Exception {
		// The relative path resolves against the working directory, so the tests must run from the
		// project root.
		try (InputStream in = new FileInputStream("META-INF/MANIFEST.MF")) {
			String activator = new Manifest(in).getMainAttributes().getValue("Bundle-Activator");
			((BundleActivator) Class.forName(activator).getDeclaredConstructor().newInstance()).start(null);
		}
	}

	@Test
	public void startMakesANewEmptyRegistryAndStopClearsTheContext() throws Exception {
		Activator.getActive().put("a", new PendingInsert(message()));
		// A proxy that answers null to every call; only its identity is checked, through
		// getContext.
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> null);
		Activator activator = new Activator();
		activator.start(context);
		assertNull(Activator.getActive().get("a"));
		assertSame(context, Activator.getContext());
		activator.stop(context);
		assertNull(Activator.getContext());
	}

	@Test
	public void filterKeepsTheMessageUntilItsDeliveryFinishes() throws Exception {
		ILmtpFilterFactory factory = ServiceLoader.load(ILmtpFilterFactory.class).iterator().next();
		Message first = message();
		// Null means the message is kept, matching the stub server, which keeps its current
		// message when a filter returns null.
		assertNull(factory.getEngine().filter(new LmtpEnvelope("a"), first, 1));
		factory.getEngine().filter(new LmtpEnvelope("b"), message(), 1);
		IDeliveryDoneAction action = ServiceLoader.load(IDeliveryDoneAction.class).iterator().next();
		// Finishing a disposes first, the unknown id is ignored and b stays pending, so only first
		// is disposed.
		action.newMessageDelivered(new LmtpEnvelope("a"), new DeliveredVersion(), "subject");
		action.deliveryFinished(new LmtpEnvelope("a"));
		action.deliveryFinished(new LmtpEnvelope("unknown"));
		assertNull(Activator.getActive().get("a"));
		assertEquals(Arrays.asList(first), disposed);
	}

	@Test
	public void deliveryFinishedByIdDisposesKnownIdsOnly() throws Exception {
		Message first = message();
		new IndexingFilterFactory().getEngine().filter(new LmtpEnvelope("a"), first, 1);
		// The unknown id must dispose nothing.
		IndexingFilter.deliveryFinished("unknown");
		IndexingFilter.deliveryFinished("a");
		assertEquals(Arrays.asList(first), disposed);
	}

	@Test
	public void replacedAndRemovedEntriesAreDisposedEvenWhenDisposeThrows() {
		Message first = new MessageImpl() {
			@Override
			public void dispose() {
				disposed.add(this);
				throw new IllegalStateException();
			}
		};
		Message second = message();
		// Replacing first under a must still dispose it even though its dispose throws, and
		// removing a then disposes second.
		Activator.getActive().put("a", new PendingInsert(first));
		Activator.getActive().put("a", new PendingInsert(second));
		Activator.getActive().remove("a");
		assertEquals(Arrays.asList(first, second), disposed);
	}

}
