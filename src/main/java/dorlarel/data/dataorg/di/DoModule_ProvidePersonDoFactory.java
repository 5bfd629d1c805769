/*
 * Supplies PersonDo by pulling a PersonService from its provider and passing it to
 * DoModule.providePersonDo on each get.
 */
package dorlarel.data.dataorg.di;

import javax.inject.Provider;

import dagger.internal.Factory;

import dorlarel.data.api.service.PersonService;
import dorlarel.data.dataorg.doInterface.PersonDo;

public final class DoModule_ProvidePersonDoFactory implements Factory<PersonDo> {
  private final DoModule module;
  private final Provider<PersonService> personServiceProvider;

  public DoModule_ProvidePersonDoFactory(DoModule module, Provider<PersonService> personServiceProvider) {
    // These checks run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert personServiceProvider != null;
    this.personServiceProvider = personServiceProvider;
  }

  @Override
  public PersonDo get() {
    // The provider is asked again on each call, and a new PersonRepository wraps its result.
    PersonDo result = module.providePersonDo(personServiceProvider.get());
    // A null here would be turned into a NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PersonDo> create(DoModule module, Provider<PersonService> personServiceProvider) {
    return new DoModule_ProvidePersonDoFactory(module, personServiceProvider);
  }
}
