/*
 * Runs FtpUtil against a FakeFtpServer that is started before each test with one file under
 * /alarm/1001. It then checks either the downloaded bytes or that a refused login leaves no file.
 */
package rdm.Studio.Core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** Job 19: FtpUtil fetches an alarm video from an FTP server on this machine. */
public class FtpUtilTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private FakeFtpServer server;

	/** An FTP server on this machine holding one file, for user cam with password secret. */
	static FakeFtpServer serve(String path, String content) {
		// serve is package-visible and static so MyReceiverTest can start the same server. The one
		// account's home is the root, so remote paths are relative to it.
		FakeFtpServer server = new FakeFtpServer();
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		fs.add(new FileEntry(path, content));
		server.setFileSystem(fs);
		server.addUserAccount(new UserAccount("cam", "secret", "/"));
		// Port 0 lets the server pick a free port, which is read back with getServerControlPort
		// once the server has started.
		server.setServerControlPort(0);
		server.start();
		return server;
	}

	@Before
	public void startServer() {
		server = serve("/alarm/1001/clip.mp4", "video bytes");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private File download(String password) {
		String local = temp.getRoot() + "/alarm/";
		new FtpUtil("cam", password, "127.0.0.1", server.getServerControlPort(), "alarm/1001/",
				"clip.mp4", local, "clip.mp4").run();
		return new File(local, "clip.mp4");
	}

	@Test
	public void downloadsIntoTheLocalFolder() throws Exception {
		assertEquals("video bytes", new String(Files.readAllBytes(download("secret").toPath())));
	}

	@Test
	public void refusedLoginWritesNothing() {
		assertFalse(download("wrong").exists());
	}
}
