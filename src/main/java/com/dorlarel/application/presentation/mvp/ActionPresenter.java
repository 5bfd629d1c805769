package com.dorlarel.application.presentation.mvp;

/**
 * Presenter sets up interaction between View and Model
 */
public class ActionPresenter
        extends BasePresenter<
        ActionPresenter.ActionView,
        ActionPresenter.StateModel>
{




    public interface StateModel
            extends BasePresenter.Model
    {
        boolean isAvailable();
        boolean isCached();
    }



    public interface ActionView
            extends BasePresenter.View
    {

        void showContent();

        void showEmpty();
    }



    /**
     * Presenter sets up interaction between View and Model
     *
     * @param view  The view this presenter is managing
     * @param model The model to interact with for presentation operations
     */
    public ActionPresenter(
            final ActionView view,
            final StateModel model)
    {
        super(view, model);
    }



    /**
     * Update view
     */
    public void update()
    {
        // isCached is asked only when isAvailable is false. Content shows if either one holds, and
        // the view is shown empty only when both are false.
        if (getModel().isAvailable())
        {
            getView().showContent();
        }
        else if (getModel().isCached())
        {
            getView().showContent();
        }
        else
        {
            getView().showEmpty();
        }
    }
}
