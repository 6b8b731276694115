// Stand-in for android.databinding.DataBinderMapperImpl, which the data binding compiler generates
// into the app for DataBindingUtil: it hands on to the app's own mapper, at.altetor.wave.DataBinderMapperImpl
// (named, so that this file builds while that one is still left out of the build).
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("at.altetor.wave");
    }
}
