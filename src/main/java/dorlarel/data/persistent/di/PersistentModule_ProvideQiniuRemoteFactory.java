package dorlarel.data.persistent.di;

import dagger.internal.Factory;

import dorlarel.data.persistent.qiniu.QiniuUploader;

/**
 * No context is needed; each get() returns a new QiniuUploader from the module.
 */
public final class PersistentModule_ProvideQiniuRemoteFactory implements Factory<QiniuUploader> {
  private final PersistentModule module;
  
  public PersistentModule_ProvideQiniuRemoteFactory(PersistentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public QiniuUploader get() {  
    QiniuUploader provided = module.provideQiniuRemote();
    // The provider method is not @Nullable, so a null result is rejected here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QiniuUploader> create(PersistentModule module) {  
    return new PersistentModule_ProvideQiniuRemoteFactory(module);
  }
}
