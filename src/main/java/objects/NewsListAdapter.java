/*
 * Feeds NewsList posts to a RecyclerView. onCreateViewHolder inflates the row layout given to the
 * constructor, and each holder finds its three TextViews once. onBindViewHolder then copies a
 * post's title, summary and date into them whenever a row is shown or reused. The adapter keeps
 * the caller's list itself, not a copy, so any change to that list must be followed by a notify
 * call. Taps travel from the row view to the holder and on to the listener last stored by
 * SetOnItemClickListener.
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
 * Rows of news posts: the title, the summary and the date. A tap reports the row's position.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

    private Context context;
    /**
     * Row layout id; it needs rowTitle, rowText and rowDate views, since the holder looks up all
     * three.
     */
    private int resource;
    private List<NewsList> newsList;
    OnItemClickListener mItemClickListener;

    public NewsListAdapter(Context context, int resource, List<NewsList> newsList) {
        this.context = context;
        this.resource = resource;
        this.newsList = newsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own context, so the row follows the screen's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsList news = newsList.get(position);
        holder.title.setText(news.getTitle());
        holder.text.setText(news.getSummary());
        holder.date.setText(news.getDatetime());
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView text;
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.rowTitle);
            text = (TextView) itemView.findViewById(R.id.rowText);
            date = (TextView) itemView.findViewById(R.id.rowDate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes back while the row is being removed, or when the data changed
            // before the next layout; dropping the tap avoids reporting a stale index.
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
