// Stand-in for the console framework's filterable collection: filtered members, extra fields.
package com.hp.tpd.share.collections;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.chrp.collections.ChrpFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;

public class FilterableViewCollection<T> extends BaseCollection<T> {
  private final Map<String, Object> customData = new LinkedHashMap<>();
  private final Map<String, List<Object>> filterableEnums = new LinkedHashMap<>();

  public FilterableViewCollection(List<T> members, Class<T> type) {
    setMembers(new ArrayList<>(members));
  }

  public FilterableViewCollection<T> filter(ChrpFilter<T> filter) throws BaseException {
    setMembers(filter.apply(getMembers()));
    return this;
  }

  public void addCustomData(String name, Object value) {
    customData.put(name, value);
  }

  public void addFilterableEnum(String field, Object... values) {
    filterableEnums.put(field, Arrays.asList(values));
  }

  public Map<String, List<Object>> getFilterableEnums() {
    return filterableEnums;
  }

  @JsonAnyGetter
  public Map<String, Object> getCustomData() {
    return customData;
  }

  public FilterableViewCollection<T> summarized() throws BaseException {
    summarize();
    return this;
  }

  protected void summarize() throws BaseException {
    setStart(0);
    setTotal(getMembers().size());
  }
}
