// The data that feeds the stand-ins of the storage systems, the session service and the list
// service: read once from the JSON file named by the system property "stubs.data" (default
// stubs/data.json) and kept in memory, so that what a change does is what the next read shows.
package standin;

import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.system.TPDSystem;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class StandInData {
  private static StandInData data;

  public List<TPDSystem> systems = new ArrayList<>();
  public Map<String, Session> sessions = new HashMap<>();
  public Map<String, List<String>> lists = new HashMap<>();

  public static synchronized StandInData get() {
    if (data == null) {
      try {
        data = new ObjectMapper().readValue(
            new File(System.getProperty("stubs.data", "stubs/data.json")), StandInData.class);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return data;
  }

  public static class Session {
    public String user;
    public boolean admin;
    public List<TPDOperation> operations = new ArrayList<>();
  }
}
