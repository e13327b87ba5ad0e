package cloud;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera cloud server and the cameras themselves, online and on the LAN; not
 * the real service. It speaks the protocol that rdm.Studio.Core.OnlineService describes, keeps
 * accounts and devices from a data file (cloud.txt beside it) in memory, streams JPEG frames it
 * draws (the device's name and a frame counter on a plain background), and answers the LAN
 * search.
 *
 * Run: java stubs/cloud/CameraCloud.java [data file]. Operator commands, on standard input or as
 * "OP command" on the cloud port: "alarm DEVID CODE", "online DEVID", "offline DEVID",
 * "elsewhere USER".
 */
public class CameraCloud {
	public static final int CLOUD_PORT = 9500, LAN_SEARCH_PORT = 9501, LAN_CAMERA_PORT = 9502;

	static class Device {
		String id, password, type, owner, name;
		boolean online, flipH, flipV;
		int channels;
	}

	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<Device> lan = new ArrayList<Device>();
	private final Map<String, String> push = new ConcurrentHashMap<String, String>();
	private final Map<String, Socket> sessions = new ConcurrentHashMap<String, Socket>();
	private final List<java.io.Closeable> open = new ArrayList<java.io.Closeable>();
	private volatile boolean running = true;

	public CameraCloud(String dataFile) throws IOException {
		System.setProperty("java.awt.headless", "true");
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split(" +", 8);
			if (f[0].equals("account")) {
				accounts.put(f[1], f[2]);
			} else if (f[0].equals("device")) {
				Device d = new Device();
				d.owner = f[1];
				d.id = f[2];
				d.password = f[3];
				d.type = f[4];
				d.online = f[5].equals("1");
				d.channels = Integer.parseInt(f[6]);
				d.name = f[7];
				devices.put(d.id, d);
			} else if (f[0].equals("lan")) {
				Device d = new Device();
				String[] g = line.trim().split(" +", 5);
				d.id = g[1];
				d.type = g[2];
				d.channels = Integer.parseInt(g[3]);
				d.name = g[4];
				d.online = true;
				lan.add(d);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		CameraCloud cloud = new CameraCloud(args.length > 0 ? args[0] : "stubs/cloud/cloud.txt");
		cloud.start();
		System.out.println("camera cloud on ports " + CLOUD_PORT + ", " + LAN_SEARCH_PORT + "/udp, " + LAN_CAMERA_PORT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
			System.out.println(cloud.command(line));
		Thread.currentThread().join();
	}

	public void start() throws IOException {
		final ServerSocket cloudServer = listen(CLOUD_PORT);
		final ServerSocket cameraServer = listen(LAN_CAMERA_PORT);
		final DatagramSocket search = new DatagramSocket(null);
		search.setReuseAddress(true);
		search.bind(new InetSocketAddress(LAN_SEARCH_PORT));
		open.add(search);
		thread(() -> accept(cloudServer, true));
		thread(() -> accept(cameraServer, false));
		thread(() -> {
			byte[] buf = new byte[64];
			while (running) {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				search.receive(packet);
				if (!new String(buf, 0, packet.getLength(), StandardCharsets.UTF_8).equals("SEARCH"))
					continue;
				for (Device d : lan) {
					byte[] reply = String.join("\t", "CAM", d.id, d.type, "" + d.channels, "" + LAN_CAMERA_PORT, d.name)
							.getBytes(StandardCharsets.UTF_8);
					search.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			}
		});
	}

	public void stop() throws IOException {
		running = false;
		for (java.io.Closeable c : open)
			c.close();
		for (Socket s : sessions.values())
			s.close();
	}

	private ServerSocket listen(int port) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(port));
		open.add(server);
		return server;
	}

	interface Task {
		void run() throws Exception;
	}

	private static void thread(final Task task) {
		Thread t = new Thread(() -> {
			try {
				task.run();
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private void accept(ServerSocket server, final boolean isCloud) throws IOException {
		while (running) {
			final Socket s = server.accept();
			thread(() -> {
				try {
					if (isCloud)
						serveCloud(s);
					else
						serveCamera(s);
				} finally {
					s.close();
				}
			});
		}
	}

	private static void send(Socket s, String line) throws IOException {
		synchronized (s) {
			OutputStream out = s.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	/** A LAN camera: one request a connection. */
	private void serveCamera(Socket s) throws Exception {
		String[] f = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine().split(" ");
		Device d = null;
		for (Device c : lan)
			if (c.id.equals(f[1]))
				d = c;
		if (f[0].equals("VIDEO") && d != null) {
			send(s, "VIDEO 0");
			stream(s, d, Integer.parseInt(f[2]));
		} else {
			send(s, (f[0].equals("CMD") && d != null ? "CMD " + apply(d, f) : f[0] + " 1"));
		}
	}

	private void serveCloud(Socket s) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		String user = null, line;
		while ((line = in.readLine()) != null) {
			String[] f = line.split(" ");
			switch (f[0]) {
			case "OP":
				send(s, command(line.substring(3)));
				break;
			case "LOGIN":
				if (f.length == 3 && f[2].equals(accounts.get(f[1]))) {
					user = f[1];
					Socket old = sessions.put(user, s);
					if (old != null)
						send(old, "EVENT ELSEWHERE");
					send(s, "LOGIN 0");
				} else {
					send(s, "LOGIN 1");
				}
				break;
			case "VIDEO":
				Device v = devices.get(f[2]);
				if (v != null && f[1].equals(v.owner) && v.online) {
					send(s, "VIDEO 0");
					stream(s, v, Integer.parseInt(f[3]));
				} else {
					send(s, "VIDEO 1");
				}
				return;
			default:
				if (user == null)
					send(s, f[0] + " 2");
				else
					send(s, request(user, f));
			}
		}
		if (user != null)
			sessions.remove(user, s);
	}

	/** A logged-in session's request; the reply line(s). */
	private synchronized String request(String user, String[] f) {
		Device d = f.length > 1 ? devices.get(f[1]) : null;
		switch (f[0]) {
		case "REGION":
			return "REGION 1";
		case "LIST":
			StringBuilder sb = new StringBuilder();
			int n = 0;
			for (Device e : devices.values())
				if (user.equals(e.owner)) {
					n++;
					sb.append("\nDEV\t").append(String.join("\t", e.id, e.type, e.online ? "1" : "0", "" + e.channels, "1", e.name));
				}
			return "LIST " + n + sb;
		case "PUSHGET":
			String settings = push.get(f[1]);
			return settings == null ? "PUSH" : "PUSH " + settings;
		case "PUSHSET":
			push.put(f[1], "alarm=" + f[3] + ";offline=" + f[2] + ";ioalarm=" + f[4]);
			return "PUSHSET 0";
		case "ADD":
			if (d == null)
				return "ADD 1";
			if (!d.password.equals(f[2]))
				return "ADD 2";
			if (!d.owner.equals("-"))
				return "ADD 3";
			d.owner = user;
			return "ADD 0";
		case "DEL":
			if (d == null || !user.equals(d.owner))
				return "DEL 1";
			d.owner = "-";
			return "DEL 0";
		case "PWD":
			accounts.put(user, f[1]);
			return "PWD 0";
		case "CMD":
			if (f[1].equals("-"))
				return "CMD 0";
			return "CMD " + (d != null && user.equals(d.owner) && d.online ? apply(d, f) : 1);
		}
		return f[0] + " 1";
	}

	/** A device command "CMD id name args": flips the picture or is just taken. */
	private static int apply(Device d, String[] f) {
		if (f[2].equals("Reversal")) {
			if (f[3].equals("Horizontally"))
				d.flipH = !d.flipH;
			else
				d.flipV = !d.flipV;
		}
		return 0;
	}

	/** Sends frames while the device is online and the viewer stays. */
	private void stream(Socket s, Device d, int channel) throws Exception {
		OutputStream out = s.getOutputStream();
		for (int count = 1; running && d.online; count++) {
			byte[] jpeg = frame(d, channel, count);
			synchronized (s) {
				out.write(("FRAME " + jpeg.length + "\n").getBytes(StandardCharsets.UTF_8));
				out.write(jpeg);
				out.flush();
			}
			Thread.sleep(200);
		}
	}

	static byte[] frame(Device d, int channel, int count) throws IOException {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((d.id.hashCode() % 360) / 360f, 0.5f, 0.6f)));
		g.fillRect(0, 0, 320, 240);
		g.translate(d.flipH ? 320 : 0, d.flipV ? 240 : 0);
		g.scale(d.flipH ? -1 : 1, d.flipV ? -1 : 1);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		g.drawString(d.name + (channel > 0 ? " ch" + channel : ""), 16, 110);
		g.drawString("#" + count, 16, 150);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** An operator's command; the outcome as text. */
	public synchronized String command(String line) {
		String[] f = line.trim().split(" +");
		try {
			if (f[0].equals("elsewhere")) {
				send(sessions.get(f[1]), "EVENT ELSEWHERE");
				return "ok";
			}
			Device d = devices.get(f[1]);
			if (f[0].equals("online") || f[0].equals("offline"))
				d.online = f[0].equals("online");
			else if (!f[0].equals("alarm"))
				return "unknown command: " + f[0];
			Socket s = sessions.get(d.owner);
			if (s != null)
				send(s, f[0].equals("alarm") ? "EVENT ALARM " + d.id + " " + f[2] : "EVENT " + f[0].toUpperCase() + " " + d.id);
			return s != null ? "ok" : "ok, " + d.owner + " is not logged in";
		} catch (Exception e) {
			return "error: " + e;
		}
	}
}
