/*
 * Stand-in for an ADB device, which is not rebuilt here: a small ADB daemon on a loopback port
 * chosen by its caller (0 for any free one). It answers a connect without asking for a key,
 * answers an open of "shell:" by running sh (other destinations are refused) and relays the
 * stream both ways. Started by hand with: java -cp target/classes device.AdbDevice PORT
 */
package device;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdbDevice implements Closeable
{
	static final int CNXN = 0x4e584e43, OPEN = 0x4e45504f, OKAY = 0x59414b4f, WRTE = 0x45545257, CLSE = 0x45534c43;

	public final ServerSocket server;

	public AdbDevice(int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept);
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static void main(String[] args) throws Exception
	{
		AdbDevice device = new AdbDevice(Integer.parseInt(args[0]));
		System.out.println("ADB device stand-in on 127.0.0.1:" + device.server.getLocalPort());
		Thread.currentThread().join();
	}

	@Override
	public void close() throws IOException
	{
		server.close();
	}

	private void accept()
	{
		try {
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		} catch (IOException ex) {
			// closed
		}
	}

	// One client connection: its shells by the device's stream id
	private void serve(Socket socket)
	{
		Map<Integer, Process> shells = new ConcurrentHashMap<>();
		int lastId = 0;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] header = new byte[24];
			while (true) {
				in.readFully(header);
				ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
				// The checksum and magic fields of incoming headers are never checked, while adbd
				// rejects a header whose magic is not the inverted command.
				int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt();
				byte[] payload = new byte[h.getInt()];
				in.readFully(payload);

				// CNXN is answered at once with no key check; an adbd that requires authentication
				// first replies with an AUTH token.
				if (command == CNXN) {
					send(out, CNXN, 0x01000000, 4096, "device::\0".getBytes(StandardCharsets.UTF_8));
				} else if (command == OPEN) {
					String destination = new String(payload, StandardCharsets.UTF_8).replace("\0", "");
					// Only the bare "shell:" destination opens a stream. adbd also takes "shell:"
					// followed by a command and runs that command, which is refused here.
					if (!destination.equals("shell:")) {
						send(out, CLSE, 0, arg0, new byte[0]);
						continue;
					}
					Process shell = new ProcessBuilder("sh").redirectErrorStream(true).start();
					int id = ++lastId, remote = arg0;
					shells.put(id, shell);
					send(out, OKAY, id, remote, new byte[0]);
					new Thread(() -> relay(out, shell.getInputStream(), shells, id, remote)).start();
				} else if (command == WRTE) {
					Process shell = shells.get(arg1);
					if (shell != null) {
						shell.getOutputStream().write(payload);
						shell.getOutputStream().flush();
					}
					send(out, OKAY, arg1, arg0, new byte[0]);
				} else if (command == CLSE) {
					Process shell = shells.remove(arg1);
					if (shell != null)
						shell.destroy();
				}
			}
		} catch (IOException ex) {
			// the client went away
		} finally {
			shells.values().forEach(Process::destroy);
		}
	}

	// Sends the shell's output until it ends, then closes the stream
	private void relay(OutputStream out, InputStream output, Map<Integer, Process> shells, int id, int remote)
	{
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = output.read(buffer)) > 0; )
				send(out, WRTE, id, remote, Arrays.copyOf(buffer, n));
			if (shells.remove(id) != null)
				send(out, CLSE, id, remote, new byte[0]);
		} catch (IOException ex) {
			// the client went away
		}
	}

	private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException
	{
		int checksum = 0;
		for (byte b : payload)
			checksum += b & 0xff;
		ByteBuffer message = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		message.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(checksum).putInt(~command).put(payload);
		synchronized (out) {
			out.write(message.array());
			out.flush();
		}
	}
}
