/*
 * Dagger members injector for DorlarelImageView. create pairs the injector of its supertype with a
 * provider of EntityTextAccessors. injectMembers runs the supertype injector first and then
 * assigns the one field this class owns.
 */
package com.dorlarel.application.presentation.view;

import com.dorlarel.application.framework.util.EntityTextAccessors;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the package-private urlResolver of a DorlarelImageView, after the superclass members.
 */
public final class DorlarelImageViewMembersInjector implements MembersInjector<DorlarelImageView> {
  private final MembersInjector<? super DorlarelImageView> superInjector;
  /**
   * Asked on every injectMembers call, so each view receives whatever instance the provider
   * returns at that moment.
   */
  private final Provider<EntityTextAccessors> urlResolverProvider;

  public DorlarelImageViewMembersInjector(MembersInjector<? super DorlarelImageView> superInjector, Provider<EntityTextAccessors> urlResolverProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert urlResolverProvider != null;
    this.urlResolverProvider = urlResolverProvider;
  }

  public static MembersInjector<DorlarelImageView> create(MembersInjector<? super DorlarelImageView> superInjector, Provider<EntityTextAccessors> urlResolverProvider) {
    return new DorlarelImageViewMembersInjector(superInjector, urlResolverProvider);
  }

  @Override
  public void injectMembers(DorlarelImageView instance) {
    // A null view fails here with a message, rather than later at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.urlResolver = urlResolverProvider.get();
  }
}
