/*
 * Base class for list screens that show users as a horizontal row of avatars in a RecyclerView.
 * onViewCreated builds the adapter and layout manager and hands them to setupRecycler before the
 * superclass step runs. After that, the presenter feeds lists through setItems and appendItems,
 * which compare the new list with the adapter's current one to choose between a full refresh and a
 * range insert. Tapping an avatar passes the user id stored on the view's tag, along with the view
 * state, to the presenter's navigate.
 */
package com.dorlarel.application.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.framework.util.ViewUtils;
import com.dorlarel.application.presentation.adapters.ItemListAdapter;
import com.dorlarel.application.presentation.adapters.PersonLayoutManager;
import com.dorlarel.application.presentation.view.DorlarelImageView;

import java.util.List;

public abstract class PersonListFragment extends PresenterListFragmentBase<RecyclerView, PersonLayoutManager, User> {
    private PersonAdapter adapter;
    private PersonLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The adapter and layout manager are created and handed to setupRecycler before
        // super.onViewCreated is called.
        adapter = new PersonAdapter(getActivity());
        layoutManager = new PersonLayoutManager(getActivity());
        // Horizontal, to go with the horizontal item layout that the adapter uses.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        setupRecycler(adapter, layoutManager);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setItems(List<Holder<User>> items) {
        // A null list empties the adapter, a different list replaces it, and an equal list only
        // triggers a redraw; every branch refreshes the whole data set.
        if (items == null) {

            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        } else if (!Preconditions.equal(items, adapter.getItems())) {

            adapter.setItems(items);

            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(List<Holder<User>> items) {

        // The count from before the new list is taken so that the inserted range can be computed.
        // With 10 items shown and a new list of 25, this calls notifyItemRangeInserted(10, 15).
        // The new list must keep the old items as its first entries, and a null list changes
        // nothing.
        final int oldPosition = adapter.getItemCount();

        if (items != null) {
            if (!Preconditions.equal(items, adapter.getItems())) {
                adapter.setItems(items);

                adapter.notifyItemRangeInserted(oldPosition, items.size() - oldPosition);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setLoadingState(boolean loadingState) {

    }

    @Override
    public boolean canLoadMore() {

        return false;
    }

    @Override
    protected RecyclerView createRecyclerView(Context context, LayoutInflater inflater) {

        // The view is inflated with no parent, so no parent supplies layout params for the root of
        // view_recycler.
        return (RecyclerView) inflater.inflate(R.layout.view_recycler, null);
    }

    public class PersonAdapter extends ItemListAdapter<User, PersonAdapter.PersonViewHolder> {

        public PersonAdapter(Context context) {
            super(context, R.layout.list_horizontal_item_person);
        }

        @Override
        public PersonViewHolder createViewHolder(View view) {
            return new PersonViewHolder(view);
        }

        @Override
        public void bindItem(int position, PersonViewHolder viewHolder, Holder<User> item) {

            final User person = item.get();

            // Every bind resets the avatar mode, image, tag and listener, so a recycled holder
            // carries nothing over from its previous user.
            viewHolder.avatarView.setAvatarMode(true);
            viewHolder.avatarView.loadAvatar(person);
            // The id is stored on the view under tag_recom_author, and the click handler reads it
            // back from the tapped view at tap time.
            viewHolder.avatarView.setTag(R.id.tag_recom_author, person.getUserId());

            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String author = (String) v.getTag(R.id.tag_recom_author);
                    // The tap is ignored while no presenter is attached.
                    if (hasPresenter()) {
                        getPresenter().navigate(author, ViewUtils.getViewState(v));
                    }
                }
            });
        }


        @Override
        public void onAttached(PersonViewHolder viewHolder) {

        }

        @Override
        public void onDetached(PersonViewHolder viewHolder) {

        }

        @Override
        public void onRecycled(PersonViewHolder viewHolder) {

        }

        public class PersonViewHolder extends RecyclerView.ViewHolder {

            public DorlarelImageView avatarView;

            public PersonViewHolder(View itemView) {
                super(itemView);

                this.avatarView = (DorlarelImageView) itemView.findViewById(R.id.iv_avatar);
            }

        }
    }
}
