package dorlarel.data.persistent.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import dorlarel.data.persistent.account.AccountStore;
import dorlarel.data.persistent.account.AccountStoreImpl;
import dorlarel.data.persistent.glidecache.GlideCache;
import dorlarel.data.persistent.glidecache.GlideCacheImpl;
import dorlarel.data.persistent.localfile.LocalFileStore;
import dorlarel.data.persistent.localfile.LocalFileStoreImpl;
import dorlarel.data.persistent.qiniu.QiniuUploader;
import dorlarel.data.persistent.qiniu.QiniuUploaderImpl;
import dorlarel.data.qualifiers.ApplicationContext;

@Module
public class PersistentModule {


    public PersistentModule() {
    }

    @Provides
    AccountStore provideAccountShared(@ApplicationContext Context context) {
        return new AccountStoreImpl(context);
    }

    @Provides
    QiniuUploader provideQiniuRemote() {
        return new QiniuUploaderImpl();
    }

    @Provides
    LocalFileStore provideLocalFile(@ApplicationContext Context context) {
        return new LocalFileStoreImpl(context);
    }

    @Provides
    GlideCache provideGlideCache(@ApplicationContext Context context) {
        return new GlideCacheImpl(context);
    }


}
