package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name; it hands every layout to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenvirio.trucktax.eld.DataBinderMapperImpl());
  }
}
