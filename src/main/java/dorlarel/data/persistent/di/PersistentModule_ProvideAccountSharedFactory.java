package dorlarel.data.persistent.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.persistent.account.AccountStore;

/**
 * get() calls the module every time, so each request yields a new AccountStore built with the
 * current context.
 */
public final class PersistentModule_ProvideAccountSharedFactory implements Factory<AccountStore> {
  private final PersistentModule module;
  private final Provider<Context> contextProvider;
  
  public PersistentModule_ProvideAccountSharedFactory(PersistentModule module, Provider<Context> contextProvider) {  
    // These checks are asserts and run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountStore get() {  
    AccountStore provided = module.provideAccountShared(contextProvider.get());
    // The provider method is not @Nullable, so a null result is rejected here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AccountStore> create(PersistentModule module, Provider<Context> contextProvider) {  
    return new PersistentModule_ProvideAccountSharedFactory(module, contextProvider);
  }
}
