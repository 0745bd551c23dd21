// A stand-in for the LMTP server's API.
package net.ixralia.lmtp.backend;

public class LmtpEnvelope {

	private final String id;

	public LmtpEnvelope(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
