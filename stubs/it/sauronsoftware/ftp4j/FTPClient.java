/*
 * Hands each call to a commons-net client and turns a refused reply into a plain IOException
 * carrying the server's reply text, where ftp4j throws its own FTPException.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Replacement for ftp4j's FTPClient, which no registry serves: the six calls FtpUtil makes,
 * handed on to Apache commons-net. A refused reply throws.
 */
public class FTPClient {
	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

	public void connect(String host, int port) throws IOException {
		client.connect(host, port);
		check(FTPReply.isPositiveCompletion(client.getReplyCode()));
	}

	public void login(String user, String password) throws IOException {
		check(client.login(user, password));
		client.enterLocalPassiveMode();
		check(client.setFileType(FTP.BINARY_FILE_TYPE));
	}

	public void changeDirectory(String path) throws IOException {
		check(client.changeWorkingDirectory(path));
	}

	public String currentDirectory() throws IOException {
		String dir = client.printWorkingDirectory();
		check(dir != null);
		return dir;
	}

	public void download(String remoteName, File localFile) throws IOException {
		OutputStream out = new FileOutputStream(localFile);
		try {
			check(client.retrieveFile(remoteName, out));
		} finally {
			out.close();
		}
	}

	/** Sends QUIT when asked, then closes the connection either way. */
	public void disconnect(boolean sendQuitCommand) throws IOException {
		try {
			if (sendQuitCommand)
				client.logout();
		} finally {
			client.disconnect();
		}
	}

	private void check(boolean ok) throws IOException {
		if (!ok)
			throw new IOException("FTP refused: " + client.getReplyString());
	}
}
