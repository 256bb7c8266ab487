/*
 * Serializes protobuf messages into framed records on the session's output stream and encrypts one
 * message type with the session AES key. Each frame is a 4-byte big-endian length, a type byte, a
 * constant 1 byte, then the payload. Shutdown flushes and then closes, ignoring a failure in
 * either step.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.jaltabex.lxy.core.Global;

import java.io.DataOutputStream;
import java.io.IOException;

public class DataPacketWriter extends PacketWriterBase {

	public SocketSession connection;
	public DataOutputStream output;

	public DataPacketWriter(SocketSession connectionBody) {
		super(connectionBody);
		connection = connectionBody;
		output = new DataOutputStream(connection.outputStream);
	}

	@Override
	public void flush() throws IOException {
		output.flush();
	}

	@Override
	public void init() {
	}

	@Override
	public void shutdown() throws IOException {
		try {
			output.flush();
		} catch (Exception e) {
		} finally {
			try {
				output.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void writePacket(GeneratedMessageLite body) throws IOException {
		byte[] pkg = body.toByteArray();
		byte type = PacketUtil.getType(body);
		// type 17 is sent AES-encrypted and only once the session key is available
		if (type == 17) {
			if (!Global.getAppManager().getEncrypt().skeyAvailable()) {
				return;
			}
			try {
				byte[] encdata = Global.getAppManager().getEncrypt().cipherWithAes(pkg,
						true);
				if (encdata == null) {
					return;
				}
				// The length counts the payload plus six header bytes, so a 100-byte ciphertext is
				// written with length 106.
				output.writeInt(encdata.length + 6);
				output.writeByte(type);
				output.writeByte(1);
				output.write(encdata);
			} catch (Exception e) {
				// Any failure in encryption or in the writes reaches the caller as an IOException.
				throw new IOException(e);
			}
		} else {
			output.writeInt(pkg.length + 6);
			output.writeByte(type);
			output.writeByte(1);
			output.write(pkg);
		}
	}
}
