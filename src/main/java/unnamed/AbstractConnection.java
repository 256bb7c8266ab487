package unnamed;

import com.google.protobuf.GeneratedMessageLite;

import java.net.Socket;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for a connection to a server. Holds the interceptors, packet listeners
 * and packet collectors used to send and receive messages.
 */

public abstract class AbstractConnection {
	/**
	 * Shared by every connection in the process. getAndIncrement gives IDs from 0 upward, and it
	 * stays atomic when connections are created concurrently. After Integer.MAX_VALUE it wraps to
	 * negative values.
	 */
	public final static AtomicInteger connectionCounterValue = new AtomicInteger(0);

	/**
	 * Shared set of connection listeners, exposed read-only by {@link #getConnections()}.
	 */
	public final static Set<ConnectionListener> connections = new CopyOnWriteArraySet<ConnectionListener>();

	/**
	 * Debug flag.
	 */
	public static boolean DEBUG_ENABLED = false;


	/**
	 * The socket which is used for this connection.
	 */
	public Socket socket;

	/**
	 * The server's address.
	 */
	public String serverAddress = null;

	/**
	 * User-defined interceptors for packets to be sent to the server.
	 */
	public final Collection<LoadCallback> interceptors = new CopyOnWriteArrayList<LoadCallback>();

	/**
	 * The packet collectors created for this connection.
	 */
	public final Collection<PacketCollector> packetCollectors = new ConcurrentLinkedQueue<PacketCollector>();

	/**
	 * List of PacketListeners that will be notified when a new packet was received.
	 */
	public final Map<MessageCallback, FilteredListener> receiveListeners = new ConcurrentHashMap<MessageCallback, FilteredListener>();

	/**
	 * List of PacketListeners that will be notified when a new packet was sent.
	 */
	public final Map<MessageCallback, FilteredListener> sendListeners = new ConcurrentHashMap<MessageCallback, FilteredListener>();

	/**
	 * The configuration used to connect to the server.
	 */

	public final ConnectionConfig config;

	/**
	 * A number that uniquely identifies a connection, taken from a counter shared
	 * by all connections.
	 */
	public final int connectionID;

	public AbstractConnection(ConnectionConfig config) {
		this.config = config;
		// The ID is fixed at construction, so two connections share an ID only if the counter has
		// wrapped.
		connectionID = connectionCounterValue.getAndIncrement();
	}

	/**
	 * Returns a read-only view of the shared connection listeners.
	 * @return the connection listeners
	 */
	public static Collection<ConnectionListener> getConnections(){
		// This is a live view, so later additions to the shared set show through it, but callers
		// cannot modify the set via this view.
		return Collections.unmodifiableCollection(connections);
	}

	/**
	 * Adds an interceptor for sent packets. Must be connected; null or already
	 * added interceptors are ignored.
	 *
	 * @param loadCallback the loadCallback that is going to intercept sent packets.
	 */
	public void addInterceptor(LoadCallback loadCallback){
		// The connection check runs before the null check, so a null interceptor still throws
		// while disconnected.
		if(!isConnected()){
			throw new IllegalStateException("Not connected to server.");
		}
		if(loadCallback == null){
			return;
		}
		// Add the interceptor
		if (!this.interceptors.contains(loadCallback)) {
			this.interceptors.add(loadCallback);
		}
	}

	/**
	 * Registers a packet listener with this connection. A packet filter determines
	 * which packets will be delivered to the listener. If the same packet listener
	 * is added again with a different filter, only the new filter will be used.
	 *
	 * @param packetListener the packet listener to notify of new received packets.
	 * @param packetFilter   the packet filter to use.
	 */
	public void addPacketListener(MessageCallback packetListener,
			PacketFilter packetFilter) {
		// A null filter is allowed, and FilteredListener then delivers every packet.
		if (packetListener == null) {
			throw new NullPointerException("Packet listener is null.");
		}
		FilteredListener wrapper = new FilteredListener(packetListener,
				packetFilter);
		// The map is keyed by listener, so adding the same listener again replaces its wrapper and
		// filter.
		receiveListeners.put(packetListener, wrapper);
	}

	/**
	 * Creates a new packet collector for this connection. A packet filter determines
	 * which packets will be accumulated by the collector.
	 *
	 * @param packetFilter determines which packets will be returned by the collector.
	 * @return a new packet collector.
	 */
	public PacketCollector createCollector(PacketFilter packetFilter) {
		// The collector stays in packetCollectors until removeCollector is called with it.
		PacketCollector packetCollector = new PacketCollector(this, packetFilter);
		// Add the collector to the list of active collector.
		packetCollectors.add(packetCollector);
		return packetCollector;
	}

	/**
	 * Process all packet listeners for sending packets.
	 *
	 * @param body the sent message
	 * @param mid  the message id
	 */
	public void notifySendListeners(GeneratedMessageLite body,String mid) {
		
		// The iteration is weakly consistent, so listeners added or removed during delivery may or
		// may not be reached. An exception from one listener skips the rest and propagates to the
		// caller.
		for (FilteredListener listenerWrapper : sendListeners.values()) {
			listenerWrapper.deliver(body,mid);
		}
	}

	/**
	 * Returns true if currently connected to the server.
	 *
	 * @return true if connected.
	 */
	public abstract boolean isConnected();

	/**
	 * Returns the configuration used to connect to the server.
	 *
	 * @return the configuration used to connect to the server.
	 */
	public ConnectionConfig getConfig() {
		return config;
	}
	

	/**
	 * Returns the user-defined interceptors that have been configured for
	 * this Connection.
	 *
	 * @return the interceptors.
	 */
	public Collection<LoadCallback> getInterceptors(){
		// This returns the live collection, so changes made by callers affect this connection.
		return interceptors;
	}

	public Collection<PacketCollector> getCollectors(){
		// This returns the live queue, not a copy.
		return packetCollectors;
	}

	/**
	 * Sends a message with the given message id.
	 */

	public abstract void sendMessage(GeneratedMessageLite body,String mid);


	/**
	 * Removes a packet collector from this connection.
	 *
	 * @param p The instance of PacketCollector.
	 */
	public void removeCollector(PacketCollector p){

		// A collector that is absent or null is ignored.
		if(packetCollectors.contains(p)){
			packetCollectors.remove(p);
		}
	}

	public static class FilteredListener {
		
		public MessageCallback listener;
		public PacketFilter filter;

		public FilteredListener(MessageCallback listenerBody, PacketFilter body) {
			listener = listenerBody;
			filter = body;
		}

		public void deliver(GeneratedMessageLite body,String mid) {
			// A null filter accepts everything. The message id only reaches the filter, and the
			// listener receives just the body.
			if (filter == null || filter.accept(body,mid)) {
				listener.onMessage(body);
			}
		}
	}

}
