/*
 * Shows a list of users and passes avatar taps and follow toggles to the presenter returned by
 * getPresenter. onViewCreated builds a new PersonAdapter and PersonLayoutManager for each view and
 * gives them to setupRecycler before the superclass runs. After that, setItems, appendItems and
 * setItem only swap the adapter's list and notify it. PersonAdapter binds each row: it tags the
 * avatar and follow button with the user id, resets the reused follow views, and sets the checkbox
 * from the user's followedBy and following flags. A follow tap shows progress and calls
 * onFollowChanged, and the row changes again only when items are set and rebound.
 */
package com.dorlarel.application.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.framework.util.ViewUtils;
import com.dorlarel.application.presentation.adapters.ItemListAdapter;
import com.dorlarel.application.presentation.adapters.PersonLayoutManager;
import com.dorlarel.application.presentation.view.DorlarelImageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * List of users, one row per Holder<User>, showing avatar, nickname, up to three category counts
 * and a follow toggle. Paging is off, because canLoadMore always returns false.
 */
public abstract class FollowablePersonListFragment extends PresenterListFragment<RecyclerView, PersonLayoutManager, User> {
    /**
     * Replaced in every onViewCreated, so each new view starts with an empty adapter.
     */
    private PersonAdapter adapter;
    private PersonLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.adapter = new PersonAdapter(getActivity());
        this.layoutManager = new PersonLayoutManager(getActivity());

        // This LinearLayoutManager does not stay: setupRecycler below sets the PersonLayoutManager
        // on the same recycler.
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_divider_primary))
                .size(getResources().getDimensionPixelSize(R.dimen.height_divider))
                .build());
        // Configured before super.onViewCreated, so the recycler is already set up when
        // BaseRecyclerFragment adds it to the view.
        setupRecycler(adapter, layoutManager);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A null list clears the rows. A list that differs from the adapter's current one replaces it.
     * An equal list is kept and the rows are only redrawn, so changed fields inside the same users
     * still show.
     */
    @Override
    public void setItems(List<Holder<User>> users) {
        // Clearing takes a full notify, because no item positions are reported.
        if(users == null) {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        } else if (!Preconditions.equal(users, this.adapter.getItems())) {
            adapter.setItems(users);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void appendItems(List<Holder<User>> users) {
        // Read before setItems, so this is the size of the previous list. A null list leaves the
        // adapter untouched.
        int count = adapter.getItemCount();
        if(users != null) {
            if (!Preconditions.equal(users, this.adapter.getItems())) {
                adapter.setItems(users);
                // Reports only the added tail. For example, with 10 rows before and a 15-user
                // list, count is 10 and positions 10 to 14 are inserted.
                adapter.notifyItemRangeInserted(count, users.size() - count);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loading state is not shown in this list.
     */
    @Override
    public void setLoadingState(boolean loading) {

    }

    @Override
    public void setItem(Holder<User> user) {
        // The rows are redrawn only when a user is given, and the user itself is not used here.
        if (user != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView createRecyclerView(Context context, LayoutInflater layoutInflater) {
        // Inflated with no parent, so layout params on the root tag of view_recycler are not
        // applied here.
        return (RecyclerView) layoutInflater.inflate(R.layout.view_recycler, null);
    }


    /**
     * Binds Holder<User> rows into list_item_searched_person. The generic ItemListAdapter hooks at
     * the bottom cast the holder and forward to the person-typed methods.
     */
    public class PersonAdapter extends ItemListAdapter {
        public PersonAdapter(Context context) {
            super(context, R.layout.list_item_searched_person);
        }

        public PersonViewHolder createPersonHolder(View view) {
            return new PersonViewHolder(view);
        }

        public void bindPerson(final int position, final PersonViewHolder holder, final Holder<User> person) {
            // person.get() is dereferenced straight away, so every holder in the list must contain
            // a user.
            final User user = person.get();

            holder.avatar.setAvatarMode(true);
            holder.avatar.loadAvatar(user);
            // The id is stored on the view so the click handler reads it from the avatar that was
            // actually clicked.
            holder.avatar.setTag(R.id.tag_recom_author, user.getUserId());
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    String userId = (String) view.getTag(R.id.tag_recom_author);
                    if (FollowablePersonListFragment.this.hasPresenter()) {
                        // Sends the tapped user's id together with ViewUtils.getViewState of the
                        // clicked avatar. Without a presenter the tap is ignored.
                        FollowablePersonListFragment.this.getPresenter().showUiItemBundle(userId, ViewUtils.getViewState(view));
                    }
                }
            });
            // Set on every bind because holders are reused, so text from an earlier user never
            // stays.
            holder.name.setText(user.getNickname());
            // This text stays when the user has no stats or an empty category list.
            holder.works.setText(" ");
            User.UserStats userStats = user.getStats();
            if (userStats != null) {
                List<User.CategoryCount> categoryCounts = userStats.categories;
                if (categoryCounts != null && categoryCounts.size() > 0) {
                    String works = "";
                    // Only the first three categories are used, each written as name, space, count
                    // and four spaces. For example, (A, 3) and (B, 5) give "A 3    B 5    ".
                    for (int index = 0; index < 3 && index < categoryCounts.size(); index++) {
                        User.CategoryCount categoryCount = categoryCounts.get(index);
                        works = works + categoryCount.name + " " + categoryCount.count + "    ";
                    }
                    holder.works.setText(works);
                }
            }
            // Holders are reused across rows, so the follow views are reset before this user's
            // state is applied.
            holder.followProgress.setVisibility(View.GONE);
            holder.followButton.setClickable(false);
            holder.followButton.setVisibility(View.INVISIBLE);
            // Read back from the clicked view in the listener below, not from the user captured at
            // bind time.
            holder.followButton.setTag(R.id.tag_user_id, user.getUserId());

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Without a presenter the tap does nothing and no progress is shown.
                    if (FollowablePersonListFragment.this.hasPresenter()) {
                        // Progress is shown and the button disabled before the presenter is told.
                        // Nothing in this class calls setFollowProgress with false, so the row
                        // changes back only when it is bound again.
                        setFollowProgress(holder.followProgress, holder.followButton, true);
                        String userId = (String) view.getTag(R.id.tag_user_id);
                        // A CheckBox toggles itself before onClick runs, so isChecked() is the
                        // state the tap asked for.
                        FollowablePersonListFragment.this.getPresenter().onFollowChanged(holder.followButton.isChecked(), userId);
                    }
                }
            });

            // the follow button is hidden for the current user's own entry
            boolean isMyself = FollowablePersonListFragment.this.hasPresenter()
                    && FollowablePersonListFragment.this.getPresenter().isCurrentUser(user.getUserId());
            // Without a presenter isMyself is false, so the button is shown for every row.
            setButtonVisible(holder.followButton, !isMyself);
            // Rebinding overrides whatever the tap toggled. For example, followedBy true and
            // following false gives a checked box labelled label_followed.
            updateFollowState(holder.followButton, user.isFollowedBy(), user.isFollowing());

        }

        /**
         * Empty. Attach, detach and recycle events from the RecyclerView end in these three
         * methods.
         */
        public void onPersonAttached(PersonViewHolder holder) {

        }

        public void onPersonDetached(PersonViewHolder holder) {

        }

        public void onPersonRecycled(PersonViewHolder holder) {

        }

        /**
         * INVISIBLE rather than GONE keeps the button's space, so the current user's row keeps the
         * same layout as the others.
         */
        public void setButtonVisible(Button button, boolean visible) {
            if (visible) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * While loading, the text is blanked and clicks are off. Ending the load turns clicks back
         * on but leaves the text to the next updateFollowState.
         */
        public void setFollowProgress(ProgressBar progress, Button button, boolean isLoading) {

            if (isLoading) {
                progress.setVisibility(View.VISIBLE);
                button.setClickable(false);
                button.setText(" ");
            } else {
                progress.setVisibility(View.GONE);
                button.setClickable(true);
            }
        }

        /**
         * The checked state follows only followedBy. Unchecked shows label_follow. Checked shows
         * label_followed_each_other when followed is also true, and label_followed otherwise.
         */
        private void updateFollowState(CheckBox checkBox, boolean followedBy, boolean followed) {
            if (!followedBy) {
                checkBox.setChecked(false);
                checkBox.setText(getString(R.string.label_follow));
            } else {
                checkBox.setChecked(true);
                if (followed) {
                    checkBox.setText(getString(R.string.label_followed_each_other));
                } else {
                    checkBox.setText(getString(R.string.label_followed));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView) {
            // Every holder in this adapter is a PersonViewHolder, which the casts below rely on.
            return createPersonHolder(itemView);
        }

        /**
         * This cast and the ones below hold because every holder comes from createViewHolder.
         */
        @Override
        public void bindItem(int position, RecyclerView.ViewHolder holder, Holder item) {
            // item is a raw Holder and goes to bindPerson unchecked as a Holder<User>.
            bindPerson(position, (PersonViewHolder) holder, item);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            onPersonAttached((PersonViewHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            onPersonDetached((PersonViewHolder) holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            onPersonRecycled((PersonViewHolder) holder);
        }

        /**
         * A field is null if list_item_searched_person lacks the matching id.
         */
        public class PersonViewHolder extends RecyclerView.ViewHolder {
            public DorlarelImageView avatar;
            public TextView name;
            public TextView works;
            public ProgressBar followProgress;
            public CheckBox followButton;

            public PersonViewHolder(View itemView) {
                super(itemView);
                avatar = (DorlarelImageView) itemView.findViewById(R.id.iv_avatar);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                works = (TextView) itemView.findViewById(R.id.tv_works);
                followProgress = (ProgressBar) itemView.findViewById(R.id.pb_follow);
                followButton = (CheckBox) itemView.findViewById(R.id.btn_follow);
            }
        }
    }
}
