// Stand-in for the console framework's server settings: the folder of the server's data files.
package com.hp.tpd.share;

import java.io.File;

public class ServerConfig {
  public static File getDataFile(String name) {
    File dir = new File(System.getProperty("ssmc.data.dir",
        new File(System.getProperty("java.io.tmpdir"), "ssmc-data").getPath()));
    dir.mkdirs();
    return new File(dir, name);
  }
}
