/*
 * Feeds ScheduleObject entries to a RecyclerView, inflating each row from the constructor's layout
 * and passing the schedule's title to rowTitle and its whole content string to rowText. Holders
 * are reused as the list scrolls, so binding overwrites both fields each time. The list is the
 * caller's own, and a tap reports only the adapter position to the listener stored by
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
 * Rows of schedules: the title and the start of the text. A tap reports the row's position.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {

    private Context context;
    private int resource;
    private List<ScheduleObject> scheduleList;
    OnItemClickListener mItemClickListener;

    public ScheduleAdapter(Context context, int resource, List<ScheduleObject> scheduleList) {
        this.context = context;
        this.resource = resource;
        // Kept by reference: adding or removing schedules in the caller's list changes
        // getItemCount at once, and the caller must notify the adapter so the rows stay in step.
        this.scheduleList = scheduleList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own context, so the row follows the screen's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScheduleObject schedule = scheduleList.get(position);
        holder.title.setText(schedule.getTitle());
        holder.text.setText(schedule.getContent());
    }

    @Override
    public int getItemCount() {
        return scheduleList.size();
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
            // Both checks must hold: with no listener a tap does nothing, and NO_POSITION marks a
            // row no longer tied to data.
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
