/*
 * Downloads one remote file over FTP with ftp4j on its own thread, so callers start() it rather
 * than call run() directly. run connects, logs in, changes to filePath, passes localPath to
 * Global.CheckDir, then saves fileName as localPath/localName. Any failure is only printed, and
 * the client is disconnected in finally whether or not the download finished.
 */
package rdm.Studio.Core;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;

import x1.Studio.Ali.Global;

public class FtpUtil extends Thread {
  private String host;
  private int    port;
  
  private String userName;
  private String pwd;
  
  private String filePath;
  private String fileName;
  
  private String localPath;
  private String localName;
  
  public FtpUtil(String userName, String pwd, String host, int port, 
      String filePath, String fileName, String localPath, String localName) {
    this.host = host;
    this.port = port;
    
    this.userName = userName;
    this.pwd      = pwd;
    
    this.fileName = fileName;
    this.filePath = filePath;
    
    this.localPath = localPath;
    this.localName = localName;
    
  }
  
  
  @Override
  public void run() {
    FTPClient client = new FTPClient();
    try {
      client.connect(this.host, this.port);
      client.login(this.userName, this.pwd);


      System.out.println(filePath);
      client.changeDirectory(filePath);
      
      String dir = client.currentDirectory();
      System.out.println("连接：" + dir);
      
      
      Global.CheckDir(this.localPath);
      client.download(fileName, new File(this.localPath, this.localName)); 
      
      System.out.println("下载完成");
    } catch (Exception e) {
      
      e.printStackTrace();
    } finally {
      try {
        // Errors while disconnecting, including when connect never succeeded, are ignored.
        client.disconnect(true);
      } catch (Exception e) {
      }
    }
  }
}
