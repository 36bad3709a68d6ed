/*
 * Shows ChaptersOrPartsModel entries in a RecyclerView, always inflating R.layout.sections_row
 * instead of taking a layout id, and binding each entry's title and description to rowTitle and
 * rowText. Unlike the other list adapters in this package, a tap also reads the tapped entry's
 * title from the list and passes it along with the position, so the listener needn't look the
 * entry up.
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
 * Rows of a law's outline (sections, chapters or parts) in R.layout.sections_row: the title, such
 * as "Section 3", and the description. A tap reports the row's position and its title.
 */
public class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.ViewHolder> {

    private List<ChaptersOrPartsModel> sectionList;
    private Context context;
    OnItemClickListener mItemClickListener;

    /**
     * The argument order is list then context, the reverse of the other adapters in this package.
     */
    public SectionsAdapter(List<ChaptersOrPartsModel> sectionList, Context context) {
        this.sectionList = sectionList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own context, so the row follows the screen's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sections_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChaptersOrPartsModel section = sectionList.get(position);
        holder.title.setText(section.getTitle());
        holder.text.setText(section.getDescription());
    }

    @Override
    public int getItemCount() {
        return sectionList.size();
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
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The title is read from the list at tap time rather than stored in the holder, so
                // once a change to the list is notified it matches the entry now at that position.
                mItemClickListener.onItemClick(v, position, sectionList.get(position).getTitle());
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * obj receives the tapped entry's title.
         */
        void onItemClick(View view, int position, String obj);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
