/*
 * Shows comments in a RecyclerView through a CommentAdapter created in onViewCreated. setItems
 * replaces or refreshes the rows, appendItems announces only the rows added at the end, and
 * canLoadMore is always false. Each bound row captures its comment and author, so a tap sends that
 * author's id and nickname and the comment id to the presenter through onSendComment.
 */
package com.dorlarel.application.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.adapters.CommentLayoutManager;
import com.dorlarel.application.presentation.adapters.ItemListAdapter;

import java.util.List;

/**
 * List of comments, one row per Holder<Comment> showing the author's name and the text. Tapping a
 * row addresses its author: the presenter replies to another person's comment and offers one's
 * own for deletion.
 */
public abstract class BaseCommentsFragment
        extends PresenterListFragmentBase<RecyclerView, CommentLayoutManager, Comment> {
    private CommentAdapter adapter;
    private CommentLayoutManager layoutManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new adapter and layout manager are made for each created view, so no rows carry over
        // from an earlier view.
        adapter = new CommentAdapter(getActivity());
        layoutManager = new CommentLayoutManager(getActivity());

        setupRecycler(adapter, layoutManager);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setItems(List<Holder<Comment>> items) {
        // A null list clears the rows. Any other list replaces the adapter's list only when
        // Preconditions.equal reports a difference, and every branch ends in a full redraw.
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
    public void appendItems(List<Holder<Comment>> items) {
        // Read before setItems, so this is the index of the first new row.
        int oldSize = adapter.getItemCount();

        // A null list changes nothing, not even a redraw.
        if (items != null) {
            if (!Preconditions.equal(items, adapter.getItems())) {
                adapter.setItems(items);
                // Only the tail is announced: with 10 rows shown and a 15-row list, 5 rows are
                // inserted at position 10.
                adapter.notifyItemRangeInserted(oldSize, items.size() - oldSize);
            } else {
                // An equal list brings no new rows to announce, so every row is redrawn instead.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        // Reports that this list can never load more.
        return false;
    }

    @Override
    protected RecyclerView createRecyclerView(Context context, LayoutInflater inflater) {
        // Inflated without a parent, so no container's layout parameters are applied to the root.
        return (RecyclerView) inflater.inflate(R.layout.view_recycler, null);
    }

    public class CommentAdapter extends ItemListAdapter<Comment, CommentAdapter.CommentViewHolder> {

        public CommentAdapter(Context context) {
            super(context, R.layout.list_item_comment);
        }

        @Override
        protected CommentViewHolder createViewHolder(View itemView) {
            return new CommentViewHolder(itemView);
        }

        @Override
        protected void bindItem(int position, CommentViewHolder holder, Holder<Comment> item) {
            final Comment comment = item.get();
            final User author = comment.getAuthor();

            // A comment without an author shows no name, and tapping it does nothing.
            holder.nameText.setText(author == null ? null : author.getNickname());
            holder.contentText.setText(comment.getContent());
            // Each bind sets a new listener, so a recycled row sends the comment it currently
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (author != null && hasPresenter()) {
                        getPresenter().onSendComment(author.getUserId(), author.getNickname(), comment.getId());
                    }
                }
            });
        }

        public class CommentViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView contentText;

            public CommentViewHolder(View itemView) {
                super(itemView);
                // Looked up once per holder and kept, so binding does no view lookups.
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
