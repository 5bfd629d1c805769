/*
 * Child graph of ApplicationComponent with no modules of its own. It injects four use-case types
 * (captcha, password, username, countdown) solely from the parent's bindings and is obtained
 * through createUtilSubcomponent.
 */
package com.dorlarel.application.presentation.component;

import com.dorlarel.application.framework.usecase.CaptchaUseCase;
import com.dorlarel.application.framework.usecase.CountdownUseCase;
import com.dorlarel.application.framework.usecase.PasswordUseCase;
import com.dorlarel.application.framework.usecase.UsernameUseCase;

import dagger.Subcomponent;

@Subcomponent
public interface UtilSubcomponent {
  void inject(CaptchaUseCase captchaUseCase);

  void inject (PasswordUseCase passwordUseCase);

  void inject (UsernameUseCase usernameUseCase);

  void inject (CountdownUseCase countdownUseCase);
}
