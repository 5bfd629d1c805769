/*
 * Adapts ApiModule.providePersonService to the Factory interface so the dependency graph can build
 * a PersonService on demand. Yujian is pulled from its provider only inside get.
 */
package dorlarel.data.api.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.service.PersonService;
import dorlarel.data.api.service.Yujian;

public final class ApiModule_ProvidePersonServiceFactory implements Factory<PersonService> {
    private final ApiModule module;

    private final Provider<Yujian> yujianProvider;

    /**
     * These asserts are enforced only when Java assertions are enabled.
     */
    public ApiModule_ProvidePersonServiceFactory(ApiModule module, Provider<Yujian> yujianProvider) {
        assert module != null;
        this.module = module;
        assert yujianProvider != null;
        this.yujianProvider = yujianProvider;
    }

    @Override
    public PersonService get() {
        // Each call asks the provider for Yujian again, and a null PersonService becomes a
        // NullPointerException.
        PersonService personService = module.providePersonService(yujianProvider.get());
        if (personService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return personService;
    }

    public static Factory<PersonService> create(ApiModule module, Provider<Yujian> yujianProvider) {
        return new ApiModule_ProvidePersonServiceFactory(module, yujianProvider);
    }
}
