// A stand-in for the LMTP server, not the server.
package net.ixralia.lmtp.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.jar.JarFile;

import org.apache.james.mime4j.dom.Message;
import org.apache.james.mime4j.message.DefaultMessageBuilder;
import org.osgi.framework.BundleActivator;

public class LmtpServer {

	public static void main(String[] args) throws Exception {
		try (JarFile jar = new JarFile(args[0])) {
			// Starts the activator named in the jar manifest with a null context, whereas an OSGi
			// framework passes the bundle's BundleContext to start.
			String activator = jar.getManifest().getMainAttributes().getValue("Bundle-Activator");
			((BundleActivator) Class.forName(activator).getDeclaredConstructor().newInstance()).start(null);
		}
		List<ILmtpFilterFactory> factories = new ArrayList<>();
		ServiceLoader.load(ILmtpFilterFactory.class).forEach(factories::add);
		factories.sort(Comparator.comparingInt(ILmtpFilterFactory::getPriority).reversed());
		ServiceLoader<IDeliveryDoneAction> actions = ServiceLoader.load(IDeliveryDoneAction.class);
		for (int i = 1; i < args.length; i++) {
			LmtpEnvelope env = new LmtpEnvelope(new File(args[i]).getName());
			long start = System.currentTimeMillis();
			Message message;
			try (InputStream in = new FileInputStream(args[i])) {
				message = new DefaultMessageBuilder().parseMessage(in);
			}
			long parseTimeMs = System.currentTimeMillis() - start;
			for (ILmtpFilterFactory factory : factories) {
				Message replacement = factory.getEngine().filter(env, message, parseTimeMs);
				if (replacement != null) {
					message = replacement;
				}
			}
			for (IDeliveryDoneAction action : actions) {
				action.newMessageDelivered(env, new DeliveredVersion(), message.getSubject());
			}
			System.out.println(env.getId() + " delivered: " + message.getSubject());
			for (IDeliveryDoneAction action : actions) {
				action.deliveryFinished(env);
			}
		}
	}

}
