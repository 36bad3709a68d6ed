/*
 * Lists law search hits in a RecyclerView, showing only each hit's source title in rowTitle, so
 * the row layout given to the constructor needs no other view ids. The list holds
 * SearchLawModel.Hits as parsed, so the source's id and flags stay on the hit for the caller to
 * read after a tap. Taps reach the listener from SetOnItemClickListener with the adapter position.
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
 * Rows of laws found by a search: the law's title. A tap reports the row's position.
 */
public class SearchLawsAdapter extends RecyclerView.Adapter<SearchLawsAdapter.ViewHolder> {

    private Context context;
    private int resource;
    private List<SearchLawModel.Hits> lawsList;
    OnItemClickListener mItemClickListener;

    public SearchLawsAdapter(Context context, int resource, List<SearchLawModel.Hits> lawsList) {
        this.context = context;
        this.resource = resource;
        this.lawsList = lawsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own context, so the row follows the screen's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Chained without checks: each hit needs a non-null source, which Gson sets only when the
        // hit carries a _source key.
        holder.title.setText(lawsList.get(position).getSource().getTitle());
    }

    @Override
    public int getItemCount() {
        return lawsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.rowTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is no longer bound to list data, so the tap is ignored
            // rather than passed on.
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
