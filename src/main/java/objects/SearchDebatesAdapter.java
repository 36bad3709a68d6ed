/*
 * Shows debate search hits in a RecyclerView: each bound row reads the hit's _source and puts its
 * title in rowTitle and its date in rowText. The list holds the same Hits type as
 * SearchDebatesAndJudgementsModel and belongs to the caller, not a copy. A tap gives the listener
 * only the position, and the caller indexes its own list with it to reach the hit.
 */
package objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridanor.constitution.R;

import java.util.List;

/**
 * Rows of debates found by a search: the title and the date. A tap reports the row's position.
 */
public class SearchDebatesAdapter extends RecyclerView.Adapter<SearchDebatesAdapter.ViewHolder> {

    private Context context;
    private int resource;
    /**
     * Every hit's _source must be non-null, since binding calls getTitle on it without a check.
     */
    private List<SearchDebatesAndJudgementsModel.Hits> debatesList;
    OnItemClickListener mItemClickListener;

    public SearchDebatesAdapter(Context context, int resource, List<SearchDebatesAndJudgementsModel.Hits> debatesList) {
        this.context = context;
        this.resource = resource;
        this.debatesList = debatesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own context, so the row follows the screen's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchDebatesAndJudgementsModel.Hits.Source source = debatesList.get(position).get_source();
        holder.title.setText(source.getTitle());
        // The date string goes into rowText as received; no formatting happens here.
        holder.text.setText(source.getDate());
    }

    @Override
    public int getItemCount() {
        return debatesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.rowTitle);
            text = (TextView) itemView.findViewById(R.id.rowText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A stale or removed row yields NO_POSITION and the tap is skipped; otherwise the
            // position indexes debatesList.
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
