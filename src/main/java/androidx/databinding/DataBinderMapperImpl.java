package androidx.databinding;

/**
 * As the data binding compiler generates it in the app: DataBindingUtil instantiates this class
 * and asks the app's mapper (which brings in its dependencies) for every binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galbeto.fauna.doduo.DataBinderMapperImpl());
  }
}
