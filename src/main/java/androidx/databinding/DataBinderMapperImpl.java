package androidx.databinding;

/** As the data binding compiler generates it in the app: DataBindingUtil instantiates this class. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galbeto.fauna.doduo.DataBinderMapperImpl());
  }
}
