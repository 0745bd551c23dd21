// A stand-in for the LMTP server's API.
package net.ixralia.lmtp.backend;

public class DeliveredVersion {
}
