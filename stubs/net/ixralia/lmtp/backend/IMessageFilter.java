// A stand-in for the LMTP server's API.
package net.ixralia.lmtp.backend;

import org.apache.james.mime4j.dom.Message;

public interface IMessageFilter {

	Message filter(LmtpEnvelope env, Message message, long parseTimeMs) throws FilterException;

}
