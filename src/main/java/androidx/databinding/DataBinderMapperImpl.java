/*
 * Merged binding mapper that, on construction, registers the app package's own mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new se.talrolor.garraro.DataBinderMapperImpl());
  }
}
