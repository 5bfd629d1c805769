package com.dorlarel.application.presentation.mvp;

/**
 * Base presenter holding a view and its model
 */
public abstract class BasePresenter
        <R extends BasePresenter.View,
                T extends BasePresenter.Model>
{



    /**
     * Marker interface that bounds the type parameter T.
     */
    public interface Model
    {
    }



    /**
     * Marker interface that bounds the type parameter R.
     */
    public interface View
    {

    }



    /**
     * Set only in the constructor, with no null check. getView and getModel return whatever was
     * passed, null included.
     */
    private R view;
    private T model;

    protected R getView()
    {
        return view;
    }

    protected T getModel()
    {
        return model;
    }



    /**
     * Presenter sets up interaction between view and model
     */
    public BasePresenter(
            final R view,
            final T model)
    {
        this.view = view;
        this.model = model;
    }

}
