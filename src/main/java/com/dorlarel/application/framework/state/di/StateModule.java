/*
 * Builds an AppStateImpl from the EventBus and binds that object to the AppState, UserState,
 * RecommendationState and PersonState interfaces. Each interface provider takes an AppStateImpl
 * and returns it unchanged.
 */
package com.dorlarel.application.framework.state.di;

import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.presentation.util.di.UtilModule;

import dagger.Module;
import dagger.Provides;

import org.greenrobot.eventbus.EventBus;

/**
 * Including UtilModule brings its bindings into any component that uses this module.
 */
@Module(
        includes = {
                UtilModule.class,
        }
)
public class StateModule {

    @Provides
    public AppStateImpl provideApplicationState(EventBus eventBus) {
        return new AppStateImpl(eventBus);
    }

    // Returns the argument as is, which compiles only because AppStateImpl implements UserState;
    // the three providers below rely on the same fact for their interfaces.
    @Provides
    public UserState provideUserState(AppStateImpl state) {
        return state;
    }

    @Provides
    public RecommendationState provideRecomState(AppStateImpl state) {
        return state;
    }

    @Provides
    public PersonState providePersonState(AppStateImpl state) {
        return state;
    }


    @Provides
    public AppState provideBaseState(AppStateImpl state) {
        return state;
    }

}
