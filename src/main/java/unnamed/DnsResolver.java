package unnamed;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * Represents a host name resolution mechanism.
 */
public interface DnsResolver {
    /**
     * Resolve the given URI to an InetAddress.
     *
     * @throws UnknownHostException if address cannot be resolved
     */
    InetAddress resolveAddress(URI uri) throws UnknownHostException;
}
