/*
 * Shared base for the app's activities: it builds a per-activity Dagger component in onCreate,
 * fills the injected presenter, and connects that presenter to the application-wide
 * NavigationController only while the activity is resumed. Injection runs before setContentView.
 * The launch intent and any later intent both go to the handleIntent hook with the current
 * presenter. It also tracks one background worker thread and a set of dialogs, and stops or
 * dismisses both in onPause. Subclasses change the layout, intent handling and up navigation by
 * overriding getLayoutId, handleIntent and getParentIntent.
 */
package com.dorlarel.application.presentation.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.events.bus.EventBusRegistry;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.presenter.NavigationController;
import com.dorlarel.application.presentation.component.ActivityComponent;
import com.dorlarel.application.presentation.component.ApplicationComponent;
import com.dorlarel.application.presentation.component.BaseSubcomponent;
import com.dorlarel.application.presentation.component.DaggerActivityComponent;
import com.dorlarel.application.presentation.component.ViewSubcomponent;
import com.dorlarel.application.presentation.di.ActivityContextModule;
import com.dorlarel.application.presentation.di.ViewModule;
import com.dorlarel.application.presentation.util.Injector;
import com.dorlarel.application.presentation.util.di.InjectorModule;
import com.dorlarel.application.presentation.view.ErrorDialogHandler;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Implementing Injector lets views such as ErrorDialogHandler ask the hosting activity to inject
 * them through viewComponent.
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationController.Callback, Injector {
    /**
     * Filled by activityComponent.inject(this) during onCreate and cleared in onDestroy, so
     * getPresenter returns null after destruction.
     */
    @Inject
    ViewContract presenter;

    private NavigationController navigationController;
    /**
     * At most one worker is tracked; startWorker replaces the reference, and onPause and
     * interruptWorker act only on the current one.
     */
    private Thread workerThread;
    private ActivityComponent activityComponent;
    private ViewSubcomponent viewComponent;
    private BaseSubcomponent presenterComponent;
    private View containerView;
    // Dialogs that are dismissed when the activity pauses
    private Set<Dialog> dialogs;

    /**
     * Ignored while the set is null, which is before the first onResume and after onPause; a
     * dialog shown then is not dismissed automatically.
     */
    public void addDialog(Dialog dialog) {
        if(dialogs != null) {
            dialogs.add(dialog);
        }
    }

    public void removeDialog(Dialog dialog) {
        if(dialogs != null) {
            dialogs.remove(dialog);
        }
    }

    /**
     * Keeps an existing set, so calling it again does not lose dialogs that are already tracked.
     */
    public void initDialogs() {
        if (dialogs == null) {
            dialogs = new HashSet<>();
        }
    }

    /**
     * Drops the set after dismissing, so later addDialog and removeDialog calls are no-ops until
     * onResume calls initDialogs again.
     */
    public void dismissDialogs() {
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
            dialogs = null;
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(bundle);
        // Runs before handleIntent below, so the presenter passed there is already injected.
        injectDependencies();
        setContentView(getLayoutId());
        containerView = findViewById(R.id.card_container);
        SuperCardToast.onRestoreState(bundle, this);
        // The same controller instance comes from the application for every activity; onResume and
        // onPause attach and detach this activity's presenter.
        navigationController = BaseApplication.fromContext(this).getNavigationController();
        handleIntent(getIntent(), getPresenter());
    }

    /**
     * <li>Called before {@link #setContentView}
     * <li>Creates {@link #presenterComponent} with {@link ViewModule}
     * <li>Initializes {@link #viewComponent} with {@link ViewSubcomponent}
     * <li>Injects this activity and, if it is an {@link ActivityNavigator}, its presenter
     */
    private void injectDependencies() {
        ApplicationComponent appComponent = BaseApplication.fromContext(this).getInjectorComponent();
        activityComponent = DaggerActivityComponent.builder()
                .applicationComponent(appComponent)
                .activityContextModule(new ActivityContextModule(this))
                .injectorModule(new InjectorModule(this))
                .build();
        presenterComponent = activityComponent.createBaseSubcomponent(new ViewModule());
        viewComponent = activityComponent.createViewSubcomponent();
        activityComponent.inject(this);
        // Only presenters that implement ActivityNavigator get the extra injection from
        // presenterComponent; others keep only what activityComponent gave them.
        if (presenter instanceof ActivityNavigator) {
            presenterComponent.inject((ActivityNavigator) presenter);
        }
    }

    @Override
    public void inject(Object object) {
        if (object instanceof ErrorDialogHandler) {
            viewComponent.inject((ErrorDialogHandler) object);
        }
    }

    public void startWorker(Runnable workerRunnable) {
        // Interrupting does not wait for the old thread, so it may keep running beside the new one
        // until it reacts to the interrupt.
        if (workerThread != null) {
            workerThread.interrupt();
        }
        workerThread = new Thread(workerRunnable);
        workerThread.start();
    }

    public void interruptWorker() {
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }

    /**
     * Only drops the reference without interrupting, so afterwards neither interruptWorker nor
     * onPause can reach that thread.
     */
    public void clearWorker() {
        this.workerThread = null;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, getPresenter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusRegistry.register(this);
        initDialogs();
        // Attach, callback, then init; onPause undoes these steps in reverse order.
        navigationController.attachDisplay(getPresenter());
        navigationController.setCallback(this);
        navigationController.init();
    }

    @Override
    protected void onPause() {
        navigationController.deinit();
        navigationController.setCallback(null);
        navigationController.detachDisplay(getPresenter());
        // The worker is interrupted only if it is still alive and not already interrupted; the
        // reference is kept.
        if (workerThread != null && !workerThread.isInterrupted() && workerThread.isAlive()) {
            workerThread.interrupt();
        }
        dismissDialogs();
        super.onPause();
        EventBusRegistry.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean consume;

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Short-circuits: if clearBackStack() pops any entry the press is consumed without
                // navigating; otherwise the declared parent is tried, then the default handling.
                consume = getNavigationController().clearBackStack() || navigateUp()
                        || super.onOptionsItemSelected(menuItem);
                break;
            default:
                consume = super.onOptionsItemSelected(menuItem);
                break;
        }

        return consume;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        SuperCardToast.onSaveState(outState);
    }

    /**
     * Returns false when no parent activity is declared, which lets onOptionsItemSelected fall
     * through to the default handling.
     */
    protected boolean navigateUp() {
        boolean consume;
        final Intent intent;

        if ((intent = getParentIntent()) != null) {
            NavUtils.navigateUpTo(this, intent);
            consume = true;
        } else {
            consume = false;
        }

        return consume;
    }

    protected Intent getParentIntent() {
        return NavUtils.getParentActivityIntent(this);
    }

    /**
     * Called from onCreate and onNewIntent; the default does nothing.
     */
    protected void handleIntent(final Intent intent, final ViewContract presenter) {
        //Template method.
    }

    public ViewContract getPresenter() {
        return presenter;
    }

    protected final NavigationController getNavigationController() {
        return navigationController;
    }

    /**
     * Default layout; an R.id.card_container view is optional, since containerView is just null
     * without it.
     */
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
