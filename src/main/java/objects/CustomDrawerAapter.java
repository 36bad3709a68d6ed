/*
 * Feeds the navigation drawer with two row kinds chosen by getItemViewType: the account header at
 * position 0 and title rows after it. onCreateViewHolder inflates the layout for the kind, the
 * ViewHolder keeps the kind in holderId and finds only that layout's views, and onBindViewHolder
 * fills them from BOOT_PREF or from the two arrays. A preference listener, registered while the
 * adapter is attached to a RecyclerView and removed on detach, rebinds the header when an account
 * key changes. Taps go through each holder to the listener set with SetOnItemClickListener.
 */
package objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridanor.constitution.R;

/**
 * The drawer of the display screens. Position 0 is the account header (the signed-in user's name
 * and email from BOOT_PREF, or "Sign in"); positions 1 to n are the titles with their icons, in
 * the order given. A tap reports the tapped position, so title i is reported as i + 1.
 */
public class CustomDrawerAapter extends RecyclerView.Adapter<CustomDrawerAapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    /**
     * Parallel arrays: icon i belongs to title i, so mIcons needs at least as many entries as
     * mNavTitles, or binding a title row throws ArrayIndexOutOfBoundsException.
     */
    private String mNavTitles[];
    private int mIcons[];
    OnItemClickListener mItemClickListener;

    // Redraws the header when the account in BOOT_PREF changes, for example after signing in
    // from this screen. SharedPreferences keeps its listeners weakly, so the adapter holds it.
    private SharedPreferences.OnSharedPreferenceChangeListener accountListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Putting the constant first means a null key cannot throw here; changes to
                    // any other BOOT_PREF key leave the header as it is.
                    if ("registered".equals(key) || "name".equals(key) || "email".equals(key)) {
                        notifyItemChanged(0);
                    }
                }
            };

    public CustomDrawerAapter(Context context, String Titles[], int Icons[]) {
        this.context = context;
        this.mNavTitles = Titles;
        this.mIcons = Icons;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the unregister in onDetachedFromRecyclerView; both use the constructor's
        // context and the BOOT_PREF name, so the listener added here is the one removed there.
        context.getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(accountListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        context.getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(accountListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position, however many titles there are, is
        // an item row.
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the drawer list's own context, so the rows follow the screen's theme.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.drawer_header, parent, false);
            return new ViewHolder(view, viewType);
        }
        View view = inflater.inflate(R.layout.drawer_item_row, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The branch follows holderId, set from the view type when the holder was made, so a
        // header holder never reaches the array code.
        if (holder.holderId == TYPE_HEADER) {
            SharedPreferences prefs = context.getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE);
            if (prefs.getBoolean("registered", false)) {
                holder.name.setText(prefs.getString("name", ""));
                holder.email.setText(prefs.getString("email", ""));
                // Visibility is set again because the same header holder may have been bound
                // before in the signed-out state, which hid the email.
                holder.email.setVisibility(View.VISIBLE);
            } else {
                // Signed out, the header shows fixed text and hides the email view, whatever name
                // or email BOOT_PREF may still hold.
                holder.name.setText("Sign in");
                holder.email.setVisibility(View.GONE);
            }
        } else {
            // The header shifts every title down by one: with titles {A, B}, getItemCount is 3,
            // and position 2 binds mNavTitles[1] and mIcons[1].
            holder.title.setText(mNavTitles[position - 1]);
            holder.icon.setImageResource(mIcons[position - 1]);
        }
    }

    @Override
    public int getItemCount() {
        // The titles plus the header.
        return mNavTitles.length + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int holderId;
        TextView name;
        TextView email;
        TextView title;
        ImageView icon;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            holderId = viewType;
            // Only the views of the holder's own layout are looked up; the other pair stays null
            // and is never touched for that kind.
            if (viewType == TYPE_HEADER) {
                name = (TextView) itemView.findViewById(R.id.headerName);
                email = (TextView) itemView.findViewById(R.id.headerEmail);
            } else {
                title = (TextView) itemView.findViewById(R.id.drawerTitle);
                icon = (ImageView) itemView.findViewById(R.id.drawerIcon);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION, returned for a row whose item is gone or whose data waits for a
            // relayout, is dropped rather than passed on.
            int position = getAdapterPosition();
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
