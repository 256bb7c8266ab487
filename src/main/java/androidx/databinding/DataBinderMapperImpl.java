package androidx.databinding;

/**
 * Made by the data-binding compiler in a Gradle build: DataBindingUtil creates this mapper, which
 * hands every lookup to the application module's mapper (and through it to the modules').
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jaltabex.lxy.app.DataBinderMapperImpl());
  }
}
