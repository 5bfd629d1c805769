/*
 * Adapts ApiModule.provideAccountService to the Factory interface so the dependency graph can
 * build an AccountService on demand. It holds the module and a Yujian provider, and resolves
 * Yujian only when get runs.
 */
package dorlarel.data.api.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.service.AccountService;
import dorlarel.data.api.service.Yujian;

public final class ApiModule_ProvideAccountServiceFactory implements Factory<AccountService> {
    private final ApiModule module;

    private final Provider<Yujian> yujianProvider;

    /**
     * These null checks run only when Java assertions are enabled.
     */
    public ApiModule_ProvideAccountServiceFactory(ApiModule module, Provider<Yujian> yujianProvider) {
        assert module != null;
        this.module = module;
        assert yujianProvider != null;
        this.yujianProvider = yujianProvider;
    }

    @Override
    public AccountService get() {
        // Yujian is requested from the provider on every call, and a null service becomes a
        // NullPointerException.
        AccountService accountService = module.provideAccountService(yujianProvider.get());
        if (accountService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return accountService;
    }

    public static Factory<AccountService> create(ApiModule module, Provider<Yujian> yujianProvider) {
        return new ApiModule_ProvideAccountServiceFactory(module, yujianProvider);
    }
}
