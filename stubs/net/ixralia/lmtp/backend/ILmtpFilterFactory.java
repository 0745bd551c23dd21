// A stand-in for the LMTP server's API.
package net.ixralia.lmtp.backend;

public interface ILmtpFilterFactory {

	int getPriority();

	IMessageFilter getEngine();

}
