/*
 * Binds a list of Contact rows to a RecyclerView. Rows whose type_view is 1 become a bare
 * ProgressBar; the rest inflate item_book_number with a name, a mobile and a delete icon. The
 * adapter keeps the caller's list object, so rows the caller adds or removes appear once it
 * notifies the adapter. A delete tap only reports a position through onRemove, and the removal
 * itself is left to the caller.
 */
package com.welvenex.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenex.sms.R;
import com.welvenex.sms.model.entity.Contact;

import java.util.List;

public class BookNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface onRemove {
        void onClick(int position);
    }

    Context context;
    List<Contact> list;
    onRemove remove;

    /**
     * onScroll runs each time the list scrolls.
     */
    public BookNumberAdapter(Context context, List<Contact> list, onRemove remove, RecyclerView recyclerView,
                             Runnable onScroll) {
        this.context = context;
        this.list = list;
        this.remove = remove;
        // One listener is registered per adapter. RecyclerView also calls onScrolled with zero
        // deltas after a layout changes the visible range, so onScroll can run without any user
        // scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScroll.run();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType_view();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == 1 ? new ProgressBar(context)
                : LayoutInflater.from(context).inflate(R.layout.item_book_number, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            return;
        }
        Contact contact = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(contact.getName());
        ((TextView) holder.itemView.findViewById(R.id.tvMobile)).setText(contact.getMobile());
        // The position is read when the icon is tapped, not captured at bind time, so it stays
        // right after earlier rows are removed. It is NO_POSITION (-1) if the row has already left
        // the adapter.
        holder.itemView.findViewById(R.id.ivDelete).setOnClickListener(v -> remove.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
