/*
 * Supplies AccountDo on demand by pulling an AccountService and an AccountStore from their
 * providers and handing them, in that order, to DoModule.provideAccountDo.
 */
package dorlarel.data.dataorg.di;

import javax.inject.Provider;

import dagger.internal.Factory;

import dorlarel.data.api.service.AccountService;
import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.persistent.account.AccountStore;

public final class DoModule_ProvideAccountDoFactory implements Factory<AccountDo> {
  private final DoModule module;
  private final Provider<AccountService> accountServiceProvider;
  /**
   * Supplies the AccountStore passed as the second argument to the module method.
   */
  private final Provider<AccountStore> accountSharedProvider;

  public DoModule_ProvideAccountDoFactory(DoModule module, Provider<AccountService> accountServiceProvider, Provider<AccountStore> accountSharedProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert module != null;
    this.module = module;
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert accountSharedProvider != null;
    this.accountSharedProvider = accountSharedProvider;
  }

  @Override
  public AccountDo get() {
    // Both providers are queried on every call, so each get builds a new repository from whatever
    // they return at that moment.
    AccountDo result = module.provideAccountDo(accountServiceProvider.get(), accountSharedProvider.get());
    // A null from the module method becomes a NullPointerException instead of a null injection.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AccountDo> create(DoModule module, Provider<AccountService> accountServiceProvider, Provider<AccountStore> accountSharedProvider) {
    return new DoModule_ProvideAccountDoFactory(module, accountServiceProvider, accountSharedProvider);
  }
}
