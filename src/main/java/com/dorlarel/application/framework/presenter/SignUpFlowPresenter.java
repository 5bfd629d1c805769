/*
 * Runs an account flow made of item views, covering sign-up, login and password reset, from one
 * shared FlowState and from events posted through UserState. Item callbacks store what the user
 * types, start validation use cases and submit tasks, and the @Subscribe handlers send each result
 * back to an item using the item index carried as the event code. showItem must run before any
 * binding, because it creates the FlowState that the bind methods and the AccountParameterAdapter
 * getters read; hideItem sets it back to null. The mobile number and last captcha time are kept in
 * UserState, while the validity flags, timer state, password and captcha code are kept in
 * FlowState and reset each time an item is shown.
 */
package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.task.CaptchaStartTimeTask;
import com.dorlarel.application.framework.task.CaptchaTask;
import com.dorlarel.application.framework.task.LastCaptchaTimeLoadTask;
import com.dorlarel.application.framework.task.LoginTask;
import com.dorlarel.application.framework.task.ResetPasswordTask;
import com.dorlarel.application.framework.task.SignUpTask;
import com.dorlarel.application.framework.task.UserExistenceCaptchaTask;
import com.dorlarel.application.framework.task.param.AccountParameterAdapter;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.qualifiers.GeneralPurpose;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.usecase.CallbackUseCase;
import com.dorlarel.application.framework.usecase.CaptchaUseCase;
import com.dorlarel.application.framework.usecase.CountdownUseCase;
import com.dorlarel.application.framework.usecase.PasswordUseCase;
import com.dorlarel.application.framework.usecase.UsernameUseCase;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.util.Injector;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.entities.entity.UserAccountEntity;
import dorlarel.data.api.service.Yujian;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter itself is the AccountParameterAdapter handed to the login, sign-up and reset
 * tasks, so those tasks read the current FlowState values through the getters below.
 */
public class SignUpFlowPresenter extends BaseFlowPresenter<SignUpFlowPresenter.PresenterCallbacks, SignUpFlowPresenter.FlowItem> implements AccountParameterAdapter {
    private final static String TAG = SignUpFlowPresenter.class.getSimpleName();

    private final JobScheduler executor;
    private final UserState userState;
    private final MessageSink logger;
    private final Yujian authService;
    private final DeviceEntity device;
    private final Injector injector;

    /**
     * There is one FlowState for the whole presenter, not one per item, so each showItem replaces
     * the state of any item shown before it. It is null before the first showItem and after
     * hideItem.
     */
    private SignUpFlowPresenter.FlowState flowState;
    /**
     * These defaults apply until the first showItem. showItem then replaces the whole array by
     * item type, and bindButtonsItem passes this same array reference to the buttons items.
     */
    private SignUpFlowPresenter.FlowStep[] steps = {SignUpFlowPresenter.FlowStep.USER_AGREEMENT, SignUpFlowPresenter.FlowStep.LOGIN};

    public enum FlowStep {
        BACK,           //返回
        USER_AGREEMENT, //隐私协议审核
        NEXT,           //下一个状态
        LOGIN           //登陆
    }

    public interface PresenterCallbacks {
        void onNext();

        void onStepSelected(FlowStep step);

        void onSubmit(String mobileNumber);

        void onBack();

        void onUsernameChanged(String username);

        void onPasswordChanged(String password);

        void onCodeChanged(String code);
    }

    /**
     * Each base hook below casts to FlowItem and forwards to the typed method. showItem and
     * hideItem call back into super.attachItem and super.detachItem, so the base behaviour still
     * runs.
     */
    @Override
    protected void attachItem(PresenterItem item) {
        showItem((FlowItem) item);
    }

    @Override
    protected void detachItem(PresenterItem item) {
        hideItem((FlowItem) item);
    }

    @Override
    protected void populateItem(PresenterItem item) {
        bindItem((FlowItem) item);
    }

    @Override
    protected Object createListener(PresenterItem item) {
        return createItemCallbacks((FlowItem) item);
    }

    public SignUpFlowPresenter(@GeneralPurpose JobScheduler executor, MessageSink logger, UserState userState,
                               Yujian authService, DeviceEntity device, Injector injector) {
        this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
        this.logger = Preconditions.checkNotNull(logger, "logger cannot be null");
        this.userState = Preconditions.checkNotNull(userState, "userState cannot be null");
        this.injector = Preconditions.checkNotNull(injector, "injector cannot be null");
        this.authService = Preconditions.checkNotNull(authService, "yujian cannot be null");
        this.device = Preconditions.checkNotNull(device, "device entity cannot be null");
    }

    /**
     * One callbacks object is built per item, and it captures that item. The item's interface type
     * decides which check or task each user action starts.
     */
    protected PresenterCallbacks createItemCallbacks(FlowItem item) {
        return new PresenterCallbacks() {
            @Override
            public void onNext() {
                ViewContract display = getDisplay();
                if (display != null) {
                    display.showRegister();
                }
            }

            @Override
            public void onBack() {
                ViewContract display = getDisplay();
                if (display != null) {
                    display.showForgetPassword();
                }
            }

            @Override
            public void onSubmit(String mobileNumber) {
                // RetryItem and ConditionalItem both extend TimedItem, and neither extends the
                // other. A RetryItem asks for a captcha through the user-existence task, and a
                // ConditionalItem asks through the plain captcha task. The country code 86 is sent
                // as the string "86".
                if (item instanceof RetryItem) {
                    requestSignUpCaptcha(indexOf(item), String.valueOf(SignUpFlowPresenter.this.flowState.getCountryCode()), mobileNumber);
                } else if (item instanceof ConditionalItem) {
                    requestCaptcha(indexOf(item), String.valueOf(SignUpFlowPresenter.this.flowState.getCountryCode()), mobileNumber);
                }
            }

            @Override
            public void onUsernameChanged(String username) {
                // The number is written into UserState, not into FlowState, so it is still there
                // after FlowState is replaced. The bind methods read it back from there to refill
                // the username field.
                SignUpFlowPresenter.this.flowState.setMobileNumber(username);
                // TimedItem extends ValidatedItem, so it must be tested first. If the order were
                // swapped, timed items would go to startUsernameCheck.
                if (item instanceof TimedItem) {
                    startTimedUsernameCheck(username, (TimedItem) item);
                } else if (item instanceof ValidatedItem) {
                    startUsernameCheck(username, (ValidatedItem) item);
                }
            }

            @Override
            public void onPasswordChanged(String password) {
                SignUpFlowPresenter.this.flowState.setPassword(password);
                // This also matches TimedItem, ErrorableItem, RetryItem and ConditionalItem, which
                // all extend ValidatedItem. ButtonsItem and BaseItem items are not checked.
                if (item instanceof ValidatedItem) {
                    startPasswordCheck(password, (ValidatedItem) item);
                }
            }

            @Override
            public void onCodeChanged(String code) {
                SignUpFlowPresenter.this.flowState.setCaptchaCode(code);
                // Only timed items take a captcha code, so the code is stored for every item but
                // checked only for those.
                if (item instanceof TimedItem) {
                    startCaptchaCheck(code, (TimedItem) item);
                }
            }

            @Override
            public void onStepSelected(FlowStep step) {
                ViewContract display = getDisplay();
                if (display != null) {
                    showStep(display, step);
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering is what lets the @Subscribe handlers below receive events. Unregistering in
        // onStop happens before super.onStop, so no handler runs after the base class has stopped.
        this.userState.register(this);
    }

    @Override
    protected void onStop() {
        this.userState.unregister(this);
        super.onStop();
    }

    /**
     * super.attachItem runs first, and only then is a fresh FlowState created. That resets every
     * flag and sets timerActive back to true.
     */
    protected void showItem(FlowItem item) {
        super.attachItem(item);
        initFlowState(item);
        // When no captcha time is stored yet, it is loaded in the background. The result comes
        // back as a UserIdSet event, which rebinds the item through loadCaptchaStartTime.
        if (item instanceof TimedItem && this.flowState.getLastRequestTime() == null) {
            loadLastCaptchaTime(indexOf(item));
        }
        // BaseItem is tested first. A ButtonsItem matches none of these branches, so showing one
        // keeps the steps set by the last item shown.
        if (item instanceof BaseItem) {
            setSteps(new FlowStep[]{FlowStep.USER_AGREEMENT, FlowStep.LOGIN});
            updateVisibleSteps();
        } else if (item instanceof RetryItem) {
            setSteps(new FlowStep[]{FlowStep.BACK, FlowStep.USER_AGREEMENT, FlowStep.NEXT});
            updateVisibleSteps();
        } else if (item instanceof ConditionalItem) {
            // When isResetMode() reports true, the BACK step is dropped and only NEXT is offered.
            if (((ConditionalItem) item).isResetMode()) {
                setSteps(new FlowStep[]{FlowStep.NEXT});
                updateVisibleSteps();
            } else {
                setSteps(new FlowStep[]{FlowStep.BACK, FlowStep.NEXT});
                updateVisibleSteps();
            }
        } else if (item instanceof ErrorableItem) {
            setSteps(new FlowStep[]{FlowStep.BACK, FlowStep.USER_AGREEMENT, FlowStep.NEXT});
            updateVisibleSteps();
        }
    }

    /**
     * Only ButtonsItem items are rebound, which pushes the current steps array and the NEXT
     * enabled state. Other items keep their bound values.
     */
    private void updateVisibleSteps() {
        for (FlowItem item : items()) {
            if (item instanceof ButtonsItem) {
                bindItem(item);
            }
        }
    }

    /**
     * FlowState is cleared and every UserState subscription is dropped before the base detach
     * runs. Anything that still reads flowState after this point finds null.
     */
    protected void hideItem(FlowItem item) {
        clearFlowState();
        this.userState.unsubscribeAllByClass();
        this.userState.unsubscribeAll();
        super.detachItem(item);
    }

    void initFlowState(FlowItem item) {
        this.flowState = new FlowState(this.userState, item);
        // getUnionId returns code, and setCode is only ever called here with null. The union id
        // therefore stays null for every shown item.
        this.flowState.setCaptcha(null);
        this.flowState.setCode(null);
    }

    void clearFlowState() {
        this.flowState = null;
    }

    private void showStep(ViewContract display, FlowStep item) {
        Preconditions.checkNotNull(display, "display cannot be null");
        Preconditions.checkNotNull(item, "item cannot be null");

        logger.showConfirmation(TAG, "showUiItem: " + item.name());
        // USER_AGREEMENT matches no case, so selecting it only logs and refreshes the UI.
        switch (item) {
            case BACK:
                display.goBack();
                break;

            case NEXT:
                // NEXT starts one task for each matching item in the list. ErrorableItem is tested
                // before RetryItem, so an item that implements both only logs in. The itemId
                // passed along is that item's index, which comes back as the event code.
                for (FlowItem obj : items()) {
                    if (obj instanceof ErrorableItem) {
                        login(indexOf(obj), this);
                    } else if (obj instanceof RetryItem) {
                        signUp(indexOf(obj), this);
                    } else if (obj instanceof ConditionalItem) {
                        resetPassword(indexOf(obj), this);
                    }
                }
                break;

            case LOGIN:
                display.showLogin();
                break;

            default:
                break;
        }
        refreshUi();
    }

    @Subscribe
    public void onNetworkError(AppState.PairEvent event) {
        // event.code is the index given to the task when it was created, and getItem turns it back
        // into the item. An item that is already gone, or a null info, leaves everything
        // unchanged.
        FlowItem item = (FlowItem) getItem(event.code);
        if (item != null && event.info != null) {
            item.setStatus(event.info);
        }
    }

    @Subscribe
    public void onLoadingProgressVisibilityChanged(AppState.OptionsEvent event) {
        FlowItem item = (FlowItem) getItem(event.code);
        if (item != null) {
            item.setProgressVisible(event.flag);
        }
    }

    @Subscribe
    public void onUserExistenceResult(UserState.UserFlag event) {
        // The dialog shows only when the user exists. The RetryItem below is notified either
        // way.
        if (event.item) {
            ViewContract display = getDisplay();
            if (display != null) {
                display.showUserExistenceDialog();
            }
        }
        FlowItem item = (FlowItem) getItem(event.code);
        // The instanceof test already rejects null, so the null check before it adds nothing.
        if (item != null && (item instanceof RetryItem)) {
            ((RetryItem) item).focusUsernameField();
        }
    }

    @Subscribe
    public void onUnvalidUsername(UserState.UserLogout event) {
        ViewContract display = getDisplay();
        if (display != null) {
            display.showNotValidUsernameDialog();
        }

        FlowItem item = (FlowItem) getItem(event.code);
        // Only validated items can show the invalid state. The dialog is shown for every such
        // event, even when no matching item is found.
        if (item != null && (item instanceof ValidatedItem)) {
            ((ValidatedItem) item).showInvalid();
        }
    }

    @Subscribe
    public void onGetCaptchaCallBack(UserState.UserStart event) {
        ViewContract display = getDisplay();
        if (display != null) {
            display.showCaptchaIssueSuccessDialog();
        }
        // The issue time is taken when the event is handled and saved through CaptchaStartTimeTask
        // under the same item index. Countdowns then read it from UserState through
        // getLastRequestTime.
        recordCaptchaTime(event.code, System.currentTimeMillis());
    }

    @Subscribe
    public void onRecordLastGetCaptchaStartTimeCallBackEvent(UserState.UserClear event) {
        recordCaptchaStartTime(event);
    }

    @Subscribe
    public void onGetLastGetCaptchaStartTimeCallBackEvent(UserState.UserIdSet event) {
        loadCaptchaStartTime(event);
    }

    /**
     * The start time is now in userState: rebinding the item starts its countdown.
     */
    private void recordCaptchaStartTime(UserState.UserClear event) {
        // If getItem finds nothing, bindItem receives null and does nothing, because every
        // instanceof test fails on null.
        bindItem(getItem(event.code));
    }

    /**
     * The stored start time is now in userState: rebinding the item resumes a running countdown.
     */
    private void loadCaptchaStartTime(UserState.UserIdSet event) {
        bindItem(getItem(event.code));
    }

    @Subscribe
    public void onSignUpSuccessCallBackEvent(UserState.UserTokenLoad event) {
        AccessTokenEntity tokenEntity = event.item;
        if (tokenEntity != null) {
            // Both token events set the credentials in the same way and then close the screen. A
            // null token neither authenticates nor closes.
            authService.setAuthentication(tokenEntity.accessToken, tokenEntity.refreshToken, tokenEntity.userId);
            ViewContract display = getDisplay();
            if (display != null) {
                display.finishActivity();
            }
        }
    }

    @Subscribe
    public void onLoginSuccessCallBackEvent(UserState.UserTokenSet event) {
        AccessTokenEntity tokenEntity = event.item;
        if (tokenEntity != null) {
            authService.setAuthentication(tokenEntity.accessToken, tokenEntity.refreshToken, tokenEntity.userId);
            ViewContract display = getDisplay();
            if (display != null) {
                display.finishActivity();
            }
        }
    }

    @Subscribe
    public void onResetPasswordSuccessCallBackEvent(UserState.UserReset event) {
        // Unlike the token handlers, this closes the screen for every reset event, without looking
        // at the event.
        ViewContract display = getDisplay();
        if (display != null) {
            display.finishActivity();
        }
    }

    protected void bindItem(FlowItem item) {
        // RetryItem is tested before ErrorableItem and ConditionalItem, and a BaseItem matches no
        // branch, so it is never bound here.
        if (item instanceof RetryItem) {
            bindRetryItem((RetryItem) item);

        } else if (item instanceof ErrorableItem) {
            bindErrorableItem((ErrorableItem) item);

        } else if (item instanceof ConditionalItem) {
            bindConditionalItem((ConditionalItem) item);

        } else if (item instanceof ButtonsItem) {
            bindButtonsItem((ButtonsItem) item);
        }
    }

    private void bindButtonsItem(ButtonsItem item) {
        // This reads flowState, so it can only run while an item is shown. updateVisibleSteps
        // calls it for every validation result.
        item.setStepsVisible(getSteps());
        item.setNextEnabled(this.flowState.isReadyToProceed());
    }

    private void bindRetryItem(RetryItem item) {
        // A countdown is computed only when a last request time is known. Otherwise only the captcha
        // button and the username are bound.
        if (this.flowState.getLastRequestTime() != null) {
            updateCountdown(item);
        }
        // The button comes out disabled while a timer runs or the username is not valid. Because a
        // fresh FlowState starts with timerActive true, it stays disabled until a countdown is
        // found expired or finishes.
        item.setCaptchaButtonEnabled(this.flowState.isCaptchaButtonEnabled());
        String mobileNumber = this.flowState.getMobileNumber();
        // The username is set only for a non-empty value. A null or empty value leaves the item's
        // current username untouched.
        if (!(mobileNumber == null || mobileNumber.isEmpty())) {
            item.setUsername(mobileNumber);
        }
    }

    private void bindConditionalItem(ConditionalItem item) {
        if (this.flowState.getLastRequestTime() != null) {
            updateCountdown(item);
        }
        item.setCaptchaButtonEnabled(this.flowState.isCaptchaButtonEnabled());
        String mobileNumber = this.flowState.getMobileNumber();
        if (!(mobileNumber == null || mobileNumber.isEmpty())) {
            item.setUsername(mobileNumber);
        }
    }

    private void bindErrorableItem(ErrorableItem item) {
        String mobileNumber = this.flowState.getMobileNumber();
        if (!(mobileNumber == null || mobileNumber.isEmpty())) {
            item.setUsername(mobileNumber);
        }
    }

    /**
     * The seconds left are (interval × 1000 + last request − now) / 1000, with integer division.
     * For example, with last = 1,000,000 ms and now = 1,025,500 ms, (60,000 + 1,000,000 −
     * 1,025,500) / 1000 = 34 seconds. At now = 1,059,400 the result is 600 / 1000 = 0, so less
     * than a second left already counts as expired.
     */
    private void updateCountdown(TimedItem item) {
        Long lastRequestTime = this.flowState.getLastRequestTime();
        Long currentTime = System.currentTimeMillis();
        int secondsRemaining = Long.valueOf((((this.flowState.getRetryIntervalSeconds() * 1000) + lastRequestTime) - currentTime) / 1000L)
                .intValue();

        // An expired window clears the timer and shows the full interval again, without starting a
        // countdown.
        if (secondsRemaining <= 0) {
            this.flowState.setTimerActive(false);
            item.setCountdownSeconds(this.flowState.getRetryIntervalSeconds());
            return;
        }
        // Every bind that finds time left starts a new CountdownUseCase for the same item.
        startCountdownTimer(secondsRemaining, item);
    }

    private void requestCaptcha(int itemId, String countryCode, String mobileNumber) {
        // Each task carries the item index, so the events it produces can be routed back to the
        // item that asked.
        execute(new CaptchaTask(countryCode, mobileNumber, itemId));
    }

    private void requestSignUpCaptcha(int itemId, String countryCode, String mobileNumber) {
        execute(new UserExistenceCaptchaTask(countryCode, mobileNumber, itemId));
    }

    private void resetPassword(int itemId, AccountParameterAdapter adapter) {
        execute(new ResetPasswordTask(adapter, itemId));
    }

    private void signUp(int itemId, AccountParameterAdapter adapter) {
        execute(new SignUpTask(adapter, itemId));
    }

    private void login(int itemId, AccountParameterAdapter adapter) {
        execute(new LoginTask(adapter, itemId));
    }

    private void loadLastCaptchaTime(int itemId) {
        execute(new LastCaptchaTimeLoadTask(itemId));
    }

    private void recordCaptchaTime(int itemId, Long captchaTime) {
        execute(new CaptchaStartTimeTask(captchaTime, itemId));
    }

    private void startCountdownTimer(final int seconds, final TimedItem item) {
        // This is the CallbackUseCase overload of execute, so the countdown is subscribed in
        // UserState rather than handed to the JobScheduler.
        execute(new CountdownUseCase(seconds, new CountdownUseCase.CountdownCallback() {
            @Override
            public void onStart() {
                // timerActive is set before reading isCaptchaButtonEnabled, so the button state
                // shown reflects the running timer.
                SignUpFlowPresenter.this.flowState.setTimerActive(true);
                item.setCaptchaButtonEnabled(SignUpFlowPresenter.this.flowState.isCaptchaButtonEnabled());
                item.setCountdownSeconds(seconds);
                item.setCountdownActive(true);
            }

            @Override
            public void onTick(int remaining) {
                // onTick only updates the number shown. The timer flag and the button state change
                // only in onStart and onComplete.
                item.setCountdownSeconds(remaining);
            }

            @Override
            public void onComplete() {
                // On completion, the timer is marked inactive, the display resets to the 60-second
                // interval, and the countdown is shown inactive.
                SignUpFlowPresenter.this.flowState.setTimerActive(false);
                item.setCountdownSeconds(SignUpFlowPresenter.this.flowState.getRetryIntervalSeconds());
                item.setCaptchaButtonEnabled(SignUpFlowPresenter.this.flowState.isCaptchaButtonEnabled());
                item.setCountdownActive(false);
            }
        }));
    }

    /**
     * Unlike startUsernameCheck, this also recomputes the captcha button, since whether it is
     * enabled depends on usernameValid.
     */
    private void startTimedUsernameCheck(String phoneNumber, final TimedItem item) {
        execute(new UsernameUseCase(phoneNumber, new UsernameUseCase.UsernameCallback() {
            @Override
            public void onStart() {
                // The check calls onStart for a valid name, onComplete for an invalid one. Each change
                // is followed by updateVisibleSteps so that NEXT follows it.
                SignUpFlowPresenter.this.flowState.setUsernameValid(true);
                item.setCaptchaButtonEnabled(SignUpFlowPresenter.this.flowState.isCaptchaButtonEnabled());
                updateVisibleSteps();
            }

            @Override
            public void onComplete() {
                SignUpFlowPresenter.this.flowState.setUsernameValid(false);
                item.setCaptchaButtonEnabled(SignUpFlowPresenter.this.flowState.isCaptchaButtonEnabled());
                updateVisibleSteps();
            }
        }));
    }

    private void startUsernameCheck(String phoneNumber, final ValidatedItem item) {
        execute(new UsernameUseCase(phoneNumber, new UsernameUseCase.UsernameCallback() {
            @Override
            public void onStart() {
                SignUpFlowPresenter.this.flowState.setUsernameValid(true);
                updateVisibleSteps();
            }

            @Override
            public void onComplete() {
                SignUpFlowPresenter.this.flowState.setUsernameValid(false);
                updateVisibleSteps();
            }
        }));
    }

    /**
     * Password results change only passwordValid, which feeds isReadyToProceed through the NEXT
     * button state.
     */
    private void startPasswordCheck(String password, final ValidatedItem item) {
        execute(new PasswordUseCase(password, new PasswordUseCase.PasswordCallback() {
            @Override
            public void onStart() {
                SignUpFlowPresenter.this.flowState.setPasswordValid(true);
                updateVisibleSteps();
            }

            @Override
            public void onComplete() {
                SignUpFlowPresenter.this.flowState.setPasswordValid(false);
                updateVisibleSteps();
            }
        }));
    }

    private void startCaptchaCheck(String code, final TimedItem item) {
        execute(new CaptchaUseCase(code, new CaptchaUseCase.CaptchaCallback() {
            @Override
            public void onStart() {
                SignUpFlowPresenter.this.flowState.setCaptchaValid(true);
                updateVisibleSteps();
            }

            @Override
            public void onComplete() {
                SignUpFlowPresenter.this.flowState.setCaptchaValid(false);
                updateVisibleSteps();
            }
        }));
    }

    /**
     * StateJob tasks get their dependencies injected first and are then run on the JobScheduler
     * along with UserState's subscriptions. Which overload is used depends on the static type of
     * the job.
     */
    protected <R> void execute(StateJob<R> job) {
        this.injector.inject(job);
        this.executor.execute(job, this.userState.getSubscriptions());
    }

    /**
     * Use cases get their dependencies injected and are then subscribed in UserState with the flag
     * true, rather than being run by the scheduler.
     */
    protected <T, R extends CallbackUseCase.Callback> void execute(CallbackUseCase<T, R> job) {
        this.injector.inject(job);
        this.userState.subscribe(job, true);
    }

    @Override
    public String getMobileNumber() {
        return this.flowState.getMobileNumber();
    }

    @Override
    public String getPassword() {
        return this.flowState.getPassword();
    }

    @Override
    public String getCaptchaCode() {
        return this.flowState.getCaptchaCode();
    }

    @Override
    public String getCountryCode() {
        // Of all these getters, only this one checks flowState for null. It returns null once the
        // state has been cleared.
        return this.flowState != null ? String.valueOf(this.flowState.getCountryCode()) : null;
    }

    @Override
    public String getOrigin() {
        // The origin is always the ORIGIN_SELF constant, whatever the item or state.
        return UserAccountEntity.ORIGIN_SELF;
    }

    @Override
    public String getUnionId() {
        return this.flowState.getCode();
    }

    @Override
    public DeviceEntity getDevice() {
        return this.device;
    }

    private FlowStep[] getSteps() {
        return this.steps;
    }

    private void setSteps(FlowStep[] steps) {
        this.steps = steps;
    }

    /**
     * The item interfaces form a tree. ValidatedItem and ButtonsItem and BaseItem extend FlowItem,
     * TimedItem and ErrorableItem extend ValidatedItem, and RetryItem and ConditionalItem extend
     * TimedItem. The presenter picks its behaviour from where an item sits in this tree.
     */
    public interface FlowItem extends PresenterItem<PresenterCallbacks> {
        void setStatus(ApiError status);

        void setProgressVisible(boolean visible);
    }

    /**
     * Matched for username and password checks and for the invalid-username event.
     */
    public interface ValidatedItem extends FlowItem {
        void setUsername(String username);

        void showInvalid();
    }


    /**
     * The only item type that shows the step buttons and the NEXT enabled state.
     * updateVisibleSteps rebinds only these.
     */
    public interface ButtonsItem extends FlowItem {
        void setNextEnabled(boolean enabled);

        void setStepsVisible(FlowStep[] steps);
    }

    /**
     * Adds the captcha countdown and button, and covers both retry and conditional items.
     */
    public interface TimedItem extends ValidatedItem {
        void setCountdownSeconds(int seconds);

        void setCaptchaButtonEnabled(boolean enabled);

        void setCountdownActive(boolean active);
    }

    public interface ErrorableItem extends ValidatedItem {
    }

    public interface RetryItem extends TimedItem {
        void focusUsernameField();
    }

    public interface ConditionalItem extends TimedItem {
        boolean isResetMode();
    }

    public interface BaseItem extends FlowItem {
    }

    /**
     * The validity flags, timer flag, password, captcha code and code are held here and lost when
     * FlowState is replaced. The mobile number and last request time pass through to UserState and
     * survive the replacement.
     */
    static class FlowState {
        private final UserState userState;
        private final FlowItem item;
        /**
         * timerActive starts true, so isCaptchaButtonEnabled stays false until a countdown completes
         * or updateCountdown finds it expired.
         */
        private boolean timerActive = true;
        private boolean usernameValid = false;
        private boolean passwordValid = false;
        private boolean captchaValid = false;
        private String password;
        private String captchaCode;
        private String code;
        private String captcha;


        public FlowState(UserState userState, FlowItem item) {
            this.userState = userState;
            this.item = item;
        }

        /**
         * Retry and conditional items need all three flags. Errorable items need usernameValid and
         * passwordValid. Any other item is never ready.
         */
        private boolean isReadyToProceed() {
            // The result depends on the item type this FlowState was created with, not on the item
            // that asks. A ButtonsItem therefore enables NEXT according to the last item shown.
            if (this.item instanceof RetryItem || this.item instanceof ConditionalItem) {
                if (this.usernameValid && this.passwordValid && this.captchaValid) {
                    return true;
                }
            } else if (this.item instanceof ErrorableItem && this.usernameValid && this.passwordValid) {
                return true;
            }

            return false;
        }

        private void setUsernameValid(boolean usernameValid) {
            this.usernameValid = usernameValid;
        }

        private void setPasswordValid(boolean passwordValid) {
            this.passwordValid = passwordValid;
        }

        private void setCaptchaValid(boolean captchaValid) {
            this.captchaValid = captchaValid;
        }

        private void setTimerActive(boolean timerActive) {
            this.timerActive = timerActive;
        }

        /**
         * true only when no timer is active and usernameValid is set.
         */
        private boolean isCaptchaButtonEnabled() {
            return !this.timerActive && this.usernameValid;
        }

        private void setPassword(String password) {
            this.password = password;
        }

        private String getPassword() {
            return this.password;
        }

        private void setCaptchaCode(String captchaCode) {
            this.captchaCode = captchaCode;
        }

        private String getCaptchaCode() {
            return this.captchaCode;
        }

        private void setCode(String code) {
            this.code = code;
        }

        private String getCode() {
            return this.code;
        }

        private void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        private String getCaptcha() {
            return this.captcha;
        }

        /**
         * The country calling code sent with the mobile number.
         */
        private int getCountryCode() {
            // Callers turn this into the string "86" with String.valueOf.
            return 86;
        }

        private int getRetryIntervalSeconds() {
            // This value is used both in the countdown arithmetic (60 × 1000 = 60,000 ms) and as
            // the number shown when no countdown is running.
            return 60;
        }

        public Long getLastRequestTime() {
            // Callers treat null as no captcha time stored. That skips the countdown in the bind
            // methods and makes showItem load the time for timed items.
            return this.userState.getLastCaptchaStartTime();
        }

        public void setMobileNumber(String mobileNumber) {
            this.userState.setMobileNumber(mobileNumber);
        }

        public String getMobileNumber() {
            return this.userState.getMobileNumber();
        }
    }
}
