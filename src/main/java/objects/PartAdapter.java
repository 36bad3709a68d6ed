/*
 * Feeds PartObject entries to a RecyclerView, one row per part from the layout given to the
 * constructor, with the title in rowTitle and the description in rowText. The caller's list is
 * held directly, so the row count and contents follow it once the adapter is notified. A tap
 * passes through the holder to the listener from SetOnItemClickListener, which receives only the
 * position; the caller maps it back to a part in its own list.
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
 * Rows of parts: the title and the description. A tap reports the row's position.
 */
public class PartAdapter extends RecyclerView.Adapter<PartAdapter.ViewHolder> {

    private Context context;
    private int resource;
    private List<PartObject> partList;
    /**
     * Null until SetOnItemClickListener runs, and taps before then are ignored.
     */
    OnItemClickListener mItemClickListener;

    public PartAdapter(Context context, int resource, List<PartObject> partList) {
        this.context = context;
        this.resource = resource;
        this.partList = partList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own context, so the row follows the screen's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PartObject part = partList.get(position);
        holder.title.setText(part.getTitle());
        holder.text.setText(part.getDescription());
    }

    @Override
    public int getItemCount() {
        return partList.size();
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
            // Taps on a row with NO_POSITION, such as one being animated out, are dropped so the
            // listener never sees -1.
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
